/*
 * Implements the library's HttpApi on OkHttp, turning each download, GET or POST into a task
 * thread that is also the Action handed back for cancelling. Requests share one lazily built
 * client, while every download builds its own client. A request made on the main thread runs on
 * the task's own thread and posts its result back through a Handler. A request made from any other
 * thread runs inline, so the listener fires before the method returns. Each task delivers at most
 * one final success or failure, and cancelling clears the listener so that later results are
 * dropped.
 */
package com.torvarix.smarthome.config;

import android.os.Handler;

import com.torvarix.smarthome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

import org.hg.library.Action;
import org.hg.library.util.HttpApi;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ViewUtils;

/**
 * Http连接的相关配置，超时时间等
 */
public class HttpClient implements HttpApi {
    /**
     * Stored in RequestTask.method. The constructor's switch builds a form body for METHOD_POST
     * and a query URL for METHOD_GET.
     */
    private static final byte METHOD_POST = (byte) 0;
    private static final byte METHOD_GET = (byte) 1;
    /**
     * Built on first use by getClient, then shared by every get, post and postForm.
     */
    private OkHttpClient client;

    /**
     * Holder idiom: the singleton is created when getInstance first touches InstanceHolder, and
     * class initialisation makes that a one-time creation.
     */
    private static class InstanceHolder {
        private static HttpClient instance = new HttpClient();
    }

    private HttpClient() { }

    public static HttpClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * All three timeouts are in seconds.
     */
    private OkHttpClient buildClient(int connectionTimeout,
                                  int readTimeout,
                                  int writeTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectionTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        return builder.build();
    }

    private OkHttpClient getClient() {
        if(client == null) {
            // 15 s to connect, and 30 s each to read and write.
            client = buildClient(15, 30, 30);
        }
        return client;
    }

    @Override
    public Action download(String url, String filePath, DownloadListener callback) {
        // A fresh client for each download, with 15 s to connect and read and 600 s to write. The
        // shared request client is left alone.
        OkHttpClient client = buildClient(15, 15, 600);
        DownloadTask task = new DownloadTask(client, url, filePath, callback);
        // Downloads always run on their own thread, unlike requests, so progress and results
        // always arrive through the task's Handler.
        task.start();
        return task;
    }

    @Override
    public Action post(String url, Map<String, Object> params, ResponseListener callback) {
        // On the main thread the task runs on its own thread and results are posted back. Off it,
        // run() executes inline and the listener is called on the caller's thread before this
        // method returns.
        boolean async = ViewUtils.isMainThread();
        RequestTask task = new RequestTask(getClient(), url, params, async, callback, METHOD_POST);
        if(async) {
            task.start();
        } else {
            task.run();
        }
        return task;
    }

    @Override
    public Action get(String url, ResponseListener callback) {
        boolean async = ViewUtils.isMainThread();
        // GET carries an empty map, so buildUrl returns the URL exactly as given, and any query
        // must already be part of it.
        RequestTask task = new RequestTask(getClient(), url, new HashMap<String, Object>(), async, callback, METHOD_GET);
        if(async) {
            task.start();
        } else {
            task.run();
        }
        return task;
    }

    @Override
    public Action postForm(String url, Map<String, String> params, ResponseListener callback) {
        boolean async = ViewUtils.isMainThread();
        // Entries with null values are dropped here, so they never reach the form body.
        Map<String, Object> tmp = new HashMap<>();
        if(params != null) {
            for(String key : params.keySet()) {
                String value = params.get(key);
                if(value == null) {
                    continue;
                }
                tmp.put(key, value);
            }
        }
        RequestTask task = new RequestTask(getClient(), url, tmp, async, callback, METHOD_POST);
        if(async) {
            task.start();
        } else {
            task.run();
        }
        return task;
    }

    /**
     * Thread that downloads one URL to filePath and is also the Action returned for cancelling. It
     * calls call.execute() itself in run() and reuses the Callback methods as its result handlers.
     */
    public static class DownloadTask extends Thread implements Callback, Action {
        private Call call;
        private OkHttpClient client;
        private String url;
        private DownloadListener callback;
        private Handler handler;
        private String filePath;

        public DownloadTask(OkHttpClient client, String url, String filePath, DownloadListener callback) {
            this.client = client;
            this.url = url;
            this.callback = callback;
            this.filePath = filePath;
            // Handler() binds to the Looper of the thread constructing the task, and every
            // listener call lands there. Constructing on a thread with no Looper throws.
            this.handler = new Handler();
            // The Call is created before the thread starts, so execute() always has a call to
            // cancel.
            call = client.newCall(new Request.Builder()
                    .url(url)
                    .build());
        }

