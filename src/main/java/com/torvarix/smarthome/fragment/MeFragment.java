/*
 * Shows the signed-in user's nickname, id and avatar, read from AppPreferences, and opens one of
 * seven screens when the avatar or a menu entry is tapped. The user info is refreshed every time
 * the fragment becomes visible and whenever a UserInfoChangedEvent arrives. showUserInfo checks
 * that the bound views exist first, because events and visibility changes can come while the views
 * are not bound. All seven clickable views share the one onClick, which picks the screen by view
 * id.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.feedback.FeedbackTypeListActivity;
import com.torvarix.smarthome.activity.other.AboutUsActivity;
import com.torvarix.smarthome.activity.other.HelpCenterActivity1;
import com.torvarix.smarthome.activity.other.MediaCenterActivity;
import com.torvarix.smarthome.activity.other.SystemSettingsActivity;
import com.torvarix.smarthome.activity.user.EditUserInfoActivity;
import com.torvarix.smarthome.activity.user.ThirdPartyAccessServiceActivity;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.UserInfoChangedEvent;

import java.util.Locale;

import org.hg.library.event.Event;
import org.hg.library.view.HGNetworkImageView;

public class MeFragment extends BaseTitleFragment {
    @BindView(R.id.iv_user_icon)
    HGNetworkImageView iv_user_icon;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;

    public MeFragment() {
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {
        // Sets the title bar text to the "me" string.
        setTitleRes(R.string.me);
    }

    @Override
    public void onEvent(Event event) {
        // The base class gets the event first; only UserInfoChangedEvent triggers a refresh here.
        super.onEvent(event);
        if (event instanceof UserInfoChangedEvent) {
            // 刷新个人信息
            showUserInfo();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Refreshes on every show, so details changed on another screen appear without waiting for
        // an event.
        if (visible)
            showUserInfo();
    }

    private void showUserInfo() {
        // 显示`用户信息`
        TextView textView;
        // tv_nickname is null before the views are bound and after unbind; the three views are
        // bound and cleared together, so checking one covers all three.
        if ((textView = tv_nickname) != null) {
            textView.setText(AppPreferences.getLoginUser().nickname);
            // Formats the numeric id with the default locale, e.g. id 1024 becomes "ID: 1024".
            tv_user_id.setText(String.format(Locale.getDefault(), "ID: %d", AppPreferences.getLoginUser().id));
            // Loads the full avatar address and shows the launcher icon as the placeholder.
            iv_user_icon.loadUrlWithPlaceholder(AppPreferences.getLoginUser().getFullHeadImg(), R.mipmap.ic_launcher);
        }
    }

    /**
     * All seven ids listed here are routed to this method; each case opens one screen from the
     * hosting activity.
     */
    @OnClick({R.id.iv_user_icon,
            R.id.btn_third_party_access_services,
            R.id.btn_media_center,
            R.id.btn_help_center,
            R.id.btn_feedback,
            R.id.btn_about_us,
            R.id.btn_system_settings})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_icon:
                // 编辑用户信息
                EditUserInfoActivity.start(activity);
                break;
            case R.id.btn_third_party_access_services:
                // 三方接入服务
                ThirdPartyAccessServiceActivity.start(activity);
                break;
            case R.id.btn_media_center:
                // 媒体中心
                MediaCenterActivity.start(activity);
                break;
            case R.id.btn_help_center:
                // 帮助中心
                HelpCenterActivity1.start(activity);
                break;
            case R.id.btn_feedback:
                // 意见反馈
                FeedbackTypeListActivity.start(activity);
                break;
            case R.id.btn_about_us:
                // 关于我们
                AboutUsActivity.start(activity);
                break;
            case R.id.btn_system_settings:
                // 系统设置
                SystemSettingsActivity.start(activity);
                break;
            // None of the bound views reach this branch, since each of the seven ids has its own
            // case.
            default:
                break;
        }
    }
}
