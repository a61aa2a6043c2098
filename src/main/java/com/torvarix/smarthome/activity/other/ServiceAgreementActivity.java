/*
 * Shows the service agreement page in a WebView, choosing a Chinese or English version of the
 * agreement URL from the app locale; start opens it from any Context.
 */
package com.torvarix.smarthome.activity.other;

import com.torvarix.smarthome.config.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.base.BaseApplication;

public class ServiceAgreementActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView web_view;

    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        context.startActivity(intent);
    }

    /**
     * Any locale not reported as Chinese gets the EN page; only the countryLang query value
     * differs between the two URLs built on AppConfig.baseUrl.
     */
    private String getAgreementUrl() {
        boolean isChinese = BaseApplication.isChineseLocale();
        if (isChinese) {
            return AppConfig.baseUrl + "/app/system/userAgreement?countryLang=CN";
        } else {
            return AppConfig.baseUrl + "/app/system/userAgreement?countryLang=EN";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_agreement;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.service_agreement);
        web_view.loadUrl(getAgreementUrl());
    }
}
