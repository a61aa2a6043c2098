/*
 * Lets the user choose the camera's mains power frequency, 50Hz or 60Hz. initViews registers a
 * listener on the shared DeviceSession taken from CameraSettingsActivity and requests the current
 * parameters. onCameraParamsLoaded copies powerFrequency into frequencyIndex and sets the confirm
 * icon. The picker only changes frequencyIndex locally. The right button writes the index back to
 * the session and sends only the power frequency parameter, closing the screen when the camera
 * reports success.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import org.hg.library.camera.DeviceSession;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraACFrequencyActivity extends BaseActivity  {

    @BindView(R.id.tv_ac_frequency)
    TextView tv_ac_frequency;

    private DeviceBean device;
    private DeviceSession cameraConfig;

    public static void start(Activity activity,DeviceBean device) {
        Intent starter = new Intent(activity, CameraACFrequencyActivity.class);
        starter.putExtra("bean",device);
        activity.startActivity(starter);
    }

    /**
     * 0 means 50Hz and any other value 60Hz, as read by showFrequency; it starts at 0, so the
     * label reads 50Hz until the camera answers.
     */
    private int frequencyIndex;

    private void showFrequency() {
        tv_ac_frequency.setText(frequencyIndex == 0 ? "50Hz" : "60Hz");
    }

    private DeviceSession.PlaybackCallback settingsListener =
            new DeviceSession.PlaybackCallback() {

                @Override
                public void onCameraParamsLoaded() {
                    frequencyIndex = cameraConfig.powerFrequency;
                    hideLoading();
                    // The confirm icon is set only here, after the camera's own value has been
                    // copied in.
                    setRightButtonImage(R.mipmap.ic_ok_16dp);
                    showFrequency();
                }

                @Override
                public void onCameraParamsSet(boolean success) {
                    hideLoading();
                    if (success) {
                        // On failure the screen stays open with the user's choice, so confirm can
                        // be pressed again.
                        finish();
                    } else {
                        ToastUtils.show(R.string.set_camera_param_failed);
                    }
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_ac_frequency;
    }



    @Override
    protected void initViews() {
        setTitle(R.string.ac_frequency);
        device = (DeviceBean) extraSerializable("bean");
        // Reads a static handle, so CameraSettingsActivity must have set it before this screen
        // starts; a null handle fails on the next line.
        cameraConfig = CameraSettingsActivity.cameraHandle;
        cameraConfig.addListener(settingsListener);
        showLoading();
        cameraConfig.requestCameraParams();
        showFrequency();
    }

    @Override
    protected void onRightButtonClick() {
        showLoading();
        // The index goes into the shared session before setCameraParams is told which parameter to
        // send; the outcome arrives later in onCameraParamsSet.
        cameraConfig.powerFrequency=frequencyIndex;
        cameraConfig.setCameraParams(DeviceSession.PARAM_POWER_FREQUENCY);
    }

    @OnClick({R.id.btn_ac_frequency})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ac_frequency:
                List<String> list = new ArrayList<>();
                list.add("50Hz");
                list.add("60Hz");
                SingleChoiceDialog picker = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog picker, int position, String text) {
                        // position follows the list order, 0 for 50Hz and 1 for 60Hz, matching
                        // showFrequency.
                        frequencyIndex = position;
                        showFrequency();
                    }
                });
                picker.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The session is shared, so the listener is removed here to stop callbacks reaching a
        // destroyed activity.
        cameraConfig.removeListener(settingsListener);
        super.onDestroy();
    }
}
