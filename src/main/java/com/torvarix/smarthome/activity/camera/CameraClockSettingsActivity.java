/*
 * Shows a camera's clock in a chosen time zone and lets the user change the zone or set the camera
 * clock. It uses the DeviceSession stored in CameraSettingsActivity.cameraHandle, which must be
 * set before this screen opens. initViews registers timeListener on that session and requests the
 * date and time, and onGetDateTime fills the state and display. The right button or the calibrate
 * button then sends setDateTime, and a successful result closes the screen with RESULT_OK.
 * onDestroy unregisters the listener.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.p2p.MSG_GET_DATETIME_RESP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.hg.library.camera.DeviceSession;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.ToastUtils;

/**
 * 设备时钟同步设置
 */
public class CameraClockSettingsActivity extends BaseActivity {

    /**
     * Its time zone is switched to the selected zone before each format, so the same deviceTime
     * shows a different wall-clock time for each zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd : HH:mm:ss", Locale.getDefault());
    private DeviceBean device;
    private DeviceSession cameraController;
    private List<TimeZone> timeZones;
    /**
     * Index into both timeZones and the session's time zone names. It is set from the camera's
     * response or the dialog and is assumed to be in range when read.
     */
    private int timeZoneIndex;
    /**
     * Camera time in epoch milliseconds. It stays null until onGetDateTime arrives, and while null
     * nothing is shown or saved.
     */
    private Date deviceTime;

    @BindView(R.id.tv_camera_date_time)
    TextView tv_camera_date_time;
    @BindView(R.id.tv_time_zone)
    TextView tv_time_zone;

    public static void start(Context context, DeviceBean device) {
        Intent intent = new Intent(context, CameraClockSettingsActivity.class);
        // Uses the "bean" key that initViews reads back with getExtra.
        intent.putExtra("bean", device);
        context.startActivity(intent);
    }

    private void showDeviceTime() {
        if (this.deviceTime != null) {
            TimeZone timeZone = timeZones.get(timeZoneIndex);
            dateFormat.setTimeZone(timeZone);
            tv_camera_date_time.setText(dateFormat.format(this.deviceTime));
            tv_time_zone.setText(cameraController.getTimeZoneName(timeZoneIndex));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_clock_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.clock_settings);
        setRightButtonImage(R.mipmap.ic_ok_16dp);

        device = getExtra("bean");
        cameraController = CameraSettingsActivity.cameraHandle;
        this.timeZones = cameraController.getTimeZoneList();
        cameraController.addCallback(timeListener);
        showLoading();
        cameraController.requestDateTime();
    }

    @Override
    protected void onRightButtonClick() {
        if (this.deviceTime == null) {
            return;
        }
        showLoading();
        // Sends the fetched camera time unchanged, the selected zone's UTC offset in milliseconds
        // at the current moment (including daylight saving if in effect), and the zone index.
        cameraController.setDateTime(this.deviceTime.getTime(), this.timeZones.get(timeZoneIndex).getOffset(System.currentTimeMillis()), this.timeZoneIndex);
    }

    @OnClick({R.id.btn_calibrate_by_phone, R.id.btn_camera_time_zone})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_time_zone:
                // Names are fetched by index, so dialog position i matches timeZones.get(i) and
                // the chosen position can be stored directly as timeZoneIndex.
                String timeZones[] = new String[this.timeZones.size()];
                for (int i = 0; i < timeZones.length; i++) {
                    timeZones[i] = this.cameraController.getTimeZoneName(i);
                }
                new SingleChoiceDialog(context, timeZones, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int which, String item) {
                        // Only the display changes here; the camera is not updated until the right
                        // button is pressed.
                        timeZoneIndex = which;
                        showDeviceTime();
                    }
                }).show();
                break;
            case R.id.btn_calibrate_by_phone:
                showLoading();
                // Uses the phone's clock and default zone, looking up that zone's index in the
                // session's table, instead of the values shown on screen.
                this.cameraController.setDateTime(System.currentTimeMillis(), TimeZone.getDefault().getOffset(System.currentTimeMillis()), this.cameraController.getTimeZoneIndex(TimeZone.getDefault()));
                break;
        }
    }

    private DeviceSession.PlaybackCallback timeListener = new DeviceSession.PlaybackCallback() {

        @Override
        public void onGetDateTime(MSG_GET_DATETIME_RESP msg_get_datetime_resp) {
            hideLoading();
            timeZoneIndex = msg_get_datetime_resp.getIndexTimeZoneTable();
            // The cast applies before the multiplication, so seconds become milliseconds in long
            // arithmetic: 3,000,000 s gives 3,000,000,000 ms, which would overflow an int.
            deviceTime = new Date((long) msg_get_datetime_resp.getnSecToNow() * 1000);
            showDeviceTime();
            setRightButtonImage(R.mipmap.ic_ok_16dp);
        }

        @Override
        public void onSetDateTimeResult(boolean success) {
            hideLoading();
            if (success) {
                ToastUtils.show(R.string.set_camera_datetime_success);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(R.string.set_camera_datetime_failed);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the listener from the shared session so later responses are not delivered to
        // this destroyed activity.
        cameraController.removeCallback(timeListener);
        super.onDestroy();
    }
}
