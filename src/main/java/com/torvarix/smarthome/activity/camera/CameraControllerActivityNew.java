/*
 * Shows the live picture of one camera and controls it. The activity reads a DeviceOrAuthBean from
 * the "bean" extra, gets the shared DeviceSession for its equipmentDid from CameraRegistry, and
 * registers cameraListener on it. onResume attaches the TouchedView and then starts live view or
 * connects; when onConnected fires, the resolution list and the motion-detection alarm records are
 * loaded. Taps in onClick become session commands, most of them only after checkCameraConnected
 * passes, while session callbacks update button colours, the recording timer and the record list.
 * Brightness and saturation changes, and the hiding of their panel, are debounced with posted
 * Runnables that act only if they are still the latest stored task.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.activity.other.LocalStorageMediaCenterActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraUserManagementActivity;
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.event.DeviceIdEvent;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.TypeEvent;
import com.torvarix.smarthome.view.MyRippleBackground;
import com.example.samplesep2p_appsdk.TouchedView;
import com.karumi.dexter.PermissionRequests;
import com.p2p.AlarmBean;
import com.p2p.REC_FILE_INFO;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.camera.SdCardRecordStatus;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.event.Event;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGColoredImageView;

public class CameraControllerActivityNew extends BaseActivity {

    @BindView(R.id.touched_view)
    TouchedView touched_view;
    @BindView(R.id.container_progress_bar)
    View container_progress_bar;
    @BindView(R.id.tv_resolution)
    TextView tv_resolution;
    @BindView(R.id.label_hold_to_talk)
    TextView label_hold_to_talk;
    @BindView(R.id.btn_saturation)
    HGColoredImageView btn_saturation;
    @BindView(R.id.btn_brightness)
    HGColoredImageView btn_brightness;
    @BindView(R.id.container_adjust_panel)
    View container_adjust_panel;
    @BindView(R.id.iv_seek_bar_icon)
    HGColoredImageView iv_seek_bar_icon;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seek_bar;
    @BindView(R.id.btn_turn_up)
    View btn_turn_up;
    @BindView(R.id.btn_turn_left)
    View btn_turn_left;

    /**
     * Latest debounced command task. Each sendCommandDelayed call replaces it, so earlier posts
     * fail their identity check and do nothing. onDestroy sets it to null, which makes any pending
     * post do nothing.
     */
    private Runnable sendCommandTask;
    /**
     * Set only by the SD card media button just before queryStatus. onSdCardStatus acts on a
     * status only while this is true, so statuses that arrive for other reasons never open the
     * picker.
     */
    private boolean sdCardCheckPending = false;
    @BindView(R.id.btn_turn_right)
    View btn_turn_right;
    @BindView(R.id.btn_turn_down)
    View btn_turn_down;

    @BindView(R.id.iv_turn_down_sector)
    ImageView iv_turn_down_sector;
    @BindView(R.id.iv_turn_left_sector)
    ImageView iv_turn_left_sector;
    @BindView(R.id.iv_turn_right_sector)
    ImageView iv_turn_right_sector;
    @BindView(R.id.iv_turn_up_sector)
    ImageView iv_turn_up_sector;
    @BindView(R.id.iv_camera_flip)
    HGColoredImageView iv_camera_flip;
    @BindView(R.id.tv_camera_flip)
    TextView tv_camera_flip;
    @BindView(R.id.iv_audio)
    HGColoredImageView iv_audio;
    @BindView(R.id.tv_camera_audio)
    TextView tv_camera_audio;
    @BindView(R.id.iv_record)
    HGColoredImageView iv_record;
    @BindView(R.id.tv_camera_record)
    TextView tv_camera_record;
    @BindView(R.id.container_recording)
    View container_recording;
    @BindView(R.id.tv_recording_time)
    TextView tv_recording_time;
    @BindView(R.id.container_alarm_record)
    View container_alarm_record;
    @BindView(R.id.recycler_view_motion_detect)
    RecyclerView recycler_view_motion_detect;
    @BindView(R.id.btn_press_to_talk)
    View btn_press_to_talk;
    @BindView(R.id.container_press_to_talk)
    View container_press_to_talk;
    @BindView(R.id.btn_share_device)
    View btn_share_device;
    @BindView(R.id.ripple_background)
    MyRippleBackground ripple_background;
    @BindView(R.id.container_of_direction)
    View container_of_direction;
    /**
     * Resolution indices copied from the session while it is connected. The resolution dialog
     * lists them in this order and maps the chosen position back to an index through this list.
     */
    private List<Byte> resolutions = new ArrayList<>();
    private DeviceOrAuthBean deviceOrAuthBean;

    /**
     * Shared session looked up in attachCamera during initViews and set to null in onDestroy;
     * every use in between goes through this field.
     */
    private DeviceSession camera;

    /**
     * Gate for the alarm list. While true, refreshAlarmRecords starts a query and
     * onRecordListLoaded accepts its result; it is cleared as soon as one list is accepted.
     */
    private boolean needRecordRefresh = true;
    private CameraRecordAdapter recordAdapter;
    /**
     * Backing list of recordAdapter. It holds only type 2 records, newest first, and is also
     * passed whole to the playback screen.
     */
    private List<REC_FILE_INFO> alarmRecords = new ArrayList<>();
    /**
     * Day being searched. It starts at the current time and moves back one day for each empty
     * result that is retried.
     */
    private Calendar searchDate;
    /**
     * Number of empty days retried in the current search; reset to 0 by refreshAlarmRecords.
     */
    private int searchRetryCount;
    /**
     * Whether listening audio was on when press-to-talk began, so releasing the button turns it
     * back on only in that case.
     */
    private boolean audioEnabledBeforeTalk;

    /**
     * Each call stores a new Runnable in hideAdjustPanelTask before posting it, and the Runnable
     * hides the panel only if it is still the stored one. A later call, or setting the field to
     * null, therefore cancels earlier posts without removing them from the queue. Example: the
     * panel opens at 0 ms and posts A for 3000 ms; a drag that ends at 2500 ms posts B for 3500
     * ms; A runs at 3000 ms, finds B stored and does nothing; B hides the panel at 3500 ms.
     */
    private void hideAdjustPanelDelayed(long delayMillis) {
        container_adjust_panel.postDelayed(hideAdjustPanelTask = new Runnable() {
            @Override
            public void run() {
                if(this == hideAdjustPanelTask) {
                    container_adjust_panel.setVisibility(View.GONE);
                    btn_saturation.setImageColorRes(R.color.white);
                    btn_brightness.setImageColorRes(R.color.white);
                }
            }
        }, delayMillis);
    }

    /**
     * Registered on the session in attachCamera and removed in onDestroy. It turns session events
     * into view updates and changes to this screen's record and SD card state.
     */
    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {
        @Override
        public void onConnected() {
            // refreshResolutionList and refreshAlarmRecords do nothing while the session is
            // disconnected. Calling them here covers the case where onResume ran before the
            // connection was up.
            hideLoading();
            camera.startLive();
            refreshResolutionList();
            refreshAlarmRecords();
        }

        @Override
        public void onRecordingTime(int sec) {
            showRecordingTime(sec);
        }

        @Override
        public void onAlarm(AlarmBean alarm) {

        }

        @Override
        public void onSnapshotTaken(File file) {
            // Snapshots are stored in the media database with type 1, and recordings with type 2,
            // under the logged-in user and this device's id.
            CameraMediaDatabase.getInstance()
                            .saveMedia(new CameraMediaBean(AppPreferences.getLoginUser().id,
                                            deviceOrAuthBean.equipmentDid,
                                            1, file.getAbsolutePath()));
            ToastUtils.show(R.string.snapshot_success);
        }

        @Override
        public void onFailure(String cause) {
            hideLoading();
        }

        @Override
        public void onRecordListLoaded(List<REC_FILE_INFO> recFileInfoList) {
            // Results that arrive after the list has been filled are ignored until
            // refreshAlarmRecords or a DeviceIdEvent sets needRecordRefresh again.
            if(!needRecordRefresh)
                return;
            // nothing found for this day: search the day before, at most three times
            if(recFileInfoList.size() == 0 && searchRetryCount < 3) {
                // The retry uses the same query arguments as refreshAlarmRecords with the date one
                // day earlier. Trace: today is empty (count 1), yesterday is empty (count 2), two
                // days back is empty (count 3), three days back is empty; count is no longer below
                // 3, so the empty list is accepted below.
                ++searchRetryCount;
                searchDate.add(Calendar.DAY_OF_MONTH, -1);
                camera.queryRecords(searchDate, 2, 1, 10000);
                return;
            }
            // Cleared before the list is filled, so any later delivery is dropped by the check at
            // the top of this method.
            needRecordRefresh = false;
            alarmRecords.clear();
            for (REC_FILE_INFO recFileInfo : recFileInfoList) {
                // Only records whose type is 2 are shown; all others from the query are discarded.
                if(recFileInfo.getchnRecType() == 2)
                    alarmRecords.add(recFileInfo);
            }
            // Start times are compared as strings in reverse, so the newest comes first; for
            // example, 12:00:00 sorts before 08:15:00 on the same day. This ordering depends on
            // the "yyyy-MM-dd HH:mm:ss" text form that onBind parses.
            Collections.sort(alarmRecords, new Comparator<REC_FILE_INFO>() {
                @Override
                public int compare(REC_FILE_INFO o1, REC_FILE_INFO o2) {
                    return o2.getchStartTime().compareTo(o1.getchStartTime());
                }
            });
            recordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSdCardStatus(SdCardRecordStatus sdCardRecordStatus) {
            super.onSdCardStatus(sdCardRecordStatus);
            // The flag is cleared first, so one button press opens at most one picker even if
            // several statuses arrive.
            if(sdCardCheckPending) {
                sdCardCheckPending = false;
                hideLoading();
                // A missing status and a status of 0 both count as no card and lead to the toast
                // below.
                final boolean hasSdCard = sdCardRecordStatus != null && sdCardRecordStatus.getSdCardStatus() != 0;
                if(hasSdCard) {
                    // Owned devices open the picker with their DeviceBean; otherwise the auth bean
                    // is passed.
                    if(deviceOrAuthBean.mDeviceBean != null) {
                        CameraSDRecordTypePickerActivity.startFromDevice(current, deviceOrAuthBean.mDeviceBean);
                    }
                    else {
                        CameraSDRecordTypePickerActivity.startFromAuth(current, deviceOrAuthBean.mAuthBean);
                    }
                }
                else {
                    ToastUtils.show(R.string.sd_card_status_no_sd_card);
                }
            }
        }

        @Override
        public void onRecordStateChanged(boolean recording, String path) {
            // true turns the record button green and shows the timer; false only shows the
            // start-failure toast, and the button colour is left unchanged.
            if(recording) {
                iv_record.setImageColorRes(R.color.color_8fc132);
                tv_camera_record.setTextColor(getResColor(R.color.color_8fc132));
                container_recording.setVisibility(View.VISIBLE);
            }
            else {
                ToastUtils.show(R.string.start_record_failed);
            }
        }

        @Override
        public void onRecordFinished(String path) {
            // The button and timer are reset first. The result then counts as a success only if
            // the file exists and is non-empty; only in that case is it stored with media type 2.
            iv_record.setImageColorRes(R.color.gray_666);
            tv_camera_record.setTextColor(getResColor(R.color.gray_666));
            container_recording.setVisibility(View.GONE);
            final File file = new File(path);
            if (file.exists() && file.length() > 0) {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_success));
                CameraMediaDatabase.getInstance()
                                .saveMedia(new CameraMediaBean(AppPreferences.getLoginUser().id,
                                                deviceOrAuthBean.equipmentDid,
                                                2, path));
            } else {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_failed));
            }
        }

        @Override
        public void onResolutionChanged() {
            // The label and the flip colour are refreshed from the session. flipMode 0 is shown
            // gray and any other value green, the same rule that the flip button applies.
            tv_resolution.setText(resolutionName(camera.resolutionIndex));
            camera.refreshResolutionState();
            int color = getResColor(camera.flipMode == 0 ? R.color.gray_666 : R.color.color_8fc132);
            iv_camera_flip.setImageColor(color);
            tv_camera_flip.setTextColor(color);
        }

        @Override
        public void onLoadingStarted() {
            showLoading();
        }

        @Override
        public void onAudioEnabled() {
            iv_audio.setImageColor(getResColor(R.color.color_8fc132));
            tv_camera_audio.setTextColor(getResColor(R.color.color_8fc132));
        }

        @Override
        public void onTalkStateChanged(boolean talking) {
        }

        @Override
        public void onAudioDisabled() {
            iv_audio.setImageColor(getResColor(R.color.gray_666));
            tv_camera_audio.setTextColor(getResColor(R.color.gray_666));
        }

        @Override
        public void onRecoveryResult(boolean recovered) {
            ToastUtils.show(recovered ? R.string.recovery_success : R.string.recovery_failed);
        }

        @Override
        public void onSdCardCheckDone() {
            super.onSdCardCheckDone();
            // Clearing the flag here means a status that arrives after the check has finished no
            // longer opens the picker.
            sdCardCheckPending = false;
        }
    };
    private Runnable hideAdjustPanelTask;

    /**
     * Both overloads wrap the bean in a DeviceOrAuthBean under the key "bean", which initViews
     * reads back. One accepts a DeviceAuthBean and the other a DeviceBean.
     */
    public static void launch(Context context, DeviceAuthBean bean) {
        final Intent intent = new Intent(context, CameraControllerActivityNew.class);
        intent.putExtra("bean", new DeviceOrAuthBean(bean));
        context.startActivity(intent);
    }

    public static void launch(Context context, DeviceBean bean) {
        Intent intent = new Intent(context, CameraControllerActivityNew.class);
        intent.putExtra("bean", new DeviceOrAuthBean(bean));
        context.startActivity(intent);
    }

    /**
     * The highlight sector is visible only while the latest touch action is ACTION_DOWN; move, up
     * and cancel all hide it. Returning false leaves the event to the view, so the click bound in
     * onClick still fires and the pan-tilt command is sent.
     */
    private void setupPressFeedback(View view, final ImageView target) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() != MotionEvent.ACTION_DOWN) {
                    target.setVisibility(View.INVISIBLE);
                }
                else {
                    target.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    private void showRecordingTime(int totalSec) {
        // Fills the recording label for each onRecordingTime tick, for example "<recording text>
        // 01:07" for 67 seconds.
        tv_recording_time.setText(String.format("%s %s", ResUtils.getString(R.string.recording), formatDuration(totalSec)));
    }

    /**
     * Splits seconds into minutes and seconds without an hour field. For example, 125 gives 2 and
     * 5, which produces "02:05", while 3725 gives "62:05".
     */
    private String formatDuration(int sec) {
        final int secRaw = sec % 60;
        final int min = sec / 60;
        return twoDigits(min) + ":" + twoDigits(secRaw);
    }

    /**
     * Pads 0 to 9 to two digits; values of 10 and above are returned as they are, so 123 stays
     * "123".
     */
    private String twoDigits(int val) {
        if(val == 0)
            return "00";
        if(val < 10)
            return "0" + val;
        else
            return String.valueOf(val);
    }

    private void attachCamera() {
        // Must run before anything reads camera. initViews calls it only after the bean has been
        // read successfully.
        camera = CameraRegistry.getSession(deviceOrAuthBean.equipmentDid);
        camera.addCallback(cameraListener);
    }

    private void refreshResolutionList() {
        // When disconnected, the old list is kept and is not cleared.
        if(camera.isConnected()) {
            resolutions.clear();
            resolutions.addAll(camera.getResolutions());
        }
    }

    private void refreshAlarmRecords() { //刷新并显示移动侦测列表
        // Runs only while connected and while the gate is open. It empties the shown list, resets
        // the retry count and sets the search date to now, so onRecordListLoaded starts counting
        // back from today.
        if(camera.isConnected() && needRecordRefresh) {
            container_alarm_record.setVisibility(View.VISIBLE);
            searchRetryCount = 0;
            alarmRecords.clear();
            recordAdapter.notifyDataSetChanged();
            searchDate = Calendar.getInstance();
            camera.queryRecords(searchDate, 2, 1, 10000);
        }
    }

    /**
     * Turns the brightness button green and shows the shared adjust panel, preset from
     * camera.brightness in the range 0 to 255. Every progress change stores the value and restarts
     * the 500 ms command debounce. Touching the bar cancels the auto-hide, releasing it schedules
     * a hide after 1 s, and opening the panel schedules a hide after 3 s.
     */
    private void showBrightnessPanel() {
        btn_brightness.setImageColorRes(R.color.color_8fc132);
        container_adjust_panel.setVisibility(View.VISIBLE);
        iv_seek_bar_icon.setImageResource(R.mipmap.ic_camera_brightness);
        iv_seek_bar_icon.setImageColorRes(R.color.color_8fc132);
        // The old listener is removed before setMax and setProgress, so moving the bar from code
        // does not store a value or send a command.
        seek_bar.setOnSeekBarChangeListener(null);
        seek_bar.setMax(255);
        seek_bar.setProgress(camera.brightness);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                camera.brightness = progress;
                sendCommandDelayed(DeviceSession.PARAM_BRIGHTNESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting the field to null makes any posted hide task fail its identity check
                // while the user is dragging.
                hideAdjustPanelTask = null;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is stored again on release, and the debounce is restarted
                // with it.
                camera.brightness = seekBar.getProgress();
                sendCommandDelayed(DeviceSession.PARAM_BRIGHTNESS);
                hideAdjustPanelDelayed(1000);
            }
        });
        hideAdjustPanelDelayed(3000);
    }

    /**
     * Works like showBrightnessPanel but with camera.saturation and PARAM_SATURATION. Both panels
     * share one seek bar and icon, so opening one replaces the other's listener.
     */
    private void showSaturationPanel() {
        btn_saturation.setImageColorRes(R.color.color_8fc132);
        container_adjust_panel.setVisibility(View.VISIBLE);
        iv_seek_bar_icon.setImageResource(R.mipmap.ic_camera_saturation);
        iv_seek_bar_icon.setImageColorRes(R.color.color_8fc132);
        seek_bar.setOnSeekBarChangeListener(null);
        seek_bar.setMax(255);
        seek_bar.setProgress(camera.saturation);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                camera.saturation = progress;
                sendCommandDelayed(DeviceSession.PARAM_SATURATION);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                hideAdjustPanelTask = null;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                camera.saturation = seekBar.getProgress();
                sendCommandDelayed(DeviceSession.PARAM_SATURATION);
                hideAdjustPanelDelayed(1000);
            }
        });
        hideAdjustPanelDelayed(3000);
    }

    private boolean checkCameraConnected() {
        // Shows a toast when disconnected; callers skip their action when this returns false.
        boolean connected = camera.isConnected();
        if(!connected) {
            ToastUtils.show(R.string.toast_camera_disconnected);
        }
        return connected;
    }

    @Override
    protected int getLayoutId() {
        // The language is applied here, before the layout id is returned to the base class.
        applyLanguage(LauncherActivity.languageIndex);
        return R.layout.activity_camera_controller_new;
    }


    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        if(deviceOrAuthBean.mDeviceBean != null) {
            if (event instanceof DeviceNameChangedEvent) {
                DeviceNameChangedEvent e = (DeviceNameChangedEvent) event;
                if (e.clientEquipmentId == deviceOrAuthBean.mDeviceBean.clientEquipmentId) {
                    deviceOrAuthBean.equipmentNote = e.equipmentNote;
                    setTitle(deviceOrAuthBean.equipmentNote);
                }
            } else if (event instanceof TypeEvent) {
                if (((TypeEvent) event).type == deviceOrAuthBean.mDeviceBean.clientEquipmentId) {
                    finish();
                }
            }
        }
        if(deviceOrAuthBean != null && event instanceof DeviceIdEvent) {
            DeviceIdEvent e = (DeviceIdEvent) event;
            // A matching DeviceIdEvent reopens the record gate and queries again from today, even
            // if a list was accepted earlier.
            if(e.deviceId.equals(deviceOrAuthBean.equipmentDid)) {
                needRecordRefresh = true;
                refreshAlarmRecords();
            }
        }
    }

    @Override
    protected void initViews() {
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        container_recording.setVisibility(View.GONE);
        container_adjust_panel.setVisibility(View.GONE);
        container_progress_bar.setVisibility(View.GONE);
        // Without a bean the activity finishes and returns, so none of the setup below runs.
        deviceOrAuthBean = (DeviceOrAuthBean) extraSerializable("bean");
        if(deviceOrAuthBean == null) {
            finish();
            return;
        }

        // The share button and the settings button in the title bar are set up only for owned
        // devices; onRightButtonClick likewise acts only for them.
        if(deviceOrAuthBean.mDeviceBean != null) {
            btn_share_device.setVisibility(View.VISIBLE);
            setRightButtonImage(R.mipmap.ic_settings_right);
        }
        else {
            btn_share_device.setVisibility(View.GONE);
        }

        setTitle(deviceOrAuthBean.equipmentNote);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recycler_view_motion_detect.setLayoutManager(layoutManager);
        // The adapter is built on alarmRecords itself, so changing that list and calling
        // notifyDataSetChanged is all that is needed to update the row.
        recycler_view_motion_detect.setAdapter(recordAdapter = new CameraRecordAdapter(alarmRecords));
        container_alarm_record.setVisibility(View.VISIBLE);
        container_press_to_talk.setVisibility(View.GONE);
        container_of_direction.setVisibility(View.GONE);

        ripple_background.stopRipple();

        // On down, if connected, the current audio state is remembered, listening audio is turned
        // off and talk starts. On up or cancel, audio is turned back on only if it was on before,
        // and talk stops. Returning true keeps the gesture on this view until it ends.
        btn_press_to_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(checkCameraConnected()) {
                            audioEnabledBeforeTalk = camera.audioEnabled;
                            camera.disableAudio();
                            camera.startTalk();
                            ripple_background.startRipple();
                            label_hold_to_talk.setText(R.string.speaking);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        {
                            if(audioEnabledBeforeTalk) {
                                camera.enableAudio();
                                // Reset so that a later release without a successful down does not
                                // turn audio back on.
                                audioEnabledBeforeTalk = false;
                            }
                            camera.stopTalk();
                            ripple_background.stopRipple();
                            label_hold_to_talk.setText(R.string.press_to_talk);
                        }
                        break;
                }
                return true;
            }
        });
        attachCamera();

        // Each direction button shows its own sector image while pressed.
        setupPressFeedback(btn_turn_up, iv_turn_up_sector);
        setupPressFeedback(btn_turn_left, iv_turn_left_sector);
        setupPressFeedback(btn_turn_right, iv_turn_right_sector);
        setupPressFeedback(btn_turn_down, iv_turn_down_sector);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        if(deviceOrAuthBean.mDeviceBean != null) {
            CameraSettingsActivity.start(current, deviceOrAuthBean.mDeviceBean);
        }
    }

    /**
     * Debounces commands by 500 ms. The Runnable sends only if it is still the latest task and the
     * session is connected when it runs. Example: changes at 0, 100 and 200 ms post three tasks;
     * only the one posted at 200 ms sends, at 700 ms, using whatever value is in the session field
     * at that moment.
     */
    public void sendCommandDelayed(int command) {
        touched_view.postDelayed(sendCommandTask = new Runnable() {
            @Override
            public void run() {
                if(this == sendCommandTask && camera.isConnected())
                    camera.sendCommand(command);
            }
        }, 500);
    }

    /**
     * Maps indices 0 to 7 to the labels below; any other index returns "Unknown".
     */
    public String resolutionName(int index) {
        String name = "Unknown";
        switch (index) {
            case 0:
                name = "120p";
                break;
            case 1:
                name = "240p";
                break;
            case 2:
                name = "480p";
                break;
            case 3:
                name = "360p";
                break;
            case 4:
                name = "720p";
                break;
            case 5:
                name = "960p";
                break;
            case 6:
                name = "1080p";
                break;
            case 7:
                name = "1296p";
                break;
        }
        return name;
    }

    @Override
    public void showLoading() {
        // Shown by the base class's loading calls and by this screen for the SD card check and
        // session loading.
        container_progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        container_progress_bar.setVisibility(View.GONE);
    }

    /**
     * Handles every control in the layout. Actions on the device are mostly skipped after a toast
     * when checkCameraConnected fails.
     */
    @OnClick({
            R.id.btn_brightness,
            R.id.btn_saturation,
            R.id.btn_snap,
            R.id.btn_talk,
            R.id.tv_resolution,
            R.id.container_adjust_panel,
            R.id.btn_turn_up,
            R.id.btn_turn_down,
            R.id.btn_turn_left,
            R.id.btn_turn_right,
            R.id.btn_flip,
            R.id.btn_camera_audio,
            R.id.btn_close_press_to_talk,
            R.id.btn_camera_record,
            R.id.btn_camera_sd_card_media,
            R.id.btn_recovery,
            R.id.btn_share_device,
            R.id.btn_fullscreen,
            R.id.btn_direction,
            R.id.btn_close_direction,
            R.id.btn_alarm_rec_list,
            R.id.btn_phone_local_media,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alarm_rec_list:
                CameraSDRecordListActivityNew.startAlarmRecords(current, deviceOrAuthBean);
                break;
            case R.id.btn_phone_local_media:
                LocalStorageMediaCenterActivity.startForDevice(current, deviceOrAuthBean.equipmentDid);
                break;
            case R.id.btn_direction:
                container_of_direction.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_close_direction:
                container_of_direction.setVisibility(View.GONE);
                break;
            case R.id.btn_share_device:
                if(deviceOrAuthBean.mDeviceBean != null) {
                    TSCameraUserManagementActivity.start(current, deviceOrAuthBean.mDeviceBean);
                }
                break;
            case R.id.btn_fullscreen:
                // Opens the other controller activity with the same bean.
                CameraControllerActivity.start(current, deviceOrAuthBean);
                break;
            case R.id.btn_close_press_to_talk:
                container_press_to_talk.setVisibility(View.GONE);
                break;
            case R.id.btn_camera_record:
                // Recording requires a connection and a playing stream. Stopping hides the timer
                // at once. Starting asks for storage permission first and starts only if every
                // permission is granted; the green state comes later from onRecordStateChanged.
                if(checkCameraConnected() && camera.playing) {
                    if (camera.recording) {
                        camera.stopRecord();
                        container_recording.setVisibility(View.GONE);
                    }
                    else {
                        PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if(allGranted) {
                                    camera.startRecord(AppConfig.cameraVideosDir);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.btn_camera_sd_card_media:
                if(checkCameraConnected()) {
                    // The flag and the loading view are set before the query. The answer comes
                    // back in onSdCardStatus, which hides the loading view and opens the picker or
                    // shows a toast.
                    sdCardCheckPending = true;
                    showLoading();
                    camera.queryStatus();
                }
                break;
            case R.id.btn_camera_audio:
                if(checkCameraConnected()) {
                    camera.toggleAudio();
                }
                break;
            case R.id.btn_flip:
                if(checkCameraConnected()) {
                    // The flip value toggles between 0 and 3 and is sent at once without the
                    // debounce. The colour is updated here rather than waiting for a callback.
                    camera.flipMode = (byte) (camera.flipMode == 0 ? 3 : 0);
                    camera.sendCommand(DeviceSession.PARAM_FLIP);
                    int color = getResColor(camera.flipMode == 0 ? R.color.gray_666 : R.color.color_8fc132);
                    iv_camera_flip.setImageColor(color);
                    tv_camera_flip.setTextColor(color);
                }
                break;
            case R.id.btn_recovery:
                if(checkCameraConnected()) {
                    camera.recover();
                }
                break;
            case R.id.btn_saturation:
                if(checkCameraConnected()) {
                    showSaturationPanel();
                }
                break;
            case R.id.btn_brightness:
                if(checkCameraConnected()) {
                    showBrightnessPanel();
                }
                break;
            case R.id.btn_snap:
                if(checkCameraConnected() && camera.playing) {
                    PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                        @Override
                        public void onResult(boolean allGranted) {
                            if(allGranted) {
                                camera.takeSnapshot(AppConfig.cameraPicturesDir);
                            }
                        }
                    });
                }
                break;
            case R.id.btn_talk:
                PermissionRequests.requestMicrophone(current, new PermissionRequests.Callback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        // The talk panel toggles only if the microphone is granted and the camera
                        // is connected when the callback runs.
                        if(allGranted && checkCameraConnected()) {
                            container_press_to_talk.setVisibility(container_press_to_talk.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.tv_resolution:
                if(checkCameraConnected()) {
                    // Labels are built from the current resolutions list. The chosen position
                    // indexes back into that same list, so the dialog order and the list order
                    // must match.
                    String[] items = new String[resolutions.size()];
                    for (int i = 0; i < items.length; ++i) {
                        items[i] = resolutionName(resolutions.get(i));
                    }
                    new SingleChoiceDialog(current, items, new SingleChoiceDialog.ChoiceListener() {
                        @Override
                        public void onChoice(SingleChoiceDialog dialog, int position, String value) {
                            camera.resolutionIndex = resolutions.get(position);
                            camera.sendCommand(DeviceSession.PARAM_RESOLUTION);
                            tv_resolution.setText(resolutionName(camera.resolutionIndex));
                        }
                    }).show();
                }
                break;
            case R.id.container_adjust_panel:
                // A tap on the panel hides it immediately and sets the pending hide task to null,
                // so the task does nothing when it runs.
                hideAdjustPanelTask = null;
                container_adjust_panel.setVisibility(View.GONE);
                btn_brightness.setImageColorRes(R.color.white);
                btn_saturation.setImageColorRes(R.color.white);
                break;
            case R.id.btn_turn_left:
                if(checkCameraConnected()) {
                    // Each direction sends one pan-tilt step per click.
                    camera.ptzLeft();
                }
                break;
            case R.id.btn_turn_up:
                if(checkCameraConnected()) {
                    camera.ptzUp();
                }
                break;
            case R.id.btn_turn_down:
                if(checkCameraConnected()) {
                    camera.ptzDown();
                }
                break;
            case R.id.btn_turn_right:
                if(checkCameraConnected()) {
                    camera.ptzRight();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        System.out.println(newConfig);
        // The base class handles the change; the configuration is printed before and after that
        // call.
        super.onConfigurationChanged(newConfig);
        System.out.println(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Setting both task fields to null makes pending Runnables fail their identity check
        // before they read the camera field, which is set to null below.
        sendCommandTask = null;
        // Recording, talk and audio are stopped before the disconnect, and the listener is removed
        // last, so no further callbacks reach this activity.
        camera.stopRecord();
        container_recording.setVisibility(View.GONE);
        camera.stopTalk();
        camera.disableAudio();
        camera.disconnect();
        camera.removeCallback(cameraListener);
        camera = null;
        hideAdjustPanelTask = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video view is detached while paused and reattached in onResume.
        touched_view.deattachCamera();
    }

    @Override
    protected void onResume() {
        // The language is applied again, and the lists are refreshed; both refreshers do nothing
        // until connected. Then the view is attached, and the screen either keeps a playing
        // stream, starts live view on a live connection, or connects. In the last case onConnected
        // starts live view.
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();
        refreshResolutionList();
        refreshAlarmRecords();
        camera.attachView(touched_view);
        if(camera.playing) {
            //do nothing
        }
        else if(camera.isConnected()) {
            camera.startLive();
        }
        else {
            camera.connect();
        }
    }

    /**
     * Adapter over alarmRecords that creates one CameraRecordViewHolder per row.
     */
    private class CameraRecordAdapter extends BaseHeaderFooterAdapter<REC_FILE_INFO> {
        public CameraRecordAdapter(List<REC_FILE_INFO> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<REC_FILE_INFO> createDataViewHolder(ViewGroup parent, int viewType) {
            return new CameraRecordViewHolder(parent);
        }
    }

    /**
     * One alarm record row showing its start time and length. Tapping the row opens playback.
     */
    private class CameraRecordViewHolder extends ItemViewHolder<REC_FILE_INFO> implements View.OnClickListener {
        View itemContainer = findView(R.id.container_of_item);
        View dividerRight = findView(R.id.divider_right);
        TextView dateText = findView(R.id.tv_date);
        TextView durationText = findView(R.id.tv_duration);

        public CameraRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_alarm_record);
            itemContainer.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // The divider is hidden on the last item, so only the gaps between items show a line.
            dividerRight.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
            // The start time text is parsed with the pattern that the sort also relies on, then
            // shown as month-day hour:minute. The length is formatted from its seconds field.
            Date date = TimeUtils.parseDate("yyyy-MM-dd HH:mm:ss", data.getchStartTime());
            dateText.setText(TimeUtils.formatDateWithPattern(date, "MM-dd HH:mm"));
            durationText.setText(TimeUtils.formatDuration(data.getnTimeLen_sec()));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_item:
                    // Opens playback with the shared session, the tapped record, the full sorted
                    // list and the locale for the current language index.
                    CameraPlayBackActivity.start(current, camera, data, alarmRecords, resolveLocale(LauncherActivity.languageIndex));
                    break;
            }
        }
    }
}
