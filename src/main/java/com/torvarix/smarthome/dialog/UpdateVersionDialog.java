/*
 * Shows a prompt with the latest version's description and number that the user cannot cancel.
 * When the update button is pressed, it downloads the APK into the app cache while showing percent
 * progress. On success the dialog closes and the file is passed to the activity's
 * installApkWithPermission; on error it closes and shows the error text as a toast. Views are
 * bound in onCreate, so the click handler relies on onCreate having run.
 */
package com.torvarix.smarthome.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.AppVersionApi;
import com.torvarix.smarthome.bean.LatestVersionBean;
import com.torvarix.smarthome.config.AppConfig;

import java.io.File;
import java.util.Locale;

import org.hg.library.util.HttpApi;
import org.hg.library.util.ToastUtils;

public class UpdateVersionDialog extends Dialog {
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;
    @BindView(R.id.container_of_download_progress)
    View container_of_download_progress;
    @BindView(R.id.tv_update)
    TextView tv_update;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.container_of_close)
    View container_of_close;

    private LatestVersionBean versionBean;
    /**
     * A fixed file name, so every download targets the same path in the cache directory.
     */
    private File apkFile = new File(AppConfig.cacheDir, "dato.apk");
    private BaseActivity activity;

    public UpdateVersionDialog(BaseActivity activity, LatestVersionBean bean) {
        super(activity, R.style.dialogStyleTransparent);
        // Back presses and outside touches cannot close it; only the close control or the download
        // result dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.versionBean = bean;
    }

    @OnClick({R.id.container_of_close, R.id.tv_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_of_close:
                dismiss();
                break;
            case R.id.tv_update:
                // INVISIBLE hides the close control but keeps its space, while GONE also removes
                // the update button from the layout.
                container_of_close.setVisibility(View.INVISIBLE);
                tv_update.setVisibility(View.GONE);
                container_of_download_progress.setVisibility(View.VISIBLE);
                progress_bar.setMax(100);
                progress_bar.setProgress(0);
                AppVersionApi.downloadLatestVersion(versionBean, apkFile, new HttpApi.DownloadListener() {
                    @Override public void onProgress(long total, long current) {
                        // Percent of bytes received: total 2048 and current 512 give 25, shown as
                        // "25%".
                        int progress = (int) (current * 100F / total);
                        progress_bar.setProgress(progress);
                        tv_progress.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    }
                    
                    @Override public void onComplete(File file) {
                        dismiss();
                        dismiss();
                        activity.installApkWithPermission(file);
                    }
    
                    @Override public void onError(String error) {
                        dismiss();
                        ToastUtils.show(error);
                    }
                });
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        // Binding must follow setContentView, since the views are looked up in the dialog's decor
        // view.
        ButterKnife.bind(this);

        tv_des.setText(versionBean.description);
        tv_version_name.setText(String.format("v%s", versionBean.versionNumber));

        // Starts in the prompt state, with the update button shown and the progress row hidden.
        tv_update.setVisibility(View.VISIBLE);
        container_of_download_progress.setVisibility(View.GONE);
    }
}
