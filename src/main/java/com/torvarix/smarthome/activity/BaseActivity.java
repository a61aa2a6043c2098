/*
 * Shared base for the app's screens: it wires a title bar found by id, mirrors titles onto it,
 * asks before leaving when hasUnsavedChanges is set, keeps one loading dialog, switches the app
 * locale, installs an APK after an install-permission request, and runs photo capture or gallery
 * picking through a picker library. A pick goes from launchPicker to the picker and then to
 * pickerCallback, which hands the files to the caller's ResultListener and drops the picker.
 * Activity results and permission results reach the picker only while it exists. The activity also
 * closes on a session-expired event and reports start, pause and resume to push and analytics
 * agents.
 */
package com.torvarix.smarthome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.dialog.LoadingDialog;
import com.torvarix.smarthome.event.SessionExpiredEvent;
import com.torvarix.smarthome.view.TitleBar;
import com.karumi.dexter.PermissionRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.hg.library.base.BaseApplication;
import org.hg.library.event.Event;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.FileUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public abstract class BaseActivity extends org.hg.library.base.BaseActivity {
    /**
     * Language codes read by resolveLocale; LANGUAGE_SYSTEM and any unknown value fall back to the
     * locale captured on the first call.
     */
    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_CHINESE = 2;
    /**
     * Locale the resources had when resolveLocale first ran; it is static, so one value is shared
     * by every subclass for the life of the process.
     */
    private static Locale defaultLocale;
    /**
     * Picker in progress: built on demand by launchPicker and set back to null by each
     * pickerCallback outcome, so a non-null value marks a pick that still expects results.
     */
    private TakePhoto picker;
    /**
     * Picker call held back while a permission was pending; onRequestPermissionsResult hands it to
     * PermissionManager once the user answers.
     */
    private InvokeParam permissionRequest;
    /**
     * Listener of the latest launchPicker call; a newer call replaces it.
     */
    private ResultListener resultListener;
    private LoadingDialog loadingDialog;
    private TitleBar titleBar;
    /**
     * Set by subclasses; when true, back navigation asks whether to save first.
     */
    protected boolean hasUnsavedChanges;
    /**
     * One callback serves every picker instance; each outcome notifies the listener and then
     * clears picker so the next launch builds a fresh one.
     */
    private TakePhoto.TakeResultListener pickerCallback = new TakePhoto.TakeResultListener() {
        @Override
        public void takeCancel() {
            if (resultListener != null) {
                resultListener.onCancel();
            }
            picker = null;
        }

        @Override
        public void takeSuccess(TResult result) {
            List<File> fileList = new ArrayList<>();
            for (TImage item : result.getImages()) {
                // Reports the compressed copy's path, because launchPicker enables compression on
                // every picker it builds.
                String path = item.getCompressPath();
                File file = new File(path);
                fileList.add(file);
            }
            if (resultListener != null) {
                resultListener.onSuccess(fileList);
            }
            picker = null;
        }

        @Override
        public void takeFail(TResult result, String error) {
            if (resultListener != null) {
                resultListener.onError(error);
            }
            picker = null;
        }
    };

    /**
     * From API 24 the file is shared as a content URI through the app's FileProvider authority,
     * which must match the provider declared for the app; older versions get a plain file URI.
     */
    private static Uri toUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "com.torvarix.smarthome.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the package installer on the file; from API 24 the read-URI grant is what lets the
     * installer open the content URI that toUri returns.
     */
    private void installApk(final Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = toUri(activity, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Rewrites the locale in this context's resource configuration and skips the update when it
     * already matches; setLocale is used from API 17, the field before that.
     */
    public static void updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (!configuration.locale.equals(locale)) {
            if (Build.VERSION.SDK_INT >= 17) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            resources.updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Engine behind takePhoto and pickFromAlbum: takePhoto selects the camera, otherwise maxSize
     * above 1 picks several images and 1 or less picks one, and crop asks for a width by height
     * crop. Example: maxSize 3 with crop false calls onPickMultiple(3).
     */
    private void launchPicker(final boolean takePhoto, final int maxSize, final boolean crop
            , final int width, final int height, ResultListener resultListener) {
        this.resultListener = resultListener;
        if (picker == null) {
            // Permission gate that the invocation handler wraps around the picker; it returns the
            // check state for each picker call.
            InvokeListener permissionChecker = new InvokeListener() {
                @Override
                public PermissionManager.TPermissionType invoke(InvokeParam request) {
                    PermissionManager.TPermissionType state = PermissionManager.checkPermission(TContextWrap.of(current),
                            request.getMethod());
                    // keep the request so it can go on after the permission result
                    if (PermissionManager.TPermissionType.WAIT.equals(state)) {
                        permissionRequest = request;
                    }
                    return state;
                }
            };
            picker = (TakePhoto) TakePhotoInvocationHandler.of(permissionChecker)
                    .bind(new TakePhotoImpl(current, pickerCallback));
            // Compression settings of every picker: at most 100 * 1024 = 102400 bytes and 1200
            // pixels.
            CompressConfig compressOptions = new CompressConfig.Builder()
                    .setMaxSize(100 * 1024)
                    .setMaxPixel(1200)
                    .create();
            picker.onEnableCompress(compressOptions, true);
        }
        // Options and crop settings are rebuilt on every call, even when the picker is reused;
        // aspect and output are both width by height, so 400 by 300 gives a 4:3 crop written at
        // 400 x 300.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        picker.setTakePhotoOptions(builder.create());
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(width)
                .setAspectY(height)
                .setOutputX(width)
                .setOutputY(height)
                .create();
        if (takePhoto) {
            // A camera capture needs a target file, so a new timestamped file is created first.
            Uri uri = Uri.fromFile(createPhotoFile());
            if (crop) {
                picker.onPickFromCaptureWithCrop(uri, cropOptions);
            } else {
                picker.onPickFromCapture(uri);
            }
        } else {
            if (maxSize > 1) {
                if (crop) {
                    picker.onPickMultipleWithCrop(maxSize, cropOptions);
                } else {
                    picker.onPickMultiple(maxSize);
                }
            } else {
                if (crop) {
                    // A single gallery pick with crop also needs an output file; the other gallery
                    // paths take none.
                    Uri uri = Uri.fromFile(createPhotoFile());
                    picker.onPickFromGalleryWithCrop(uri, cropOptions);
                } else {
                    picker.onPickFromGallery();
                }
            }
        }
    }

    public static File getPhotoDir() {
        File photoDir = new File(AppConfig.takePhotoDir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        return new File(photoDir.getPath());
    }

    /**
     * Applies the language to this activity, the application and its application context, then
     * sets the JVM default so locale-aware formatting follows.
     */
    public void applyLanguage(int language) {
        Locale locale = resolveLocale(language);
        updateLocale(this, locale);
        updateLocale(BaseApplication.getApplication(), locale);
        updateLocale(BaseApplication.getApplication().getApplicationContext(), locale);
        Locale.setDefault(locale);
    }

    /**
     * LANGUAGE_CHINESE gives simplified Chinese, LANGUAGE_ENGLISH gives English, and any other
     * code the saved default.
     */
    protected Locale resolveLocale(int language) {
        if (defaultLocale == null) {
            defaultLocale = current.getResources().getConfiguration().locale;
        }
        Locale locale = null;
        switch (language) {
            case LANGUAGE_CHINESE:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LANGUAGE_ENGLISH:
                locale = Locale.ENGLISH;
                break;
            default:
                locale = defaultLocale;
                break;
        }
        return locale;
    }

    /**
     * Runs from onPreInit; a layout without a TitleBar under R.id.title_bar leaves titleBar null,
     * and then every title-bar helper below does nothing.
     */
    private void initTitleBar() {
        View titleBarView = findViewById(R.id.title_bar);
        if (titleBarView instanceof TitleBar) {
            titleBar = (TitleBar) titleBarView;
            titleBar.setLeftButtonImage(R.mipmap.ic_back_16dp);
            // The back arrow goes through onClickBack and so through onBackPressed, which keeps
            // the unsaved-changes prompt.
            titleBar.setLeftButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack(v);
                }
            });
            titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick();
                }
            });
        }
    }

    /**
     * Hook for subclasses, called by the right title-bar button; the base does nothing.
     */
    protected void onRightButtonClick() {
    }

    /**
     * Creates an empty file in the photo directory; on failure it only logs and still returns the
     * file.
     */
    private File createPhotoFile() {
        File file = new File(getPhotoDir(), generatePhotoName());
        if (!FileUtils.ensureFile(file)) {
            Log.e(getClass().getName(),
                    "generateTakePhotoFilePath Failed:" + file.getAbsolutePath());
        }

        return file;
    }

    /**
     * The name is IMG_ plus an eight-digit date, an underscore, a nine-digit time down to the
     * millisecond, and .jpg.
     */
    private static String generatePhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS",
                Locale.CHINESE);
        return "IMG_" + simpleDateFormat.format(date) + ".jpg";
    }

    protected void hideLeftButton() {
        if (titleBar != null) {
            titleBar.setLeftButtonImage(-1);
        }
    }

    protected void setRightButtonImage(int resId) {
        if (titleBar != null) {
            titleBar.setRightButtonImage(resId);
        }
    }

    protected void setRightButtonText(int resId) {
        if (titleBar != null) {
            titleBar.setRightButtonText(resId);
        }
    }

    /**
     * Lazily builds one dialog that outside touches cannot close, and shows it neither twice nor
     * after the activity is destroyed.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing() && !destroyed) {
            loadingDialog.show();
        }
    }

    /**
     * Dismiss errors are swallowed and the dialog is dropped, so the next showLoading builds a new
     * one; a dialog that is not showing is kept.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception ignore) {
                } finally {
                    loadingDialog = null;
                }
            }
        }
    }

    public void takePhoto(boolean crop, int width, int height, ResultListener resultListener) {
        // The 0 only fills the maxSize slot; the camera branch never reads it.
        launchPicker(true, 0, crop, width, height, resultListener);
    }

    public void pickFromAlbum(int picCount, boolean crop, int width, int height,
                              ResultListener resultListener) {
        launchPicker(false, picCount, crop, width, height, resultListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a pick is in progress, since picker is null otherwise.
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        initTitleBar();
    }

    @Override
    public void onBackPressed() {
        // Save runs onSaveChanges and stays on the screen; Cancel calls the parent's onBackPressed
        // directly, which skips this override so the dialog does not come back.
        if (hasUnsavedChanges) {
            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.do_you_want_to_save_changes),
                    ResUtils.getString(R.string.save), ResUtils.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                onSaveChanges();
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                BaseActivity.super.onBackPressed();
                            }
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hook for subclasses, called when the user chooses Save; the base does nothing and does not
     * close the screen.
     */
    protected void onSaveChanges() {
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a pick in progress there is no stored request to continue.
        if (picker == null) {
            return;
        }
        // The stored permissionRequest goes back with the result, so a picker call that waited on
        // the permission can continue and report through pickerCallback.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
                permissionRequest, pickerCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Every activity that receives a SessionExpiredEvent closes.
        if (event instanceof SessionExpiredEvent) {
            finish();
        }
    }

    public void installApkWithPermission(final File file) {
        // Granted runs installApk on the current activity; denied shows a toast.
        PermissionRequests.requestInstall(this, new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    installApk(current, file);
                } else {
                    ToastUtils.show(R.string.permission_denied);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Both setTitle overloads mirror the title onto the title bar when one was found.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleBar != null) {
            titleBar.setTitle(titleId);
        }
    }

    /**
     * Caller's side of a pick: pickerCallback calls one of these per pick, with the compressed
     * files on success.
     */
    public interface ResultListener {
        void onCancel();

        void onError(String error);

        void onSuccess(List<File> files);
    }
}
