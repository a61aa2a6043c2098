package com.tuya.sdk.panel.download.check;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.common.utils.SharedPreferencesUtils;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.sdk.panel.download.Downloader.OnDownloaderListener;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.OkHttpDownloader;

import java.io.File;

/**
 * Keeps the panels' icon font up to date: asks the cloud for the current font (its address, size
 * and name map) and downloads it when it is not the one on the phone. Failures leave the font
 * that is there.
 */
public class IconfontUpdateModel {
    static final String API_ICONFONT = "tuya.m.app.panel.iconfont.get";
    private final Context mContext;
    private final Business mBusiness = new Business();
    private OkHttpDownloader mDownloader;

    public IconfontUpdateModel(Context context) {
        mContext = context;
    }

    public void getIconfontVersion() {
        ApiParams params = new ApiParams(API_ICONFONT, "1.0");
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                final JSONObject font = JSONObject.parseObject(result);
                final String nameMap = font.getString("nameMap");
                if (nameMap == null || (nameMap.equals(SharedPreferencesUtils.getParam("fonts_icon_name", ""))
                        && new File(TYRCTFileUtil.getFontsFileName()).exists())) {
                    return;
                }
                mDownloader = new OkHttpDownloader(mContext);
                mDownloader.setListener(new OnDownloaderListener() {
                    @Override
                    public void onDownloadProgress(int percent) {
                    }

                    @Override
                    public void onDownloadFinish(String filePath) {
                        SharedPreferencesUtils.setParam("fonts_icon_name", nameMap);
                    }

                    @Override
                    public void onDownloadError(int errorCode, String errorMessage) {
                    }
                });
                mDownloader.download(font.getString("url"), TYRCTFileUtil.getFontsPath(), font.getLongValue("size"));
            }
        });
    }

    public void onDestroy() {
        mBusiness.onDestroy();
        if (mDownloader != null) {
            mDownloader.cancelDownload();
            mDownloader = null;
        }
    }
}
