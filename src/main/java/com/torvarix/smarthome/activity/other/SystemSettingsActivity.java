/*
 * Settings screen showing the chosen language and the photo cache size, with buttons to change the
 * language, open message settings or clear the cache. initViews registers the photo folder in
 * cacheFiles and then fills both labels, and onClick dispatches on the button id. The cache is
 * deleted on a worker thread, and the size label is recomputed back on the UI thread. The language
 * is stored through AppPreferences as the index picked in the dialog.
 */
package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.FileUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class SystemSettingsActivity extends BaseActivity {

    @BindView(R.id.tv_language)
    TextView tv_language;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    /**
     * Folders counted as cache and deleted by clearCache; filled in initViews, so before that
     * getCacheSize sums an empty list.
     */
    private List<File> cacheFiles = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds up the folder size of each registered file and formats the byte total for display; an
     * empty list formats a total of zero.
     */
    private String getCacheSize() {
        long bytesTotal = 0;
        for (File file : cacheFiles) {
            bytesTotal += FileUtils.getFolderSize(file);
        }
        return FileUtils.formatSize(bytesTotal);
    }

    private void clearCache() {
        showLoading();
        // Deletion runs off the UI thread so large folders don't block the screen; the loading
        // indicator stays up until the UI-thread callback below.
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileUtils.deleteFiles(cacheFiles);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();

                        // The size is measured again rather than set to zero, so the label shows
                        // whatever remains in the folders.
                        tv_cache_size.setText(getCacheSize());
                    }
                });
            }
        }).start();
    }

    private void showLanguage() {
        int language = AppPreferences.getCurrentLanguage();
        int resId;
        // Values match the dialog indices: 1 shows English, 2 Chinese, and 0 or any other value
        // the default label.
        switch (language) {
            case 1:
                resId = R.string.language_en;
                break;
            case 2:
                resId = R.string.language_cn;
                break;
            default:
                resId = R.string.language_default;
                break;
        }
        tv_language.setText(resId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.system_setttings);

        cacheFiles.add(new File(AppConfig.takePhotoDir));

        tv_cache_size.setText(getCacheSize());
        showLanguage();
    }

    @OnClick({R.id.btn_language, R.id.btn_message_settings, R.id.btn_clear_cache})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_language:
                List<String> datas = new ArrayList<>();
                datas.add(ResUtils.getString(R.string.language_default));
                datas.add(ResUtils.getString(R.string.language_en));
                datas.add(ResUtils.getString(R.string.language_cn));

                // Picking the second entry gives which = 1, stored as is, so showLanguage shows
                // language_en; this list order must stay in step with the switch in showLanguage.
                new SingleChoiceDialog(current, datas, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int which, String comment) {
                        AppPreferences.setCurrentLanguage(which);
                        showLanguage();
                        ToastUtils.show(R.string.toast_set_language_success);
                    }
                }).show();
                break;
            case R.id.btn_message_settings:
                MessageSettingsActivity.start(current);
                break;
            case R.id.btn_clear_cache:
                clearCache();
                break;
        }
    }
}
