/*
 * Drives one door lock given as the "bean" extra. initViews points DeviceController at the lock's
 * equipmentDid, registers doorLockListener and fills a three-column menu grid; onDestroy removes
 * the listener and disconnects. An unlock tap sends syncServerTime, and a zero status from
 * onLockTimeReset then sends openDevice. A zero result in onUnlocked shows the unlocked icon, logs
 * the operation to the server and brings the locked icon back after five seconds. The
 * unlockPending flag carries an unlock across a reconnect, and bus events either close the screen
 * or refresh the title, account and password for the same clientEquipmentId.
 */
package com.torvarix.smarthome.activity.doorlock;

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
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.TypeEvent;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.event.Event;
import org.hg.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DoorLockControllerActivity extends BaseActivity {

	/**
	 * The lock from the "bean" extra. Its equipmentPassword goes with both lock commands, and
	 * onEvent may overwrite it while the screen is open.
	 */
	private DeviceBean device;
	@BindView(R.id.btn_unlock) ImageView btn_unlock;
	@BindView(R.id.recycler_view) RecyclerView recycler_view;

	/**
	 * Grid entries built once in initViews. The fourth entry, fingerprint management, is added
	 * only when the device reports a fingerprint.
	 */
	private List<MenuItem2> menuItems = new ArrayList<>();

	/**
	 * Puts the device under the "bean" key, which initViews reads back.
	 */
	public static void start(Context context, DeviceBean device) {
		Intent intent = new Intent(context, DoorLockControllerActivity.class);
		intent.putExtra("bean", device);
		context.startActivity(intent);
	}

	/**
	 * Logs a successful unlock on the server under the logged-in user and this lock's
	 * clientEquipmentId. Success needs no UI change, and a failure only shows the message as a
	 * toast, so the on-screen icon is not reverted.
	 */
	private void recordUnlock() {
		DeviceApi.addEquipmentOperationRecord(AppPreferences.getLoginUser().id,
				device.clientEquipmentId, new BaseResponseCallback<BaseResultYLJT>(this) {
					@Override
					public void onSuccess(BaseResultYLJT yljt) {
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.show(msg);
					}
				});
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_door_lock_controller;
	}

	/**
	 * Handles only events for this lock. A TypeEvent whose type equals clientEquipmentId closes
	 * the screen. A DeviceNameChangedEvent with the same id copies the new note, account and
	 * password into device, so later unlock commands carry the new password.
	 */
	@Override
	public void onEvent(Event event) {
		super.onEvent(event);
		if (event instanceof TypeEvent) {
			if (((TypeEvent) event).type == device.clientEquipmentId) {
				finish();
			}
		} else if (event instanceof DeviceNameChangedEvent) {
			DeviceNameChangedEvent event1 = (DeviceNameChangedEvent) event;
			if (event1.clientEquipmentId == device.clientEquipmentId) {
				device.equipmentNote = event1.equipmentNote;
				device.equipmentAccount = event1.account;
				device.equipmentPassword = event1.password;
				setTitle(device.equipmentNote);
			}
		}
	}

	/**
	 * Without a device the screen finishes before the controller id is set or the listener is
	 * added.
	 */
	@Override protected void initViews() {
		device = getExtra("bean");
		if (device == null) {
			finish();
			return;
		}
		setTitle(device.equipmentNote);
		setRightButtonImage(R.mipmap.ic_settings_right);

		// The controller is aimed at this lock's equipmentDid before any command, since
		// syncServerTime and openDevice are given only the password.
		DeviceController.setDeviceId(device.equipmentDid);
		DeviceController.addListener(doorLockListener);

		menuItems.add(new MenuItem2(R.mipmap.ic_door_lock_user_manager, R.string.title_door_lock_send_key_record_list));
		menuItems.add(new MenuItem2(R.mipmap.ic_send_password_record_list, R.string.door_lock_send_password_record));
		menuItems.add(new MenuItem2(R.mipmap.ic_door_lock_unlock_record, R.string.door_lock_unlock_record));
		if (device.hasFingerprint()) {
			menuItems.add(new MenuItem2(R.mipmap.ic_fingerprint_management, R.string.door_lock_fingerprint_management));
		}

		// Three columns, so the three fixed entries fill one row and the fingerprint entry, when
		// present, starts a second row.
		recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
		recycler_view.setAdapter(new MenuAdapter(menuItems));
	}

	@Override protected void onRightButtonClick() {
		DoorLockSettingsActivity.start(current, device);
	}

	@OnClick(R.id.btn_unlock)
	public void onClick(View view) {
		int id = view.getId();
		// Both branches show the loading indicator, and each failure or result callback in
		// doorLockListener hides it again.
		if (id == R.id.btn_unlock) {
			// Unlock runs in two steps: syncServerTime, whose result arrives in
			// onLockTimeReset, then openDevice, whose result arrives in onUnlocked. When not
			// connected, the flag is set and onConnected starts the sequence once the controller
			// reports back.
			DeviceController.runNow(current, new Runnable() {
				@Override
				public void run() {
					showLoading();
					if (DeviceController.connected) {
						DeviceController.syncServerTime(device.equipmentPassword);
					} else {
						unlockPending = true;
						DeviceController.reconnect();
					}
				}
			});
		}
	}

	/**
	 * True only while an unlock waits on a reconnect. It is cleared by a connect failure,
	 * onUnlocked, onDisconnected or a non-zero status in onLockTimeReset.
	 */
	private boolean unlockPending;

	/**
	 * Registered in initViews and removed in onDestroy. Its callbacks either advance or end the
	 * unlock sequence.
	 */
	private DoorLockListener doorLockListener = new DoorLockListener() {
		// Loading is hidden on each failed connect, but the error toast appears only when an
		// unlock was waiting on that connect.
		@Override public void onConnectFailed(int errorCode, String message) {
			hideLoading();
			if (unlockPending) {
				unlockPending = false;
				ToastUtils.show(DoorLockErrors.getConnectErrorMessage(errorCode));
			}
		}

		// 开锁结果
		@Override public void onUnlocked(int result) {
			// The flag is cleared first so that a later onConnected does not send syncServerTime
			// again.
			unlockPending = false;
			hideLoading();
			if (result == 0) {
				ToastUtils.show(R.string.unlock_success);
				btn_unlock.setImageResource(R.mipmap.ic_door_lock_unlocked);
				// relockLater only swaps the icon back after a delay; nothing is sent to the lock.
				relockLater();
				recordUnlock();
			} else {
				ToastUtils.show(DoorLockErrors.getErrorMessage(result));
			}
		}

		@Override public void onConnected(StringPair data) {
			// Continues a deferred unlock with the time sync. Loading stays shown because the
			// sequence is still running.
			if (unlockPending) {
				DeviceController.syncServerTime(device.equipmentPassword);
			}
		}
		@Override public void onDisconnected(StringPair data) {
			unlockPending = false;
			hideLoading();
		}

		@Override public void onLockTimeReset(int status) {
			// A status of 0 lets the open command go out, and
			// any other value ends the sequence with a toast.
			if (status == 0) {
				DeviceController.openDevice(device.equipmentPassword);
			} else {
				unlockPending = false;
				hideLoading();
				ToastUtils.show(DoorLockErrors.getErrorMessage(status));
			}
		}
	};

	/**
	 * The most recently posted relock task. A newer post or onDestroy replaces it, which turns
	 * older tasks into no-ops.
	 */
	private Runnable relockRunnable;

	/**
	 * Example: two unlocks 2 s apart post two tasks. The first fires at 5 s, finds that
	 * relockRunnable is the second task and does nothing, so the icon flips back at 7 s, five
	 * seconds after the latest unlock.
	 */
	private void relockLater() {
		btn_unlock.postDelayed(relockRunnable = new Runnable() {
			@Override
			public void run() {
				if (relockRunnable == this) {
					btn_unlock.setImageResource(R.mipmap.ic_door_lock_locked);
				}
			}
		}, 5000);
	}

	/**
	 * Unregisters the listener before resetting and disconnecting the controller. Nulling
	 * relockRunnable makes any still-pending relock task leave the icon alone.
	 */
	@Override protected void onDestroy() {
		DeviceController.removeListener(doorLockListener);
		DeviceController.resetConnection();
		DeviceController.disconnect();
		relockRunnable = null;
		super.onDestroy();
	}

	private class MenuAdapter extends BaseHeaderFooterAdapter<MenuItem2> {
		public MenuAdapter(List<MenuItem2> data) {
			super(data);
		}

		@Override public ItemViewHolder<MenuItem2> createDataViewHolder(ViewGroup parent, int dataViewType) {
			return new MenuItemHolder(parent);
		}
	}

	/**
	 * Each cell dispatches on its text resource id, so the string ids double as menu keys, and a
	 * new entry needs a matching case in onClick.
	 */
	private class MenuItemHolder extends ItemViewHolder<MenuItem2> implements View.OnClickListener {
		View container = findView(R.id.container_of_item);
		ImageView iconView = findView(R.id.iv_icon);
		TextView textView = findView(R.id.tv_text);

		public MenuItemHolder(ViewGroup parent) {
			super(parent, R.layout.item_door_lock_bottom_menu);
			container.setOnClickListener(this);
		}

		@Override protected void onBind() {
			iconView.setImageResource(data.iconRes);
			textView.setText(data.textRes);
		}

		@Override public void onClick(View v) {
			int res = data.textRes;
			switch (res) {
				case R.string.title_door_lock_send_key_record_list:
					DoorLockSendKeyRecordListActivity.start(current, device);
					break;
				case R.string.door_lock_send_password_record:
					DoorLockSendPasswordRecordActivity.start(current, device);
					break;
				case R.string.door_lock_unlock_record:
					DoorLockUnlockRecordListActivity.start(current, device);
					break;
				case R.string.door_lock_fingerprint_management:
					// Checked again here even though the entry is only added when hasFingerprint
					// is true.
					if (device.hasFingerprint()) {
						DoorLockFingerprintManagementActivity.start(current, device);
					}
					break;
			}
		}
	}

	/**
	 * Icon and label resource ids for one grid cell. textRes is also the key that MenuItemHolder
	 * switches on.
	 */
	private class MenuItem2 {
		private int iconRes;
		private int textRes;

		public MenuItem2(int iconRes, int textRes) {
			this.iconRes = iconRes;
			this.textRes = textRes;
		}
	}
}
