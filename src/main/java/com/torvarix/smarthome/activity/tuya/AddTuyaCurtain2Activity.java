/*
 * Screen that starts adding a curtain device in a room and hands the user on to the IR
 * remote-controller add flow when they tap Next. launch passes the room id as an extra, and
 * initViews reads it back. onClick starts the next screen with request code 14 and the fixed value
 * 502. When that screen returns RESULT_OK, onActivityResult passes the success back to whoever
 * launched this one and closes it.
 */
package com.torvarix.smarthome.activity.tuya;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity2;

import org.hg.library.util.ResUtils;

@SuppressWarnings("all")
public class AddTuyaCurtain2Activity extends BaseActivity {

	private long roomId;

	public static void launch(Activity activity, long roomId, int requestCode) {//启动入口
		Intent intent = new Intent(activity, AddTuyaCurtain2Activity.class);
		intent.putExtra("roomId", roomId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_tuya_curtain_2;
	}

	@Override
	protected void initViews() {
		setTitle(R.string.add_device);
		// -1 is the fallback used when the launching Intent carries no "roomId" extra; that value
		// is then forwarded unchanged by onClick.
		roomId = extraLong("roomId", -1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child flow leaves this screen open so the user can try again.
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
			case 14:
				// Request code 14 matches the one passed in onClick, so only the IR add flow
				// started here closes this screen with success.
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
						ResUtils.getString(R.string.device_type_curtain),
						502, roomId, 14);
				break;
		}
	}

}
