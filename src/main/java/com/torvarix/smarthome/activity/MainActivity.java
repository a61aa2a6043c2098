/*
 * Hosts the logged-in home screen: a ViewPager of three fragments driven by three bottom menu
 * buttons, whose icons and labels are recolored to mark the current page. On creation it checks
 * for a login user, builds the pages, handles the launch intent, registers push aliases from the
 * user's ids, and refreshes user info when LauncherActivity flagged a locale change. A launch
 * intent without a flag triggers an app version check, and flag 1 opens the alarm detail;
 * onNewIntent reuses the same handling. The static isActive flag lets LauncherActivity finish at
 * once while this activity exists.
 */
package com.torvarix.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.notice.NoticeDetailActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.AppVersionApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.CameraAlarmEventBean;
import com.torvarix.smarthome.bean.LatestVersionBean;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.dialog.UpdateVersionDialog;
import com.torvarix.smarthome.event.SessionExpiredEvent;
import com.torvarix.smarthome.fragment.HomeFragmentNew;
import com.torvarix.smarthome.fragment.MeFragment;
import com.torvarix.smarthome.fragment.ScenarioFragment;
import com.torvarix.smarthome.jpush.JPushManager;
import com.torvarix.smarthome.push.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.base.BaseApplication;
import org.hg.library.event.Event;
import org.hg.library.util.NumberUtils;
import org.hg.library.view.HGColoredImageView;
import org.hg.panel.PanelLauncher;

public class MainActivity extends BaseActivity {
    /**
     * Set true at the start of initViews and false after super.onDestroy; because it is static,
     * every instance shares it.
     */
    public static boolean isActive;

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindViews({R.id.iv_menu_1, R.id.iv_menu_2, R.id.iv_menu_3})
    HGColoredImageView[] iv_menu_array;
    @BindViews({R.id.tv_menu_1, R.id.tv_menu_2, R.id.tv_menu_3})
    TextView[] tv_menu_array;

    /**
     * Insertion order fixes page indexes 0, 1 and 2, which onClick and the icon arrays depend on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Indexed by page, parallel to uncheckedIcons and the bound menu view arrays.
     */
    private int[] checkedIcons = new int[]{
            R.mipmap.ic_home_checked, R.mipmap.ic_scenario_checked, R.mipmap.ic_me_checked};
    private int[] uncheckedIcons = new int[]{
            R.mipmap.ic_home_unchecked, R.mipmap.ic_scenario_unchecked, R.mipmap.ic_me_unchecked};

    public static void launch(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
    }

    /**
     * Uses the same flag and bean extras as LauncherActivity.getAlarmPendingIntent; handleIntent
     * reads them back.
     */
    public static void launchWithAlarm(Context context, CameraAlarmEventBean bean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        int flag = getIntExtra(intent, "flag", 0);
        if (flag == 0) {
            // A plain launch checks for updates; an alarm launch skips the check.
            checkForNewVersion();
        } else if (1 == flag) {
            CameraAlarmEventBean bean = getExtra(intent, "bean");
            // A missing bean leaves the user on the home screen.
            if (bean != null) {
                NoticeDetailActivity.start(context, bean);
            }
        }
    }

