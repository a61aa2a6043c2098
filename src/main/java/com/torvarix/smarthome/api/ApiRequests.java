/*
 * Builds request URLs and query strings, and sends requests through the shared HttpApi client with
 * every POST's parameters wrapped into one encrypted "data" field. Form posts go through
 * addCommonParams and multipart posts through encryptParamsWithFiles. Both add platform,
 * timestamp, language and, when asked and a user is logged in, the token; they then serialize the
 * map to JSON and encrypt it with the AES key and IV from AppInitializer. A sub-URL starting with
 * "/" is prefixed with AppConfig.baseUrl, and any other string is used as a full URL.
 */
package com.torvarix.smarthome.api;

import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.CryptoHelper;
import com.torvarix.smarthome.config.HttpClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.hg.library.Action;
import org.hg.library.base.BaseApplication;
import org.hg.library.util.HttpApi;
import org.hg.library.util.JsonUtils;

public class ApiRequests {

    /**
     * Sent as the countryLang common parameter.
     */
    protected static String getLanguage() {
        return BaseApplication.isChineseLocale() ? "CN" : "EN";
    }

    protected static String buildUrl(String subUrl) {
        return AppConfig.baseUrl + subUrl;
    }

    protected static String buildUrlWithParams(String subUrl, Map<String, String> params) {
        if (subUrl.startsWith("/")) {
            subUrl = buildUrl(subUrl);
        }
        // The query is appended only for a non-empty map, e.g. "/a" with {k=v} gives baseUrl +
        // "/a?k=v".
        return params == null || params.size() == 0 ? subUrl : (subUrl + "?" + toQueryString(params));
    }

    /**
     * Pairs follow the map's iteration order. A null value encodes as "k=", a null key throws, and
     * an empty map yields "".
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            if (key == null) {
                throw new NullPointerException("Param key can not be null");
            }
            // The post-increment puts "&" before every pair except the first.
            if (i++ != 0) {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(params.get(key) == null ? "" : URLEncoder.encode(params.get(key).toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this rethrow as an
                // unchecked exception only keeps callers free of the checked one.
                throw new InvalidParameterException("Unsupported encoding exception");
            }
        }
        return sb.toString();
    }

    /**
     * The caller's map is modified in place, but only a new single-entry map holding the
     * ciphertext is returned and posted.
     */
    protected static Map<String, String> addCommonParams(Map<String, String> params, boolean withToken) {
        params.put("platform", "android");
        // Epoch milliseconds at the moment of the call, so each request carries a fresh value.
        params.put("currentTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("countryLang", getLanguage());
        if (withToken && AppPreferences.getLoginUser() != null) {
            params.put("token", AppPreferences.getLoginUser().token);
        }
        Map<String, String> data = new HashMap<>();
        data.put("data", CryptoHelper.encrypt(JsonUtils.toJson(params), AppInitializer.getAesKey(), AppInitializer.getAesIv()));
        return data;
    }

    public static Action download(String url, String path, HttpApi.DownloadListener listener) {
        return getHttpClient().download(url, path, listener);
    }

    /**
     * Sent as a form POST carrying only the encrypted "data" field.
     */
    protected static Action postWithoutToken(String subUrl, Map<String, String> params, HttpApi.ResponseListener listener) {
        if (subUrl.startsWith("/")) {
            subUrl = buildUrl(subUrl);
        }
        params = addCommonParams(params, false);
        return getHttpClient().postForm(subUrl, params, listener);
    }

    // File values are passed through as-is; all other params are encrypted into "data"
    protected static Map<String, Object> encryptParamsWithFiles(Map<String, Object> params, boolean withToken) {
        Map<String, Object> fileParams = new HashMap<>();
        for (String key : params.keySet()) {
            if (params.get(key) instanceof File) {
                fileParams.put(key, params.get(key));
            }
        }
        // Removal happens in a second loop because removing keys while iterating keySet of a
        // HashMap would throw ConcurrentModificationException.
        for (String key : fileParams.keySet()) {
            params.remove(key);
        }
        params.put("platform", "android");
        params.put("currentTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("countryLang", getLanguage());
        if (withToken && AppPreferences.getLoginUser() != null) {
            params.put("token", AppPreferences.getLoginUser().token);
        }
        fileParams.put("data", CryptoHelper.encrypt(JsonUtils.toJson(params), AppInitializer.getAesKey(), AppInitializer.getAesIv()));
        return fileParams;
    }

    /**
     * Same flow as postWithoutToken, but the token is added when a user is logged in.
     */
    protected static Action postWithToken(String subUrl, Map<String, String> params, HttpApi.ResponseListener listener) {
        if (subUrl.startsWith("/")) {
            subUrl = buildUrl(subUrl);
        }
        params = addCommonParams(params, true);
        return getHttpClient().postForm(subUrl, params, listener);
    }

    protected static Action postWithFiles(String subUrl, Map<String, Object> params, HttpApi.ResponseListener listener) {
        if (subUrl.startsWith("/")) {
            subUrl = buildUrl(subUrl);
        }
        // Multipart uploads always request the token.
        Map<String, Object> fileParams = encryptParamsWithFiles(params, true);
        return getHttpClient().post(subUrl, fileParams, listener);
    }

    private static HttpApi getHttpClient() {
        return HttpClient.getInstance();
    }
}
