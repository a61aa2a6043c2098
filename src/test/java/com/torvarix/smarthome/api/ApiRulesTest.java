package com.torvarix.smarthome.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.CryptoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request and reply rules every API call rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        AccountApi.signOut(RuntimeEnvironment.getApplication());
    }

    private static String encrypt(String json) {
        return CryptoHelper.encrypt(json, AppInitializer.getAesKey(), AppInitializer.getAesIv());
    }

    private static JsonObject sent(Map<String, String> data) {
        assertEquals(1, data.size());
        return JsonParser.parseString(CryptoHelper.decrypt(data.get("data"), AppInitializer.getAesKey(), AppInitializer.getAesIv())).getAsJsonObject();
    }

    @Test
    public void queryStringsEncodeInOrderAndParamsTravelEncrypted() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c");
        params.put("empty", null);
        assertEquals("q=a+b%26c&empty=", ApiRequests.toQueryString(params));
        assertEquals("", ApiRequests.toQueryString(new HashMap<>()));

        Map<String, String> call = new HashMap<>();
        call.put("email", "ann@example.com");
        JsonObject signedOut = sent(ApiRequests.addCommonParams(call, true));
        assertEquals("ann@example.com", signedOut.get("email").getAsString());
        assertEquals("android", signedOut.get("platform").getAsString());
        assertEquals("EN", signedOut.get("countryLang").getAsString());
        assertFalse(signedOut.has("token"));

        UserBean user = new UserBean();
        user.id = 7;
        user.token = "t0k3n";
        AppPreferences.setLoginUser(user);
        assertEquals("t0k3n", sent(ApiRequests.addCommonParams(new HashMap<>(), true)).get("token").getAsString());
        assertFalse(sent(ApiRequests.addCommonParams(new HashMap<>(), false)).has("token"));
    }

    private BaseResponseCallback<BaseResultYLJT<UserBean>> userCallback() {
        return new BaseResponseCallback<BaseResultYLJT<UserBean>>(0) {
            @Override
            public void onSuccess(BaseResultYLJT<UserBean> result) {
                results.add(result.data);
            }

            @Override
            public void onFailure(String message) {
                results.add("failure: " + message);
            }
        };
    }

    @Test
    public void repliesAreDecryptedAndErrorCodesReachOnFailure() {
        userCallback().onSuccess("url", null, "{\"code\":0,\"msg\":\"ok\",\"data\":\"" + encrypt("{\"id\":5,\"nickname\":\"Ann\"}") + "\"}");
        assertEquals("Ann", ((UserBean) results.get(0)).nickname);

        userCallback().onSuccess("url", null, "{\"code\":1,\"msg\":\"Wrong account or password\"}");
        assertEquals("failure: Wrong account or password", results.get(1));

        userCallback().onSuccess("url", null, "not json");
        assertTrue(((String) results.get(2)).startsWith("failure: Parse data error:"));

        // Code 3 signed out is only a failure; no screen opens.
        userCallback().onSuccess("url", null, "{\"code\":3,\"msg\":\"expired\"}");
        assertEquals("failure: expired", results.get(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