    private void checkForNewVersion() {
        AppVersionApi.getLatestVersion(new BaseResponseCallback<BaseResultYLJT<LatestVersionBean>>(this) {
            // Compares dot-separated parts from left to right and decides at the first part that
            // differs. "1.2.9" against "1.2.10" gives 9 < 10, so true; "1.3" against "1.2.10"
            // gives false; "1.2" against "1.2.1" runs out of common parts and returns false. A
            // null name on either side counts as newer.
            private boolean isNewerVersion(String currentVersionName, String serverVersionName) {
                if (currentVersionName == null || serverVersionName == null) {
                    return true;
                }
                String[] currentParts = currentVersionName.split("\\.");
                String[] serverParts = serverVersionName.split("\\.");
                for (int i = 0; i < currentParts.length && i < serverParts.length; i++) {
                    // Non-numeric parts parse as -1, so any numeric part compares higher than
                    // them.
                    int currentVal = NumberUtils.parseInt(currentParts[i], -1);
                    int serverVal = NumberUtils.parseInt(serverParts[i], -1);
                    if (currentVal != serverVal) {
                        return currentVal < serverVal;
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(BaseResultYLJT<LatestVersionBean> result) {
                // The response can arrive after the activity is destroyed, and the dialog needs a
                // live window.
                if (destroyed) {
                    return;
                }
                String currentVersionName = BaseApplication.getVersionName(context);
                String serverVersionName = result.data.versionNumber;
                if (isNewerVersion(currentVersionName, serverVersionName)) {
                    new UpdateVersionDialog(MainActivity.this, result.data).show();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // An expired session closes the home screen.
        if (event instanceof SessionExpiredEvent) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        isActive = true;
        // Without a login user nothing is built; the code below dereferences getLoginUser().
        if (AppPreferences.getLoginUser() == null) {
            finish();
            return;
        }
        MessageCache.invalidate();
        fragments.add(HomeFragmentNew.newInstance());
        fragments.add(ScenarioFragment.newInstance());
        fragments.add(MeFragment.newInstance());
        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(fragmentListAdapter);
        // Colors the tabs for the pager's initial item before any click.
        highlightCurrentTab();

        handleIntent(getIntent());

        // Both push services take the login user's ids as aliases; LauncherActivity removes them
        // once no user is stored.
        JPushManager.getInstance().setAlias(context, String.valueOf(AppPreferences.getLoginUser().id));
        PushManager.getInstance().setAlias(String.valueOf(AppPreferences.getLoginUser().id));
        PushManager.getInstance().setTuyaAlias(String.valueOf(AppPreferences.getLoginUser().tuyaUsername));

        reloadUserInfoIfNeeded();
    }

    @OnClick({R.id.btn_menu_1, R.id.btn_menu_2, R.id.btn_menu_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_menu_1: {
                // Each button moves only if its page exists, jumping without animation. A missing
                // page or an unknown id returns before the tabs are recolored.
                if (fragments.size() > 0) {
                    view_pager.setCurrentItem(0, false);
                } else {
                    return;
                }
                break;
            }
            case R.id.btn_menu_2: {
                if (fragments.size() > 1) {
                    view_pager.setCurrentItem(1, false);
                } else {
                    return;
                }
                break;
            }
            case R.id.btn_menu_3: {
                if (fragments.size() > 2) {
                    view_pager.setCurrentItem(2, false);
                } else {
                    return;
                }
                break;
            }
            default:
                return;
        }
        highlightCurrentTab();
    }

    private void highlightCurrentTab() {
        int index = view_pager.getCurrentItem();
        int checkedColor = getResColor(R.color.color_8fc132);
        int unCheckedColor = getResColor(R.color.gray_666);
        for (int i = 0; i < fragments.size(); i++) {
            // Pages beyond the three menu views are skipped, which keeps the array indexes in
            // range.
            if (i >= iv_menu_array.length || i >= tv_menu_array.length) {
                continue;
            }
            if (i == index) {
                iv_menu_array[i].setImageResource(checkedIcons[i]);
                iv_menu_array[i].setImageColor(checkedColor);
                tv_menu_array[i].setTextColor(checkedColor);
            } else {
                iv_menu_array[i].setImageResource(uncheckedIcons[i]);
                iv_menu_array[i].setImageColor(unCheckedColor);
                tv_menu_array[i].setTextColor(unCheckedColor);
            }
        }
        tv_menu_array[1].setText(R.string.scenario);
    }

    private void reloadUserInfoIfNeeded() {
        // The flag is set by LauncherActivity.onCreate when the locale display name changed.
        if(AppPreferences.isNeedReloadUserInfo()) {
            AccountApi.getClientInfo(AppPreferences.getLoginUser().id, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {
                @Override
                public void onSuccess(BaseResultYLJT<UserBean> result1) {
                    // The flag is cleared only on success, so a failed fetch is tried again the
                    // next time initViews runs.
                    AppPreferences.setNeedReloadUserInfo(false);

                    // 保存该用户的信息
                    AppPreferences.setLoginUser(result1.data);
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Shared caches and the listener are cleared before super.onDestroy; isActive is reset
        // last.
        MessageCache.clear();
        PanelLauncher.setRightMenuListener(null);

        HomeSdkFacade.destroyCaches();
        super.onDestroy();
        isActive = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the right-menu listener every time this screen returns to the foreground.
        PanelLauncher.setRightMenuListener(null);
    }
}
