/*
 * Edits a camera's alarm configuration: motion and input arming, their sensitivities, speaker and
 * IO linkage, and where alarm pictures and videos are stored. initViews hides save, registers a
 * listener on the shared DeviceSession and requests the AlarmBean. onAlarmInfoLoaded keeps the
 * bean in alarm, renders it through showAlarmInfo and shows save. Clicks change only the local
 * bean and redraw. Nothing reaches the camera until save calls setAlarmInfo, whose reply in
 * onAlarmInfoSet finishes with RESULT_OK or shows a toast. suppressResult separates that reply
 * from the automatic save of storage defaults made on load.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.p2p.AlarmBean;
import org.hg.library.camera.DeviceSession;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraAlarmSettingsActivity extends BaseActivity {

    @BindView(R.id.container_of_alarm_trigger_event)
    View container_of_alarm_trigger_event;

    @BindView(R.id.container_motion_detect_sensitivity)
    View container_motion_detect_sensitivity;

    @BindView(R.id.tv_motion_detect_sensitivity)
    TextView tv_motion_detect_sensitivity;

    @BindView(R.id.container_input_detect_sensitivity)
    View container_input_detect_sensitivity;

    @BindView(R.id.tv_input_detect_sensitivity)
    TextView tv_input_detect_sensitivity;

    @BindView(R.id.container_speaker_alarm_duration)
    View container_speaker_alarm_duration;

    @BindView(R.id.tv_speaker_alarm_duration)
    TextView tv_speaker_alarm_duration;

    @BindView(R.id.iv_io_linkage_when_alarm)
    ImageView iv_io_linkage_when_alarm;

    @BindView(R.id.iv_speaker_linkage_when_alarm)
    ImageView iv_speaker_linkage_when_alarm;

    @BindView(R.id.iv_motion_detect_alarm_status)
    ImageView iv_motion_detect_alarm_status;

    @BindView(R.id.iv_input_detect_alarm_status)
    ImageView iv_input_detect_alarm_status;

    @BindView(R.id.iv_save_alarm_picture_on_sd_card)
    ImageView iv_save_alarm_picture_on_sd_card;

    @BindView(R.id.iv_save_alarm_video_on_sd_card)
    ImageView iv_save_alarm_video_on_sd_card;

    @BindView(R.id.iv_save_alarm_picture_on_ftp)
    ImageView iv_save_alarm_picture_on_ftp;

    @BindView(R.id.iv_save_alarm_video_on_ftp)
    ImageView iv_save_alarm_video_on_ftp;

    private DeviceBean device;

    @BindView(R.id.btn_save)
    View btn_save;

    public static void start(Activity activity,DeviceBean device) {
        Intent starter = new Intent(activity, CameraAlarmSettingsActivity.class);
        starter.putExtra("bean",  device );
        activity.startActivity(starter);
    }

    private DeviceSession cameraConfig;

    /**
     * Bean received from the camera and edited in place by the click handlers; null until
     * onAlarmInfoLoaded, which is why showAlarmInfo and onClick check it.
     */
    private AlarmBean alarm;

    /**
     * Renders alarm onto the views; with no bean yet it unchecks both arming boxes and hides the
     * sensitivity and trigger-event containers.
     */
    private void showAlarmInfo() {
        if (alarm != null) {
            // Only zone 0 of the motion arrays is read, matching the handlers that write only zone
            // 0.
            if (alarm.getMotion_armed()[0] == 1) {
                iv_motion_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_checked);
                container_motion_detect_sensitivity.setVisibility(View.VISIBLE);
                byte sensitivity = alarm.getMotion_sensitivity()[0];
                // Lower stored values mean higher sensitivity: 1 to 3 show high, 4 to 6 middle, 7
                // and up low. For example, the 5 written by the middle choice lands in the second
                // branch. Because the value is a signed byte, zero or negative values also show
                // high.
                if (sensitivity <= 3) {
                    tv_motion_detect_sensitivity.setText(R.string.level_high);
                } else if (sensitivity <= 6) {
                    tv_motion_detect_sensitivity.setText(R.string.level_middle);
                } else {
                    tv_motion_detect_sensitivity.setText(R.string.level_low);
                }
            } else {
                iv_motion_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_unchecked);
                container_motion_detect_sensitivity.setVisibility(View.GONE);
            }

            if (alarm.getInput_armed() == 1) {
                iv_input_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_checked);
                container_input_detect_sensitivity.setVisibility(View.VISIBLE);
                int sensitivity = alarm.getIoin_level();
                // Input level 0 reads as low and any other value as high, matching the two-item
                // picker where position 0 is low and 1 is high.
                if (sensitivity == 0) {
                    tv_input_detect_sensitivity.setText(R.string.level_low);
                } else {
                    tv_input_detect_sensitivity.setText(R.string.level_high);
                }
            } else {
                iv_input_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_unchecked);
                container_input_detect_sensitivity.setVisibility(View.GONE);
            }

            if (alarm.getMotion_armed()[0] == 1 || alarm.getInput_armed() == 1) {
                //有布防才能设置联动动作
                container_of_alarm_trigger_event.setVisibility(View.VISIBLE);
            } else {
                container_of_alarm_trigger_event.setVisibility(View.GONE);
            }

            container_of_alarm_trigger_event.setVisibility(View.GONE);

            // Storage and linkage flags count only 1 as on; any other value shows the unchecked
            // circle.
            iv_save_alarm_picture_on_sd_card.setImageResource(alarm.getSnapshot() == 1 ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            iv_save_alarm_video_on_sd_card.setImageResource(alarm.getRecord() == 1 ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            iv_save_alarm_picture_on_ftp.setImageResource(alarm.getFtpsnapshot() == 1 ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            iv_save_alarm_video_on_ftp.setImageResource(alarm.getFtprecord() == 1 ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            //完全自定义报警联动动作
            iv_io_linkage_when_alarm.setImageResource(alarm.getIolinkage() == 1 ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            iv_speaker_linkage_when_alarm.setImageResource(alarm.isSpeakerWhenAlarm() ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            // The duration row appears only while speaker linkage is on and shows the stored
            // length as a plain number, such as 10.
            if (alarm.isSpeakerWhenAlarm()) {
                container_speaker_alarm_duration.setVisibility(View.VISIBLE);
                tv_speaker_alarm_duration.setText(String.valueOf(alarm.getSpeakerTimeLen()));
            } else {
                container_speaker_alarm_duration.setVisibility(View.GONE);
            }
        } else {
            iv_motion_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_unchecked);
            container_motion_detect_sensitivity.setVisibility(View.GONE);
            iv_input_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_unchecked);
            container_input_detect_sensitivity.setVisibility(View.GONE);
            container_of_alarm_trigger_event.setVisibility(View.GONE);
        }
    }

    /**
     * 自动保存缺省设置时不处理保存结果
     * */
    private boolean suppressResult = false;

    private DeviceSession.PlaybackCallback settingsListener =
            new DeviceSession.PlaybackCallback() {

                @Override
                public void onAlarmInfoLoaded(AlarmBean bean) {
                    hideLoading();
                    alarm = bean;
                    // If either storage flag is off, both are forced on and sent back at once.
                    // suppressResult makes the matching onAlarmInfoSet reply only clear the flag,
                    // so this save neither closes the screen nor touches loading, which was
                    // already hidden above.
                    if (alarm.getSnapshot() == 0 || alarm.getRecord() == 0) {
                        //报警缺省开启存储图片和视频
                        alarm.setSnapshot(1);
                        alarm.setRecord(1);
                        suppressResult = true;
                        cameraConfig.setAlarmInfo(alarm);
                    }
                    showAlarmInfo();
                    // Save becomes visible only once a bean exists, since initViews hid it.
                    btn_save.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAlarmInfoSet(boolean success) {
                    // A reply that arrives while the flag is set is taken as the answer to the
                    // automatic default save and only resets the flag.
                    if (suppressResult) {
                        suppressResult = false;
                    } else {
                        hideLoading();
                        if (success) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On failure the edited bean is kept, so the user can try saving
                            // again.
                            ToastUtils.show(R.string.set_camera_info_failed);
                        }
                    }
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_alarm_settings;
    }



    @Override
    protected void initViews() {
        setTitle(R.string.alarm_settings);

        btn_save.setVisibility(View.GONE);

        device = (DeviceBean) extraSerializable("bean");
        // Reads a static handle, so CameraSettingsActivity must have set it before this screen
        // starts; a null handle fails on the next line.
        cameraConfig = CameraSettingsActivity.cameraHandle;
        cameraConfig.addListener(settingsListener);
        showLoading();
        cameraConfig.requestAlarmInfo();
        // Renders the empty state at once, because alarm stays null until the request answers.
        showAlarmInfo();
    }

    @OnClick({R.id.btn_motion_detect_alarm,R.id.btn_input_detect_alarm,
            R.id.btn_motion_detect_sensitivity,R.id.btn_input_detect_sensitivity,
            R.id.btn_io_linkage_when_alarm,R.id.btn_speaker_linkage_when_alarm,R.id.btn_speaker_alarm_duration,
            R.id.btn_save_alarm_picture_on_sd_card,R.id.btn_save_alarm_video_on_sd_card,
            R.id.btn_save_alarm_picture_on_ftp,R.id.btn_save_alarm_video_on_ftp,R.id.btn_save})
    public void onClick(View view) {
        // Clicks made before the bean loads are ignored.
        if (alarm == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        SingleChoiceDialog picker;
        switch (view.getId()) {
            case R.id.btn_motion_detect_alarm:
                //只设区域0
                if (alarm.getMotion_armed()[0] == 0) {
                    alarm.setMotion_armed0((byte) 1);
                    alarm.setMotion_armed1((byte) 0);
                    alarm.setMotion_armed2((byte) 0);
                    alarm.setMotion_armed3((byte) 0);

                    // Arming motion also switches on SD-card snapshot and record. Disarming below
                    // clears all four zones and leaves these flags as they are.
                    alarm.setSnapshot(1);
                    alarm.setRecord(1);
                } else {
                    alarm.setMotion_armed0((byte) 0);
                    alarm.setMotion_armed1((byte) 0);
                    alarm.setMotion_armed2((byte) 0);
                    alarm.setMotion_armed3((byte) 0);
                }
                break;
            // Dialog cases return instead of breaking, because showAlarmInfo runs from onChoice
            // once a choice is made.
            case R.id.btn_motion_detect_sensitivity:
                //只设区域0
                list = new ArrayList<>();
                list.add(ResUtils.getString(R.string.level_low));
                list.add(ResUtils.getString(R.string.level_middle));
                list.add(ResUtils.getString(R.string.level_high));
                picker = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog picker, int position, String text) {
                        // Low writes 9, middle 5 and high 1, which keeps the labels in
                        // showAlarmInfo consistent. Zones 1 to 3 are set to 0.
                        if(position==0){
                            alarm.setMotion_sensitivity0((byte) 9);
                        }else if(position==1){
                            alarm.setMotion_sensitivity0((byte) 5);
                        }else {
                            alarm.setMotion_sensitivity0((byte) 1);
                        }
                        alarm.setMotion_sensitivity1((byte) 0);
                        alarm.setMotion_sensitivity2((byte) 0);
                        alarm.setMotion_sensitivity3((byte) 0);
                        showAlarmInfo();
                    }
                });
                picker.show();
                return;
            case R.id.btn_input_detect_alarm:
                // Toggles between 0 and 1; any stored value other than 0 becomes 0.
                alarm.setInput_armed(alarm.getInput_armed() == 0 ? 1 : 0);
                break;
            case R.id.btn_input_detect_sensitivity:
                // 1拉高 0 拉低
                list = new ArrayList<>();
                list.add(ResUtils.getString(R.string.level_low));
                list.add(ResUtils.getString(R.string.level_high));
                picker = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog picker, int position, String text) {
                        // The chosen position is stored directly as the input level, 0 for low and
                        // 1 for high.
                        alarm.setIoin_level(position);
                        showAlarmInfo();
                    }
                });
                picker.show();
                return;
            case R.id.btn_io_linkage_when_alarm:
                alarm.setIolinkage(alarm.getIolinkage() == 0 ? 1 : 0);
                break;
            case R.id.btn_speaker_linkage_when_alarm:
                // Flips the speaker flag; turning it on also reveals the duration row on redraw.
                alarm.setSpeakerWhenAlarm(alarm.isSpeakerWhenAlarm() ? false : true);
                break;
            case R.id.btn_speaker_alarm_duration:
                list = new ArrayList<>();
                list.add(String.valueOf(5));
                list.add(String.valueOf(10));
                list.add(String.valueOf(20));
                list.add(String.valueOf(30));
                picker = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog picker, int position, String text) {
                        // The picked label is parsed back to its number, so "20" gives 20; the
                        // list entries must therefore stay numeric.
                        alarm.setSpeakerTimeLen(Integer.parseInt(text));
                        showAlarmInfo();
                    }
                });
                picker.show();
                return;
            case R.id.btn_save_alarm_picture_on_sd_card:
                alarm.setSnapshot(alarm.getSnapshot() == 0 ? 1 : 0);
                break;
            case R.id.btn_save_alarm_video_on_sd_card:
                alarm.setRecord(alarm.getRecord() == 0 ? 1 : 0);
                break;
            case R.id.btn_save_alarm_picture_on_ftp:
                alarm.setFtpsnapshot(alarm.getFtpsnapshot() == 0 ? 1 : 0);
                break;
            case R.id.btn_save_alarm_video_on_ftp:
                alarm.setFtprecord(alarm.getFtprecord() == 0 ? 1 : 0);
                break;
            case R.id.btn_save:
                // Clearing the flag makes onAlarmInfoSet treat the reply as the user's save: it
                // hides loading, then finishes or shows a toast.
                suppressResult = false;
                showLoading();
                cameraConfig.setAlarmInfo(alarm);
                return;
            default:
                return;
        }
        // Toggle cases break to here so the change is drawn.
        showAlarmInfo();
    }

    @Override
    protected void onDestroy() {
        // The session is shared, so the listener is removed to stop callbacks reaching this
        // destroyed activity.
        cameraConfig.removeListener(settingsListener);
        super.onDestroy();
    }
}
