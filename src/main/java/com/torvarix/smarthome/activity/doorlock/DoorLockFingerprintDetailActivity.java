/*
 * Shows one fingerprint credential of a door lock, passed as the "bean" and "bean2" extras, and
 * deletes it after confirmation. The delete goes to the lock first through
 * DeviceController.deleteFingerprint, reconnecting beforehand when needed, with operationPending
 * carrying the request. A zero status in onFingerprintDeleted then removes the matching account on
 * the server, and success returns RESULT_OK so the caller can reload its list.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;

import org.hg.library.util.DialogUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockFingerprintDetailActivity extends BaseActivity {

	@BindView(R.id.tv_device_id) TextView tv_device_id;
	@BindView(R.id.tv_fingerprint_name) TextView tv_fingerprint_name;
	@BindView(R.id.tv_finger_expire_time) TextView tv_finger_expire_time;

	private DeviceBean device;
	private DeviceAuthBean fingerprintAuth;
	/**
	 * Set only while a delete waits for a reconnect. It is cleared by a connect failure, a
	 * disconnect, or onConnected just before the delete is sent.
	 */
	private boolean operationPending;//是否正在操作

	private DoorLockListener listener = new DoorLockListener() {

		@Override
		public void onConnectFailed(int errorCode, String message) {
			hideLoading();
			if (operationPending) {
				operationPending = false;
				ToastUtils.show(DoorLockErrors.getConnectErrorMessage(errorCode));
			}
		}

		// Resumes a delete that was waiting on reconnection. The flag is cleared before sending.
		@Override public void onConnected(StringPair data) {
			if (operationPending) {
				operationPending = false;
				DeviceController.deleteFingerprint(device.equipmentPassword, NumberUtils.parseInt(fingerprintAuth.fingerprintId, 0));
			}
		}

		@Override public void onDisconnected(StringPair data) {
			hideLoading();
			operationPending = false;
		}

		@Override
		public void onFingerprintDeleted(int status) {
			// The server record is removed only after the lock confirms with status 0, so a failed
			// delete on the lock leaves the server untouched.
			hideLoading();
			if (status == 0) { // 删除成功
				deleteFingerprintAccount();
			} else {
				ToastUtils.show(DoorLockErrors.getErrorMessage(status));
			}
		}
	};

	/**
	 * Started for a result so the caller learns of a deletion through its own requestCode in
	 * onActivityResult.
	 */
	public static void start(Activity activity, DeviceBean device, DeviceAuthBean data, int requestCode) {
		Intent intent = new Intent(activity, DoorLockFingerprintDetailActivity.class);
		intent.putExtra("bean", device);
		intent.putExtra("bean2", data);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Fills the three text views. The expiry shown is getFailureTime() formatted as a date.
	 */
	private void showFingerprint() {
		tv_device_id.setText(device.equipmentDid);
		tv_fingerprint_name.setText(fingerprintAuth.name);
		tv_finger_expire_time.setText(TimeUtils.formatDate(fingerprintAuth.getFailureTime()));
	}

	/**
	 * Removes the credential's server account by clientEquipmentAccountId. On success, RESULT_OK
	 * lets the list screen reload; on failure, the screen stays open and shows a toast.
	 */
	private void deleteFingerprintAccount() {
		showLoading();
		DeviceApi.deleteAuthAccountByType1(fingerprintAuth.clientEquipmentAccountId, new BaseResponseCallback<BaseResultYLJT>(this) {
			@Override
			public void onSuccess(BaseResultYLJT bean) {
				hideLoading();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(String msg) {
				hideLoading();
				ToastUtils.show(msg);
			}
		});
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_door_lock_fingerprint_detail;
	}

	@Override protected void initViews() {
		device = getExtra("bean");
		fingerprintAuth = getExtra("bean2");
		// Both extras are required. The listener is added only after they are present, and
		// onDestroy removes it.
		if (device == null || fingerprintAuth == null) {
			finish();
			return;
		}

		setTitle(R.string.title_fingerprint_detail);

		DeviceController.addListener(listener);

		showFingerprint();
	}

	@OnClick(R.id.btn_delete)
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_delete) {
			DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					// Only the positive button starts the delete. fingerprintId is held as text
					// and converted with 0 as the default before it is sent.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						DeviceController.runNow(current, new Runnable() {
							@Override
							public void run() {
								showLoading();
								if (DeviceController.connected) {
									DeviceController.deleteFingerprint(device.equipmentPassword, NumberUtils.parseInt(fingerprintAuth.fingerprintId, 0));
								} else {
									operationPending = true;
									DeviceController.reconnect();
								}
							}
						});
					}
				}
			});
		}
	}

	@Override protected void onDestroy() {
		DeviceController.removeListener(listener);
		super.onDestroy();
	}
}
