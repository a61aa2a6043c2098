/*
 * Downloads a file over HTTP with OkHttp into a given directory and reports progress, errors and
 * completion to a listener. When a partial ".download" temp file exists, it resumes from that
 * file. download stores the URL, directory and expected size, checks network and free space, then
 * startDownload builds the request and enqueues it. On the OkHttp callback thread, copy appends
 * the body to the temp file and reports progress directly. The final result is posted to the main
 * thread through mDelivery, after the temp file is renamed. cancelDownload sets the volatile
 * mInterrupt flag that ends the copy loop, cancels the call and drops the listener and any pending
 * posts.
 */
package com.tuya.smart.android.panel;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.sdk.panel.download.Downloader;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {

    /**
     * Public codes passed to onDownloadError; insufficient space is reported with the inline code
     * -2 instead.
     */
    public static final int ERROR_NO_NETWORK = -3;
    public static final int ERROR_NO_SD_CARD = -4;
    public static final int ERROR_URL = -5;
    public static final int ERROR_IO = -6;
    public static final int ERROR_NETWORK = -7;

    /**
     * Used when the request itself fails, so its message carries no HTTP status.
     */
    private static final int ERROR_REQUEST = -8;


    /**
     * The length of the file with this suffix decides the resume offset on the next download of
     * the same URL.
     */
    private static final String TEMP_SUFFIX = ".download";
    private static final String TAG = "OkHttpDownloader";

    private final int BUFFER_SIZE = 8 * 1024;
    /**
     * Free-space margin of 2,097,152 bytes required on top of mFileSize.
     */
    private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024;
    /**
     * copy returns DOWNLOAD_SUCCESS or a negative error code, and downloadError switches on both;
     * downloadError ignores DOWNLOAD_NOT_STARTED.
     */
    private final int DOWNLOAD_NOT_STARTED = 0;
    private final int DOWNLOAD_SUCCESS = 1;
    private final Context mContext;

    private long mFileSize;
    private OnDownloaderListener mListener;
    private String mUrl;
    private String mFilePath;
    private String mFileAbsolutePath;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Call mCall;
    /**
     * Written by cancelDownload and by copy at end of stream, and read by the copy loop on the
     * OkHttp thread, so it must be volatile.
     */
    private volatile boolean mInterrupt;

    public OkHttpDownloader(Context context) {
        // Holds the application context, which outlives any caller's shorter-lived context.
        this.mContext = context.getApplicationContext();
        initClient();
    }

    /**
     * 取消下载任务
     */
    private void cancelCall() {
        if (mCall == null) return;
        if (!mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * 检查下载环境
     */
    private boolean checkDownloadEnvironment() {
        // On failure the listener is called synchronously on the caller's thread, before any
        // request exists.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onDownloadError(ERROR_NO_NETWORK, mContext.getString(R.string.ty_network_error));
            }
            return false;
        }

        File dir = new File(mFilePath);
        if (!dir.exists()) {
            // Ensures StatFs has an existing path to query; the mkdirs result is ignored.
            dir.mkdirs();
        }

        long totalSpace = 0;
        StatFs sf = null;
        // If StatFs throws, totalSpace stays 0 and the check below fails for any non-negative file
        // size.
        try {
            sf = new StatFs(dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sf != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                totalSpace = sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
            } else {
                // Casting to long before multiplying avoids int overflow on large volumes.
                totalSpace = (long) sf.getAvailableBlocks() * sf.getBlockSize();
            }
        }
        Log.d("totalSpace", String.valueOf(totalSpace));
        Log.d("totalSpace", String.valueOf(mFileSize));
        // The whole size is required even when resuming, e.g. a 10 MiB file needs at least
        // 12,582,912 free bytes.
        if (totalSpace < FOR_ENOUGH_SAPCE + mFileSize) {
            if (mListener != null) {
                mListener.onDownloadError(-2, "local_space_no_enough");
            }
            return false;
        }
        return true;
    }

    /**
     * 保存Http返回的信息到临时文件
     */
    private int copy(InputStream source, RandomAccessFile target) {
        if (source == null || target == null) {
            return ERROR_IO;
        }

        byte[] data = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(source, BUFFER_SIZE);
        FileChannel fc = null;
        try {
            try {
                fc = target.getChannel();
                // Positioning at the current length appends new bytes after any part kept from an
                // earlier attempt.
                fc.position(target.length());
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_IO;
            }
            // Ends on cancel or when the stream ends, which sets mInterrupt below.
            while (!mInterrupt) {
                int read = 0;
                try {
                    read = bis.read(data, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read is counted as a network error, not a disk error.
                    return ERROR_NETWORK;
                }
                if (read != -1) {
                    long totalRead;
                    try {
                        fc.write(ByteBuffer.wrap(data, 0, read));
                        // The channel size includes previously downloaded bytes, so progress
                        // covers the whole file.
                        totalRead = fc.size();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ERROR_IO;
                    }
                    // E.g. 524,288 of 2,097,152 bytes gives 25.
                    int percent = (int) (totalRead * 100 / mFileSize);
                    // Copied to a local because cancelDownload may null mListener from another
                    // thread.
                    OnDownloaderListener listener = mListener;
                    if (listener != null) {
                        listener.onDownloadProgress(percent);
                    }
                } else {
                    mInterrupt = true;
                }
            }

            try {
                // An early stop from cancel leaves the file short, so it is reported as
                // ERROR_NETWORK.
                if (mFileSize != target.length()) {
                    L.d(TAG, "mFileSize: " + mFileSize);
                    return ERROR_NETWORK;
                }
                L.d(TAG, "mFileSize: " + "success " + mFileSize);
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_NETWORK;
            }
        } finally {
            // Runs on every return path, so the file, streams and channel are closed on success
            // too.
            try {
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return DOWNLOAD_SUCCESS;
    }

    /**
     * Success reports the final path. The four listed errors build the network error string plus
     * the code plus the HTTP status. For ERROR_IO with a 404 response that is the string followed
     * by "-6 404"; any other code returns silently.
     */
    private void downloadError(Response response, int error) {
        switch (error) {
            case DOWNLOAD_NOT_STARTED:
                // do nothing
                break;
            case DOWNLOAD_SUCCESS:
                if (mListener != null) {
                    mListener.onDownloadFinish(mFileAbsolutePath);
                }
                break;
            default:
                if (mListener != null) {
                    String errorMessage = "";
                    switch (error) {
                        case ERROR_URL:
                            errorMessage = mContext.getString(R.string.ty_network_error) + ERROR_URL + getHeadInfoForCDN(response);
                            break;
                        case ERROR_IO:
                            errorMessage = mContext.getString(R.string.ty_network_error) + ERROR_IO + getHeadInfoForCDN(response);
                            break;
                        case ERROR_NETWORK:
                            errorMessage = mContext.getString(R.string.ty_network_error) + ERROR_NETWORK + getHeadInfoForCDN(response);
                            break;
                        case ERROR_REQUEST:
                            errorMessage = mContext.getString(R.string.ty_network_error) + ERROR_REQUEST;
                            break;
                        default:
                            return;
                    }
                    mListener.onDownloadError(error, errorMessage);
                }
                break;
        }
    }

    private void downloadSuccess() {
        if (mListener != null) {
            mListener.onDownloadFinish(mFileAbsolutePath);
        }
    }

    /**
     * " --" marks that no response was received.
     */
    private String getHeadInfoForCDN(Response response) {
        if (response == null) {
            return " --";
        } else {
            return " " + String.valueOf(response.code());
        }
    }

    /**
     * 10-second connect, read and write timeouts. The handler is bound to the main looper, so
     * every posted result runs on the main thread.
     */
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    private void startDownload() {
        URL url = null;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadError(null, ERROR_URL);
            return;
        }
        // Takes the last segment of URL.getFile(), which is the path plus any query string.
        String fileName = new File(url.getFile()).getName();

        final File file = new File(mFilePath, fileName);
        final File tempFile = new File(mFilePath, fileName + TEMP_SUFFIX);
        // Set here so the success and error callbacks can report the final path.
        mFileAbsolutePath = file.getAbsolutePath();

        // Shared network headers are copied onto every request.
        Map<String, String> maps = TuyaSmartNetWork.getRequestHeaders();
        Request.Builder urlBuilder = new Request.Builder()
                .url(url)
                .tag(url);
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            urlBuilder.header(entry.getKey(), entry.getValue());
        }

        Request mRequest = urlBuilder.build();

        long localSize = 0;
        //Check for reused files
        if (tempFile.exists()) {
            // A temp file longer than expected cannot be a prefix, so it is deleted and the
            // download restarts at 0.
            localSize = tempFile.length();
            if (localSize > mFileSize) {
                tempFile.delete();
                localSize = 0;
            } else if (localSize < mFileSize) {
                // A shorter temp file resumes with a Range header, e.g. 300 bytes on disk sends
                // "bytes=300-".
                mRequest = mRequest
                        .newBuilder()
                        .url(url)
                        .tag(url)
                        .header("Range", "bytes=" + localSize + "-")
                        .build();
            }
        }


        // A temp file already of the expected size needs no request; it is renamed and success is
        // reported synchronously on the caller's thread.
        if (localSize != mFileSize) {
            // Cancels any earlier call so that only one request per instance is in flight.
            cancelCall();
            mCall = mOkHttpClient.newCall(mRequest);
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "error ", e);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(null, ERROR_REQUEST);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    InputStream is = response.body().byteStream();
                    RandomAccessFile target = null;
                    try {
                        target = new RandomAccessFile(tempFile, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, ERROR_IO);
                            }
                        });
                        return;
                    }

                    // Blocks this callback thread until the stream ends, fails or is cancelled.
                    final int returnCode = copy(is, target);
                    if (returnCode != DOWNLOAD_SUCCESS) {
                        // Any failure discards the partial file, so the next attempt starts from
                        // zero.
                        FileUtil.deleteFileSafely(tempFile);
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, returnCode);
                            }
                        });
                        return;
                    }

                    // The rename result is ignored. Success is posted only if the final file
                    // exists with the expected size; otherwise no callback is made.
                    tempFile.renameTo(file);
                    if (file.exists() && mFileSize == file.length()) {
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadSuccess();
                            }
                        });
                    } else {
                        FileUtil.deleteFileSafely(tempFile);
                    }
                }
            });
        } else {
            tempFile.renameTo(file);
            if (file.exists() && mFileSize == file.length()) {
                downloadSuccess();
            }
        }
    }

    @Override
    public void cancelDownload() {
        // Set before the mUrl check so a running copy loop stops in every case.
        mInterrupt = true;
        if (!TextUtils.isEmpty(mUrl)) {
            cancelCall();
            // Dropping the listener and queued posts keeps late results from reaching the caller
            // after cancel.
            mListener = null;
            mDelivery.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void download(String url, String filePath, long fileSize) {
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mFileSize = fileSize;
        // Clears any earlier cancel so it cannot stop this new download.
        this.mInterrupt = false;
        // Environment errors are already reported to the listener, so this only returns.
        if (!checkDownloadEnvironment()) {
            return;
        }
        startDownload();
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        // Must be set before download, or environment errors and results are not reported.
        mListener = listener;
    }
}
