/*
 * Shows three notification settings as checkbox icons and flips the matching AppPreferences flag
 * when its row is tapped. showSettings is the one place that maps the stored flags to icons; it
 * runs once in initViews and again after each toggle, so the icons match the stored values after
 * every tap.
 */
package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.AppPreferences;

public class MessageSettingsActivity extends BaseActivity {
    /**
     * These are icons only; taps arrive on the btn_ rows listed in onClick.
     */
    @BindView(R.id.iv_device_notifications)
    ImageView iv_device_notifications;

    @BindView(R.id.iv_shared_devices)
    ImageView iv_shared_devices;

    @BindView(R.id.iv_family_invitation)
    ImageView iv_family_invitation;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSettingsActivity.class));
    }

    /**
     * Reads all three flags each time rather than only the changed one, so the same method serves
     * the first draw and every tap.
     */
    private void showSettings() {
        iv_device_notifications.setImageResource(AppPreferences.isDeviceNotifications() ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox_unchecked);
        iv_shared_devices.setImageResource(AppPreferences.isSharedDevices() ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox_unchecked);
        iv_family_invitation.setImageResource(AppPreferences.isFamilyInvitation() ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox_unchecked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.message_settings);

        showSettings();
    }

    @OnClick({R.id.btn_device_notifications, R.id.btn_shared_devices, R.id.btn_family_invitation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_device_notifications:
                // Each tap flips the stored flag, and the icon follows through showSettings below.
                AppPreferences.setDeviceNotifications(!AppPreferences.isDeviceNotifications());
                break;

            case R.id.btn_shared_devices:
                AppPreferences.setSharedDevices(!AppPreferences.isSharedDevices());
                break;

            case R.id.btn_family_invitation:
                AppPreferences.setFamilyInvitation(!AppPreferences.isFamilyInvitation());
                break;

            // Any other id returns before showSettings, since no flag changed.
            default:
                return;
        }

        showSettings();
    }
}
