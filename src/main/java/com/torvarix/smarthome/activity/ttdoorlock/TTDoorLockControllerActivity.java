/*
 * Door-lock controller screen that opens a lock and offers the owner's management menu. It takes a
 * DeviceOrAuthBean that wraps either an owned device or an authorized account, and builds a
 * TTLockManager from its DID, account and numeric password. Tapping the unlock button sends the
 * open command through the lock SDK callback. On success the icon switches to unlocked, a revert
 * is scheduled five seconds later, and the operation is reported to the server for whichever bean
 * is set. The lock service is started in initViews and stopped in onDestroy, and device events can
 * close the screen or rename it.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendKeyRecordListActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendPasswordRecordActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockUnlockRecordListActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.TypeEvent;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.event.Event;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

public class TTDoorLockControllerActivity extends BaseActivity {
    /**
     * Both overloads store a DeviceOrAuthBean under the same "bean" key, so initViews reads back
     * one type whichever overload started the screen.
     */
    public static void start(Context context, DeviceAuthBean bean) {
        Intent intent = new Intent(context, TTDoorLockControllerActivity.class);
        intent.putExtra("bean", new DeviceOrAuthBean(bean));
        context.startActivity(intent);
    }

    public static void start(Context context, DeviceBean deviceBean) {
        Intent intent = new Intent(context, TTDoorLockControllerActivity.class);
        intent.putExtra("bean", new DeviceOrAuthBean(deviceBean));
        context.startActivity(intent);
    }

    @BindView(R.id.btn_unlock)
    ImageView btn_unlock;
    @BindView(R.id.container_bottom_menu)
    View container_bottom_menu;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Set in initViews. Whether mDeviceBean or mAuthBean is present decides the settings button,
     * the menu visibility, the event handling and which server record is written.
     */
    private DeviceOrAuthBean bean;
    private TTLockManager lock;
    /**
     * Holds only the most recently scheduled revert task. relockLater compares against it, so
     * older tasks do nothing, and onDestroy clears it.
     */
    private Runnable hideUnlockRunnable;

    // Reports the successful unlock to the server, for an own device or an authorized account
    private void recordUnlock() {
        // The device branch is checked first, so if both beans were set only the equipment record
        // is sent. A report failure only shows a toast and does not change the unlocked icon.
        if (bean.mDeviceBean != null) {
            DeviceApi.addEquipmentOperationRecord(AppPreferences.getLoginUser().id, bean.mDeviceBean.clientEquipmentId, new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT baseResultYLJT) {

                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.show(message);
                }
            });
        } else if (bean.mAuthBean != null) {
            DeviceApi.addAccountOperationRecord(AppPreferences.getLoginUser().id, bean.mAuthBean.clientEquipmentAccountId, new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT baseResultYLJT) {

                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.show(message);
                }
            });
        }
    }

    // Shows the locked icon again after 5 seconds, unless a newer unlock replaced the runnable
    private void relockLater() {
        // The field is assigned before the delay can elapse. Example: unlock at 0 s and again at 3
        // s. The first task fires at 5 s, but the field now points at the second task, so the icon
        // stays unlocked until 8 s.
        btn_unlock.postDelayed(hideUnlockRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideUnlockRunnable == this)
                    btn_unlock.setImageResource(R.mipmap.ic_door_lock_locked);
            }
        }, 5000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_door_lock_controller;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Events are acted on only for owned devices; screens opened from an authorized account
        // ignore them.
        if (bean.mDeviceBean != null) {
            if (event instanceof TypeEvent) {
                // A TypeEvent whose type equals this device's clientEquipmentId closes the screen.
                if (((TypeEvent) event).type == bean.mDeviceBean.clientEquipmentId) finish();
            } else if (event instanceof DeviceNameChangedEvent) {
                DeviceNameChangedEvent deviceNameChangedEvent = (DeviceNameChangedEvent) event;
                if (deviceNameChangedEvent.clientEquipmentId == bean.mDeviceBean.clientEquipmentId) {
                    // Only the bean and the title are updated here. The lock manager is not
                    // rebuilt, so it keeps the account and password read in initViews.
                    bean.equipmentNote = deviceNameChangedEvent.equipmentNote;
                    bean.equipmentAccount = deviceNameChangedEvent.account;
                    bean.equipmentPassword = deviceNameChangedEvent.password;
                    setTitle(bean.equipmentNote);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Without the extra the screen finishes, and the return stops the code below from reading
        // a null bean.
        bean = (DeviceOrAuthBean) extraSerializable("bean");
        if (bean == null) {
            finish();
            return;
        }
        setTitle(bean.equipmentNote);
        if (bean.mDeviceBean != null)
            setRightButtonImage(R.mipmap.ic_settings_right);

        // The service is started before the manager is created and is paired with stopService in
        // onDestroy.
        TTLockManager.startService(current);
        // Integer.parseInt throws NumberFormatException if the stored password is null or not a
        // decimal integer.
        lock = new TTLockManager(bean.equipmentDid, bean.equipmentAccount, Integer.parseInt(bean.equipmentPassword));

        // Only owned devices see the menu, but the items are still built for both cases.
        container_bottom_menu.setVisibility(bean.mDeviceBean != null ? View.VISIBLE : View.GONE);
        // Each item's string resource also serves as its action key in MenuHolder.onClick, so
        // every entry needs a distinct string that is matched there.
        menuItems.add(new MenuItem2(R.mipmap.ic_door_lock_user_manager, R.string.title_door_lock_send_key_record_list));
        menuItems.add(new MenuItem2(R.mipmap.ic_send_password_record_list, R.string.door_lock_send_password_record));
        menuItems.add(new MenuItem2(R.mipmap.ic_door_lock_unlock_record, R.string.door_lock_unlock_record));
        // The fingerprint entry is appended only when the bean reports fingerprint support. With 3
        // columns, a fourth item wraps onto a second row.
        if (bean.hasFingerprint())
            menuItems.add(new MenuItem2(R.mipmap.ic_fingerprint_management, R.string.door_lock_fingerprint_management));
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.setAdapter(new MenuAdapter(menuItems));
    }

    @Override
    protected void onRightButtonClick() {
        // Matches the settings button, which is added only for owned devices.
        if (bean.mDeviceBean != null)
            TTDoorLockSettingsActivity.start(current, bean.mDeviceBean);
    }

    @OnClick({R.id.btn_unlock})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unlock) {
            // Expired authorized keys are refused before any lock command is sent.
            if (bean.mAuthBean != null && bean.mAuthBean.isExpired()) {
                ToastUtils.show(R.string.key_expired);
                return;
            }
            // The loading indicator is hidden in both callbacks below.
            showLoading();
            lock.lock(new ControlLockCallback() {
                @Override
                public void onControlLockSuccess(int i, int i1, int i2) {
                    hideLoading();
                    ToastUtils.show(R.string.unlock_success);
                    btn_unlock.setImageResource(R.mipmap.ic_door_lock_unlocked);
                    relockLater();
                    // The report is sent after the local UI update, so the icon and the revert
                    // timer do not depend on the server's answer.
                    recordUnlock();
                }

                @Override
                public void onFail(LockError lockError) {
                    hideLoading();
                    ToastUtils.show(lockError.getDescription());
                }
            });
        }
    }

    /**
     * Filled once in initViews; MenuAdapter holds this same list.
     */
    private List<MenuItem2> menuItems = new ArrayList<>();

    private class MenuItem2 {
        private int iconRes;
        private int textRes;

        public MenuItem2(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    private class MenuHolder extends ItemViewHolder<MenuItem2> implements View.OnClickListener {
        /**
         * These initializers run after the super constructor has inflated the item layout, so
         * findView can see its views before the constructor body attaches the listener.
         */
        View container = findView(R.id.container_of_item);
        ImageView iconView = (ImageView) findView(R.id.iv_icon);
        TextView textView = (TextView) findView(R.id.tv_text);

        public MenuHolder(ViewGroup parent) {
            super(parent, R.layout.item_door_lock_bottom_menu);
            container.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            iconView.setImageResource(data.iconRes);
            textView.setText(data.textRes);
        }

        @Override
        public void onClick(View v) {
            // The bound item's text resource picks the destination screen. Unmatched values do
            // nothing.
            switch (data.textRes) {
                case R.string.title_door_lock_send_key_record_list:
                    if (bean.mDeviceBean != null)
                        DoorLockSendKeyRecordListActivity.start(current, bean.mDeviceBean);
                    break;
                case R.string.door_lock_unlock_record:
                    if (bean.mDeviceBean != null)
                        DoorLockUnlockRecordListActivity.start(current, bean.mDeviceBean);
                    break;
                case R.string.door_lock_send_password_record:
                    if (bean != null)
                        DoorLockSendPasswordRecordActivity.start(current, bean.mDeviceBean);
                    break;
                case R.string.door_lock_fingerprint_management:
                    // Fingerprint management needs both an owned device and fingerprint support,
                    // the same condition under which initViews adds the entry.
                    if (bean.mDeviceBean != null && bean.hasFingerprint())
                        TTDoorLockFingerprintManagementActivity.start(current, bean.mDeviceBean);
                    break;
            }
        }
    }

    /**
     * Every data row gets a MenuHolder, whatever the view type.
     */
    private class MenuAdapter extends BaseHeaderFooterAdapter<MenuItem2> {
        public MenuAdapter(List<MenuItem2> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<MenuItem2> createDataViewHolder(ViewGroup parent, int viewType) {
            return new MenuHolder(parent);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes any pending revert task fail its identity check, so it does not
        // touch the icon after the screen is gone.
        hideUnlockRunnable = null;
        TTLockManager.stopService();
        super.onDestroy();
    }
}
