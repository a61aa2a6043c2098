package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.base.BaseApplication;

/**
 * 关于我们: the app's version, its version introduction and the service agreement.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tv_version;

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
        tv_version.setText(BaseApplication.getVersionName(current));
    }

    @OnClick({R.id.btn_version_introduction, R.id.btn_service_agreement})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_version_introduction) {
            VersionIntruductionActivity.start(current);
        } else {
            ServiceAgreementActivity.start(current);
        }
    }
}
