package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.base.BaseApplication;

/**
 * 关于我们: the app's version, its version introduction and the service agreement.
 */
public class AboutUsActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.about_us);
        ((TextView) findView(R.id.tv_version)).setText(BaseApplication.getVersionName(current));
        findView(R.id.btn_version_introduction).setOnClickListener(v -> VersionIntruductionActivity.start(current));
        findView(R.id.btn_service_agreement).setOnClickListener(v -> ServiceAgreementActivity.start(current));
    }
}
