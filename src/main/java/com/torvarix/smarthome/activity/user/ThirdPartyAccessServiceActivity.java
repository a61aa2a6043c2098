package com.torvarix.smarthome.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.AppPreferences;

/**
 * 三方接入服务: the smart-home account that third-party services link with.
 */
public class ThirdPartyAccessServiceActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ThirdPartyAccessServiceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_party_access_service;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.third_party_access_services);
        ((TextView) findView(R.id.tv_smart_home_account)).setText(AppPreferences.getLoginUser().tuyaUsername);
    }
}
