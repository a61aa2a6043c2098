/*
 * Abstracts HTTP access as GET, form POST, object POST and file download calls, each returning an
 * Action. Response listeners get the url and params back along with the content or a failure
 * reason. Download listeners get byte progress, then the file or an error.
 */
package org.hg.library.util;

import org.hg.library.Action;

import java.io.File;
import java.util.Map;

public interface HttpApi {

    interface ResponseListener{
        void onSuccess(String url, Map<String,Object> params,String content);
        void onFailure(String url,Map<String,Object> params,String reason);
    }

    interface DownloadListener{
        void onProgress(long complete,long total);
        void onComplete(File file);
        void onError(String reason);
    }

     Action get(String url, ResponseListener listener);

     Action postForm(String url, Map<String, String> params, ResponseListener listener);

     Action post(String url, Map<String, Object> params,ResponseListener listener);

    Action download(String url, String localPath, DownloadListener listener);
}