        /**
         * Posted once per chunk read, so a large file queues many runnables. totalSize is -1 when
         * the response declares no length.
         */
        private void notifyProgress(long totalSize, long downloadSize) {
            final long tS = totalSize;
            final long dS = downloadSize;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback == null) {
                        return;
                    }
                    callback.onProgress(tS, dS);
                }
            });
        }

        private void notifySuccess(File file) {
            final File f = file;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback == null) {
                        return;
                    }
                    // Clearing the listener makes this the only terminal callback. Any later post
                    // finds null and returns.
                    callback.onComplete(f);
                    callback = null;
                }
            });
        }

        private void notifyFailure(String msg) {
            final String m = msg;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback == null) {
                        return;
                    }
                    callback.onError(m);
                    callback = null;
                }
            });
        }

        @Override
        public void execute() {
            // The listener is cleared first so that runnables already posted drop out. The call is
            // cancelled only once it has started executing.
            callback = null;
            if(call != null && call.isExecuted()) {
                call.cancel();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            notifyFailure(e.getLocalizedMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Outcomes: a non-2xx status reports Server error with the code, and a missing body
            // reports Empty response body. Directory or file creation problems stop before any
            // byte is read, and stream errors report Download error.
            if(response.isSuccessful()) {
                if(response.body() != null) {
                    File file = new File(filePath);
                    try {
                        File dirs = file.getParentFile();
                        if(!dirs.exists()) {
                            if(!dirs.mkdirs()) {
                                notifyFailure("Create directory failed");
                                return;
                            }
                        }
                        // An existing file is kept here, but FileOutputStream below opens it
                        // without append, which truncates the old contents.
                        if(!file.exists()) {
                            if(!file.createNewFile()) {
                                notifyFailure("Create file failed");
                                return;
                            }
                        }
                    } catch (IOException e) {
                        notifyFailure("Create file failed:" + e.getLocalizedMessage());
                        return;
                    }
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        outputStream = new FileOutputStream(file);
                        long totalSize = response.body().contentLength();
                        long downloadSize = 0;
                        int len = 0;
                        // Reads at most 10,240 bytes at a time. A 25,000-byte body therefore needs
                        // at least three reads and finishes with downloadSize at 25,000.
                        byte[] bytes = new byte[1024 * 10];
                        while ((len = inputStream.read(bytes)) != -1) {
                            downloadSize += len;
                            outputStream.write(bytes, 0, len);
                            notifyProgress(totalSize, downloadSize);
                        }
                        // Flushes before reporting success so the listener sees the whole file.
                        // Both streams are closed in finally whatever happens.
                        outputStream.flush();
                        notifySuccess(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyFailure("Download error:" + e.getLocalizedMessage());
                    } finally {
                        if(inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    notifyFailure("Empty response body");
                }
            } else {
                notifyFailure("Server error:" + response.code());
            }
        }

        @Override
        public void run() {
            try {
                // Runs the request synchronously on this thread and feeds the result through the
                // same Callback methods that enqueue would use.
                Response response = call.execute();
                onResponse(call, response);
            } catch (IOException e) {
                onFailure(call, e);
            }
        }
    }

    /**
     * One GET or POST. It builds its Call up front, runs it in run(), and reports through
     * ResponseListener: posted to the Handler when async, called directly when not.
     */
    private static class RequestTask extends Thread implements Callback, Action {
        private Call call;
        private OkHttpClient client;
        private boolean isAsync;
        private String url;
        private Map<String, Object> params;
        private ResponseListener callback;
        private Handler handler;
        private byte method;

        public RequestTask(OkHttpClient client,
                           String url,
                           Map<String, Object> params,
                           boolean isAsync,
                           ResponseListener callback,
                           byte method) {
            this.client = client;
            this.url = url;
            this.params = params;
            this.isAsync = isAsync;
            this.callback = callback;
            this.method = method;
            // Only async tasks get a Handler. The synchronous path never touches it, so a task
            // built on a thread without a Looper is fine when it is not async.
            if(this.isAsync) {
                handler = new Handler();
            }
            switch (this.method) {
                case METHOD_POST:
                    call = client.newCall(new Request.Builder()
                            .url(url)
                            .post(buildBody(params))
                            .build());
                    break;
                case METHOD_GET:
                    call = client.newCall(new Request.Builder()
                            .url(buildUrl(url, params))
                            .build());
                    break;
            }
        }

        /**
         * Null or empty params return the URL unchanged. Otherwise, for example, {q: "a b"}
         * appends ?q=a+b.
         */
        private String buildUrl(String url, Map<String, Object> params) {
            if(params == null || params.size() == 0) {
                return url;
            }
            return url + "?" + encodeParams(params);
        }

        /**
         * Hands back the same url and params the request used, so one listener can serve many
         * calls.
         */
        private void notifySuccess(String data) {
            if(isAsync) {
                final String d = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback == null) {
                            return;
                        }
                        callback.onSuccess(url, params, d);
                        callback = null;
                    }
                });
            } else {
                if(callback == null) {
                    return;
                }
                callback.onSuccess(url, params, data);
                callback = null;
            }
        }

        private void notifyFailure(String msg) {
            if(isAsync) {
                final String m = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback == null) {
                            return;
                        }
                        callback.onFailure(url, params, m);
                        callback = null;
                    }
                });
            } else {
                if(callback == null) {
                    return;
                }
                callback.onFailure(url, params, msg);
                callback = null;
            }
        }

        @Override
        public void execute() {
            callback = null;
            if(call != null && call.isExecuted()) {
                call.cancel();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if(e != null) {
                e.getMessage();
            }
            // Every transport failure, and any other exception caught in run(), reports the same
            // localized connection-failure text rather than the exception's message.
            notifyFailure(ResUtils.getString(R.string.failed_to_connect_to_server));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if(response.isSuccessful()) {
                if (response.body() != null) {
                    // Reads the whole body into memory. new String(bytes) decodes it with the
                    // platform default charset, which is UTF-8 on Android.
                    notifySuccess(new String(response.body().bytes()));
                } else {
                    notifyFailure("Empty response body");
                }
            } else {
                // Non-2xx responses report the localized server-error text followed by a colon and
                // the status code, for example :500.
                notifyFailure(ResUtils.getString(R.string.server_error) + ":" + response.code());
            }
        }

        @Override
        public void run() {
            try {
                Response response = call.execute();
                onResponse(call, response);
            } catch (IOException e) {
                onFailure(call, e);
            } catch (Exception e) {
                // Non-IO exceptions reach onFailure with no exception, so they give the same
                // connection-failure message.
                onFailure(call, null);
            }
        }

        /**
         * Joins key=value pairs with & in map iteration order, URL-encoding both sides as UTF-8,
         * with spaces becoming +. For example, {a: "x y", b: null} gives a=x+y&b=, because a null
         * value becomes an empty string.
         */
        public String encodeParams(Map<String, Object> params) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for(String key : params.keySet()) {
                // A null key fails at once rather than being encoded as text.
                if(key == null) {
                    throw new NullPointerException("Param key can not be null");
                }
                if(i++ != 0) {
                    builder.append("&");
                }
                try {
                    builder.append(URLEncoder.encode(key, "UTF-8"));
                    builder.append("=");
                    Object val = params.get(key);
                    builder.append(val == null ? "" : URLEncoder.encode(val.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new InvalidParameterException("Unsupported encoding exception");
                }
            }
            return builder.toString();
        }

        /**
         * A single File value switches the whole request to multipart. Otherwise the params go out
         * as a urlencoded form body.
         */
        private RequestBody buildBody(Map<String, Object> params) {
            boolean hasFile = false;
            for(String key : params.keySet()) {
                Object object = params.get(key);
                if(object instanceof File) {
                    hasFile = true;
                    break;
                }
            }
            if(hasFile) {
                return buildMultipartBody(params);
            }
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
                }

                // reset为true时写入临时缓冲区，只用于计算长度
                private long writeParams(BufferedSink sink, boolean reset) throws IOException {
                    // With reset true, the params are encoded into a scratch Buffer only to
                    // measure them. With reset false, they are written straight into the sink's
                    // buffer and 0 is returned.
                    Buffer buffer;
                    if(reset) {
                        buffer = new Buffer();
                    } else {
                        buffer = sink.buffer();
                    }
                    int i = 0;
                    for(String key : params.keySet()) {
                        if(i++ > 0) {
                            buffer.writeByte('&');
                        }
                        buffer.writeUtf8(URLEncoder.encode(key, "utf-8"));
                        buffer.writeByte('=');
                        // String.valueOf sends a null value as the text null.
                        buffer.writeUtf8(URLEncoder.encode(String.valueOf(params.get(key)), "utf-8"));
                    }
                    long size = 0;
                    if(reset) {
                        // For example, {k: "a b"} encodes to k=a+b, so the measured length is 5.
                        size = buffer.size();
                        buffer.clear();
                    }
                    return size;
                }

                @Override
                public void writeTo(BufferedSink bufferedSink) throws IOException {
                    writeParams(bufferedSink, false);
                }

                @Override
                public long contentLength() throws IOException {
                    // The length comes from encoding the whole map a second time. The params must
                    // not change between this call and writeTo, or the declared length won't match
                    // the bytes written.
                    return writeParams(null, true);
                }
            };
            return body;
        }

        /**
         * File values become parts named after the file, with an octet-stream body. All other
         * values become text parts through String.valueOf.
         */
        private RequestBody buildMultipartBody(Map<String, Object> params) {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MediaType.parse("multipart/form-data;charset=utf-8"));
            for(String key : params.keySet()) {
                Object value = params.get(key);
                if(value instanceof File) {
                    File file = (File)value;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    builder.addFormDataPart(key, file.getName(), requestBody);
                } else {
                    builder.addFormDataPart(key, String.valueOf(value));
                }
            }
            return builder.build();
        }
    }
}
