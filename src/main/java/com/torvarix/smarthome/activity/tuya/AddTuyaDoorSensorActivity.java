/*
 * Screen that adds a door sensor whose model comes from the DeviceModelBean passed to launch.
 * initViews reads the bean and the room id from the Intent, and finishes straight away if the bean
 * is absent. On Next, onClick starts the IR add flow with the model's equipmentModelNo and request
 * code 14. A RESULT_OK for that code is passed back to this screen's caller, and the screen
 * closes.
 */
package com.torvarix.smarthome.activity.tuya;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity2;
import com.torvarix.smarthome.bean.DeviceModelBean;

import org.hg.library.util.ResUtils;

@SuppressWarnings("all")
public class AddTuyaDoorSensorActivity extends BaseActivity {

	/**
	 * Holds the model that launch serialised into the "bean" extra; onClick reads its
	 * equipmentModelNo.
	 */
	private DeviceModelBean deviceModel;
	private long roomId;

	public static void launch(Activity activity,
							  DeviceModelBean deviceModelBean, long roomId, int requestCode) {//启动入口
		Intent intent = new Intent(activity, AddTuyaDoorSensorActivity.class);
		intent.putExtra("bean", deviceModelBean);
		intent.putExtra("roomId", roomId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_tuya_door_sensor;
	}

	@Override
	protected void initViews() {
		setTitle(R.string.add_device);
		// The bean must be Serializable, because it was put with putExtra and is read back here
		// with a cast.
		deviceModel = (DeviceModelBean) extraSerializable("bean");
		roomId = extraLong("roomId", -1);
		// The screen cannot continue without a model, so it closes when the extra is missing.
		if (deviceModel == null) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
			// Request code 14 is the one used in onClick; success there means the device was
			// added, so this screen reports RESULT_OK and closes.
			case 14:
				setResult(Activity.RESULT_OK);
				finish();
				break;
		}
	}

	@OnClick({R.id.btn_next})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				AddIRRemoteControllerActivity2.start(this,
						ResUtils.getString(R.string.device_type_door_sensor),
						deviceModel.equipmentModelNo, roomId, 14);
				break;
		}
	}

}
