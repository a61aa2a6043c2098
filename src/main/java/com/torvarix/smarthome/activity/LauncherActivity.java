/*
 * Serves as the splash entry point: on a normal start it applies the saved language, may sign out
 * on a version change, requests storage permission, and after at least two seconds opens sign-in
 * or MainActivity depending on whether a login user is stored. When the intent was brought to
 * front or MainActivity is already running, onCreate, getLayoutId and initViews each take a short
 * path that finishes without navigating. Alarm notifications arrive with flag 1 and a bean extra.
 * handleIntent then routes straight to sign-in or MainActivity.launchWithAlarm and cancels the
 * pending splash jump by clearing pendingJump.
 */
package com.torvarix.smarthome.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.bean.CameraAlarmEventBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.jpush.JPushManager;
import com.torvarix.smarthome.push.PushManager;
import com.karumi.dexter.PermissionRequests;

import java.util.Locale;

import org.hg.library.base.BaseApplication;

/**
 * 这个界面负责:
 * 1、应用启动的效果展示
 * 2、检查、申请需要权限
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Static and read by other activities, which reapply it in onResume; it is set from
     * preferences on a normal start and reused unchanged on the short path.
     */
    public static int languageIndex;
    /**
     * Set at the very start of onCreate; the permission callback subtracts it from the current
     * time to find how much splash time remains.
     */
    private long startTime;
    private long splashDelayMillis = 2000;
    /**
     * Only the runnable stored here may navigate; clearing or replacing it makes any earlier
     * posted runnable return without effect.
     */
    private Runnable pendingJump;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        // The flag is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static PendingIntent getLaunchPendingIntent(Context context) {
        // No extras are set, so handleIntent reads flag 0 and the normal splash path runs.
        return PendingIntent.getActivity(context, -1, new Intent(context, LauncherActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Extras do not make PendingIntents distinct, so each alarm PendingIntent gets its own request
     * code. Otherwise FLAG_UPDATE_CURRENT would make the latest extras replace earlier ones, even
     * for notifications already shown.
     */
    public static PendingIntent getAlarmPendingIntent(Context context, CameraAlarmEventBean bean) {
        Intent intent = new Intent(context, LauncherActivity.class);
        // Flag 1 makes handleIntent here and in MainActivity treat the launch as coming from an
        // alarm message.
        intent.putExtra("flag", 1);
        intent.putExtra("bean", bean);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private boolean initTitleBar() {
        Intent intent = getIntent();
        int flagStart = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        // True only when FLAG_ACTIVITY_BROUGHT_TO_FRONT is set on the launching intent.
        return (intent.getFlags() & flagStart) != 0;
    }

    @Override
    protected int getLayoutId() {
        WebView webView = new WebView(this);
        webView.destroy();

        // On the short path the index already in memory is kept; otherwise the saved language is
        // read and stored in the static field.
        int index = initTitleBar() || MainActivity.isActive ? languageIndex : AppPreferences.getCurrentLanguage();
        languageIndex = index;
        applyLanguage(index);
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        if (initTitleBar() || MainActivity.isActive) {
            return;
        }
        long lastVersionCode = AppPreferences.getLastVersionCode();
        long currentVersionCode = BaseApplication.getVersionCode(context);
        // The stored code is updated on any change; when the previous stored code was 84 or lower,
        // the saved account is also signed out.
        if (currentVersionCode != lastVersionCode) {
            AppPreferences.setLastVersionCode(currentVersionCode);
            if (lastVersionCode <= 84) {
                AccountApi.signOut(context);
            }
        }

        PermissionRequests.requestStorage(context, new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean allowAllPermissions) {
                // 延迟跳转，保证启动页至少展示两秒
                long initTime = System.currentTimeMillis();
                // Example: a permission result 700 ms after onCreate gives 2000 - 700 = 1300 ms; a
                // result at 2500 ms gives -500, which is clamped to 0 below.
                long delayWindow = splashDelayMillis - (initTime - startTime);
                if (delayWindow < 0) {
                    delayWindow = 0;
                }
                // 权限检查结束后，再进入主界面
                getWindow().getDecorView().postDelayed(pendingJump = new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // This runnable is stale once handleIntent has cleared pendingJump or a
                        // later callback has posted a newer one.
                        if (this != pendingJump) {
                            return;
                        }
                        if (AppPreferences.getLoginUser() == null) {
                            SignInActivity.start(context);
                        } else {
                            MainActivity.launch(context);
                        }
                        finish();
                    }
                }, delayWindow);
                // Runs right after posting, so an alarm intent clears pendingJump before the
                // delayed jump fires and only the alarm route navigates.
                handleIntent(getIntent());
            }
        });

        // With no stored user, the aliases that MainActivity.initViews registers with both push
        // services are removed.
        if (AppPreferences.getLoginUser() == null) {
            JPushManager.getInstance().deleteAlias(context);
            com.torvarix.smarthome.push.PushManager.getInstance().removeAlias();
            com.torvarix.smarthome.push.PushManager.getInstance().removeTuyaAlias();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the two-second window counts from the very start of
        // creation.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        if (initTitleBar() || MainActivity.isActive) {
            applyLanguage(languageIndex);
            finish();
        } else {
            languageIndex = AppPreferences.getCurrentLanguage();
            applyLanguage(languageIndex);

            // 保存旧语言的id
            if(AppPreferences.getLoginUser() != null) {
                Locale locale = resolveLocale(languageIndex);
                String name = locale.getDisplayName();
                // A changed display name sets the flag that MainActivity.reloadUserInfoIfNeeded
                // consumes to fetch the user's info again.
                if(!name.equals(AppPreferences.getOldLocaleId())) {
                    AppPreferences.setNeedReloadUserInfo(true);
                }
                // 保存旧语言的id
                AppPreferences.setOldLocaleId(name);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int flag = getIntExtra(intent, "flag", 0);
        // Any flag other than 0 or 1 is also ignored.
        if (flag == 0) {
            return;
        } else if (flag == 1) {
            // flag = 1 从消息跳转
            pendingJump = null;
            if (AppPreferences.getLoginUser() == null) {
                SignInActivity.start(context);
            } else {
                CameraAlarmEventBean alarmBean = getExtra(intent, "bean");
                MainActivity.launchWithAlarm(context, alarmBean);
            }
            finish();
        }
    }
}
