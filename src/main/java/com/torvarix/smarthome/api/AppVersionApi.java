/*
 * Asks the server, with an authenticated empty request, for the latest app version record, and
 * downloads the file at that record's fileUrl to the given temporary file's absolute path,
 * reporting progress through an HttpApi.DownloadListener.
 */
package com.torvarix.smarthome.api;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.LatestVersionBean;

import java.io.File;
import java.util.HashMap;

import org.hg.library.Action;
import org.hg.library.util.HttpApi;

public class AppVersionApi extends ApiRequests {

    public static Action getLatestVersion(final BaseResponseCallback<BaseResultYLJT<LatestVersionBean>> callback) {
        return postWithToken("/app/system/getLatestAppVersion", new HashMap(), callback);
    }

    public static Action downloadLatestVersion(LatestVersionBean latestVersion, File tempFile, final HttpApi.DownloadListener downloadListener){
        return download(latestVersion.fileUrl, tempFile.getAbsolutePath(), downloadListener);
    }
}
