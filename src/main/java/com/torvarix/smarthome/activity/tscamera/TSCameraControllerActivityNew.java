/*
 * Shows and controls one camera device whose identifier comes from a DeviceOrAuthBean passed in
 * the "bean" extra. initViews reads that bean, sets up the views and calls attachCamera, which
 * gets the camera object, registers the shared callback and starts battery polling. onResume
 * attaches the surface and starts play or a connection. Camera results come back through the
 * callback, which redraws buttons, battery and recording state, saves snapshots and recordings to
 * the media database, and fills recordList with type "2" records from the newest day that has any.
 * onDestroy stops each camera activity and disconnects.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.activity.camera.CameraSDRecordTypePickerActivity;
import com.torvarix.smarthome.activity.other.LocalStorageMediaCenterActivity;
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.NameEvent;
import com.torvarix.smarthome.event.TypeEvent;
import com.torvarix.smarthome.view.MyRippleBackground;
import com.karumi.dexter.PermissionRequests;
import com.ixretro.play.HGTSAllConfigs;
import com.ixretro.play.HGTSBatteryStatus;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;
import com.ixretro.play.HGTSErrCode;
import com.ixretro.play.HGTSRecordInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.event.Event;
import org.hg.library.util.FileUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGColoredImageView;

public class TSCameraControllerActivityNew extends BaseActivity {

    @BindView(R.id.recycler_view_motion_detect)
    RecyclerView recycler_view_motion_detect;
    @BindView(R.id.surface_view)
    SurfaceView surface_view;
    @BindView(R.id.btn_share_device)
    View btn_share_device;
    @BindView(R.id.ripple_background)
    MyRippleBackground ripple_background;
    @BindView(R.id.container_alarm_record)
    View container_alarm_record;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.iv_record)
    HGColoredImageView iv_record;
    @BindView(R.id.iv_audio)
    HGColoredImageView iv_audio;
    @BindView(R.id.iv_camera_flip)
    HGColoredImageView iv_camera_flip;
    @BindView(R.id.tv_camera_scene)
    TextView tv_camera_scene;
    @BindView(R.id.tv_camera_flip)
    TextView tv_camera_flip;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_camera_record)
    TextView tv_camera_record;
    @BindView(R.id.tv_camera_audio)
    TextView tv_camera_audio;
    @BindView(R.id.btn_replay)
    View btn_replay;
    @BindView(R.id.container_recording)
    View container_recording;
    @BindView(R.id.tv_recording_time)
    TextView tv_recording_time;
    @BindView(R.id.label_hold_to_talk)
    TextView label_hold_to_talk;
    @BindView(R.id.container_press_to_talk)
    View container_press_to_talk;
    @BindView(R.id.btn_press_to_talk)
    View btn_press_to_talk;
    @BindView(R.id.progress_bar_battery)
    ProgressBar progress_bar_battery;
    @BindView(R.id.container_progress_bar_battery)
    View container_progress_bar_battery;

    /**
     * Set from the "bean" extra in initViews. When mDeviceBean is non-null, the share button, the
     * settings button and DeviceBean-only actions are enabled.
     */
    private DeviceOrAuthBean deviceInfo;
    /**
     * Created in initViews over the same recordList instance, so after recordList changes, only
     * notifyDataSetChanged is needed.
     */
    private TSCameraControllerActivityNew.RecordAdapter recordAdapter;
    /**
     * Records whether camera audio was playing when the talk button went down, so the release can
     * restart it.
     */
    private boolean audioWasPlaying;
    /**
     * Obtained in attachCamera and set to null in onDestroy; most handlers use it without a null
     * check, so they rely on attachCamera having run.
     */
    private HGTSCameraObj camera;
    /**
     * Identifies the current battery poll; a queued runnable keeps the loop going only while it is
     * still this value, so replacing or nulling it ends the older chain.
     */
    private Runnable batteryRunnable;
    /**
     * Day whose record list is being requested; refreshAlarmRecords sets it to now and each empty
     * result moves it one day back.
     */
    private Calendar recordDate;
    /**
     * Number of earlier days already tried in the current record search; refreshAlarmRecords
     * resets it to 0.
     */
    private int retryCount;
    /**
     * Gates both the record request and the handling of its result. It becomes false after a list
     * is accepted and true again only on a NameEvent for this device, so later resumes and
     * reconnects do not reload the list.
     */
    private boolean needRefreshRecords = true;
    /**
     * Shared by the adapter and handed whole to the playback screen when an item is clicked.
     */
    private List<HGTSRecordInfo> recordList = new ArrayList<>();

    /**
     * Wraps the bean in DeviceOrAuthBean under the "bean" key that initViews reads; the DeviceBean
     * overload below differs only in the constructor used.
     */
    public static void start(Context context, DeviceAuthBean deviceAuthBean) {
        Intent intent = new Intent(context, TSCameraControllerActivityNew.class);
        intent.putExtra("bean", new DeviceOrAuthBean(deviceAuthBean));
        context.startActivity(intent);
    }

    public static void start(Context context, DeviceBean deviceBean) {
        Intent intent = new Intent(context, TSCameraControllerActivityNew.class);
        intent.putExtra("bean", new DeviceOrAuthBean(deviceBean));
        context.startActivity(intent);
    }

    /**
     * One instance is registered in attachCamera and removed in onDestroy.
     */
    private HGTSCallback callback = new HGTSCallback() {
        @Override
        public void onSnapshotResult(Bitmap bitmap) {
            // The file is named from the current time to the millisecond (17 digits plus ".jpg")
            // and saved under AppConfig.cameraPicturesDir. It is stored with media type 1 and the
            // success toast shown only when the file exists and is non-empty.
            if (bitmap != null) {
                String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()) + ".jpg";
                File file = new File(AppConfig.cameraPicturesDir, fileName);
                FileUtils.saveBitmap(file, bitmap);
                if (file.exists() && file.length() > 0) {
                    CameraMediaDatabase.getInstance().saveMedia(new CameraMediaBean(
                            AppPreferences.getLoginUser().id,
                            deviceInfo.equipmentDid,
                            1, file.getAbsolutePath()));
                    ToastUtils.show(R.string.snapshot_success);
                }
            }
        }

        @Override
        public void onSetSceneResult(int i) {
            // Ends the loading state that the scene dialog's choice started, then redraws from the
            // cached configs.
            hideLoading();
            showFlipAndBattery();
        }

        @Override
        public void onSetFlipResult(int i) {
            // Reads the flip state from the cached configs, not from the result code, so the
            // colour follows whatever mConfigs holds after the toggle.
            int color = getResColor(camera.mConfigs.isFlip() ? R.color.color_8fc132 : R.color.gray_666);
            iv_camera_flip.setImageColor(color);
            tv_camera_flip.setTextColor(color);
        }

        @Override
        public void onGetRecListResult(int code, List<HGTSRecordInfo> list) {
            if (needRefreshRecords) {
                // Drops every record whose type is not "2" from the delivered list in place. The
                // i-- after each removal re-checks the element that shifted into index i. For
                // example, types [1,1,2] leave only the "2" entry.
                for (int i = 0; i < list.size(); i++) {
                    if (!"2".equals(list.get(i).type)) {
                        list.remove(i);
                        i--;
                    }
                }
                if (list.size() == 0 && retryCount < 3) { // 没有找到图片或视频，则获取前一天的
                    // retryCount starts at 0 in refreshAlarmRecords. Counting today, at most four days
                    // are queried before an empty result is accepted. recordDate moves back one
                    // day per retry.
                    retryCount++;
                    recordDate.add(Calendar.DATE, -1);
                    camera.getRecList(recordDate);
                } else {
                    // Accepts the list, even if empty once retries run out. It clears the flag
                    // first so repeated deliveries are ignored.
                    needRefreshRecords = false;
                    recordList.clear();
                    for (HGTSRecordInfo recordInfo : list) {
                        if ("2".equals(recordInfo.type)) {
                            recordList.add(recordInfo);
                        }
                    }
                    // Orders records by descending string comparison of file names, so a name that
                    // sorts later lexically appears first in the list.
                    Collections.sort(recordList, new Comparator<HGTSRecordInfo>() {
                        @Override
                        public int compare(HGTSRecordInfo o1, HGTSRecordInfo o2) {
                            return o2.file.compareTo(o1.file);
                        }
                    });
                    recordAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onConnecting() {
            showLoading();
        }

        @Override
        public void onConnected() {
            // Playback starts only while the activity is resumed; otherwise onResume starts it
            // later. The record refresh runs in both cases.
            hideLoading();
            if (resumed) {
                btn_replay.setVisibility(View.GONE);
                camera.startPlay();
            }
            refreshAlarmRecords();
        }

        @Override
        public void onConnectFailed(int result) {
            hideLoading();
            // Shows the replay button so the user can retry; its handler connects again when still
            // disconnected.
            btn_replay.setVisibility(View.VISIBLE);
            ToastUtils.showLong(R.string.connect_failed, HGTSErrCode.getFailedReason(result));
        }

        @Override
        public void onDisconnected() {
            hideLoading();
            // While resumed, a disconnect leads straight to playing again if the camera reports
            // connected, or to a new connect call otherwise.
            if (resumed) {
                btn_replay.setVisibility(View.GONE);
                if (camera.isConnected()) {
                    camera.startPlay();
                } else {
                    camera.connect();
                }
            }
        }

        @Override
        public void onRecordCountDown(int elapsed) {
            showRecordingTime(elapsed);
        }

        @Override
        public void onStartPlay() {
            // Detaches before attaching so the surface view is bound once to the new stream;
            // skipped when not resumed, since onResume attaches it later.
            if (resumed) {
                camera.deattachSurfaceView();
                camera.attachSurfaceView(surface_view);
            }
        }

        @Override
        public void onStartPlayFailed() {
            btn_replay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStartAudio() {
            iv_audio.setImageColorRes(R.color.color_8fc132);
            tv_camera_audio.setTextColor(getResColor(R.color.color_8fc132));
        }

        @Override
        public void onStopAudio() {
            iv_audio.setImageColorRes(R.color.gray_666);
            tv_camera_audio.setTextColor(getResColor(R.color.gray_666));
        }

        @Override
        public void onStartRecord(String filePath) {
            // Turns the record button green and shows the recording banner; the banner's text is
            // filled by onRecordCountDown through showRecordingTime.
            iv_record.setImageColorRes(R.color.color_8fc132);
            tv_camera_record.setTextColor(getResColor(R.color.color_8fc132));
            container_recording.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopRecord(String filePath) {
            iv_record.setImageColorRes(R.color.gray_666);
            tv_camera_record.setTextColor(getResColor(R.color.gray_666));
            container_recording.setVisibility(View.GONE);
            // The recording counts as successful only if the file at filePath exists and is
            // non-empty. It is then stored with media type 2; otherwise a failure toast is shown
            // and nothing is saved.
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_success));
                CameraMediaDatabase.getInstance().saveMedia(new CameraMediaBean(
                        AppPreferences.getLoginUser().id,
                        deviceInfo.equipmentDid,
                        2, filePath));
            } else {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_failed));
            }
        }

        @Override
        public void onGetBatteryStatus(int errorCode, HGTSBatteryStatus status) {
            // Both battery and config results redraw only on error code 0; on failure the previous
            // display stays.
            if (errorCode == 0) {
                showFlipAndBattery();
            }
        }

        @Override
        public void onGetAllConfigsResult(int errorCode, HGTSAllConfigs cfgs) {
            if (errorCode == 0) {
                showFlipAndBattery();
            }
        }
    };

    /**
     * Produces the localized "recording" label followed by mm:ss of the elapsed seconds.
     */
    private void showRecordingTime(int elapsed) {
        tv_recording_time.setText(String.format("%s %s", ResUtils.getString(R.string.recording), formatTime(elapsed)));
    }

    /**
     * Splits seconds into minutes and seconds; 125 gives 2 and 5, so "02:05". Minutes are not
     * capped at 59, so 6000 gives "100:00".
     */
    private String formatTime(int timeInSeconds) {
        int seconds = timeInSeconds % 60;
        int minutes = timeInSeconds / 60;
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    /**
     * Pads single digits with a leading zero: 0 gives "00", 7 gives "07", 42 gives "42".
     */
    private String twoDigits(int number) {
        if (number == 0) {
            return "00";
        } else if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    private void attachCamera() {
        // The callback is registered before getAllConfigs so the configs result is delivered here.
        // showFlipAndBattery then draws the cached state at once.
        camera = HGTSCameraManager.getCamObj(deviceInfo.equipmentDid);
        camera.addCallback(callback);
        // Requests fresh configs and starts the 2.5 second battery loop. The final call draws
        // whatever the camera object already holds until those results arrive.
        camera.getAllConfigs();
        startBatteryPolling();
        showFlipAndBattery();
    }

    // 已连接时从当天开始加载告警录像列表
    private void refreshAlarmRecords() {
        // Does nothing when disconnected; onConnected calls this again once the connection is up.
        if (camera.isConnected()) {
            if (needRefreshRecords) {
                container_alarm_record.setVisibility(View.VISIBLE);
                // Resets the retry count, empties the shown list and starts from the current day.
                // onGetRecListResult then walks back up to three days if needed.
                retryCount = 0;
                recordList.clear();
                recordAdapter.notifyDataSetChanged();
                recordDate = Calendar.getInstance();
                camera.getRecList(recordDate); // 获取当天的记录
            }
        }
    }

    /**
     * This redraws the flip colour and battery display from the camera's cached mConfigs and
     * mBatteryStatus. It runs after configs, battery or scene results arrive, and once in
     * attachCamera.
     */
    private void showFlipAndBattery() {
        int color = getResColor(camera.mConfigs.isFlip() ? R.color.color_8fc132 : R.color.gray_666);
        iv_camera_flip.setImageColor(color);
        tv_camera_flip.setTextColor(color);
        // Resets the battery area to the icon-only state before choosing what to show, so a
        // progress bar left visible from an earlier call is hidden again.
        int status = camera.mBatteryStatus.status;
        this.iv_battery.setVisibility(View.VISIBLE);
        this.container_progress_bar_battery.setVisibility(View.GONE);
        // Status 0 or 1 with a positive percent shows the progress bar at that percent, for
        // example 57. With percent 0 the normal icon is shown. Status 2 shows the low icon, 3 or 4
        // the charging icon, and any other status keeps the previous icon image.
        if (status == 0 || status == 1) {
            if (camera.mBatteryStatus.percent > 0) {
                this.progress_bar_battery.setProgress(camera.mBatteryStatus.percent);
                this.iv_battery.setVisibility(View.GONE);
                this.container_progress_bar_battery.setVisibility(View.VISIBLE);
            } else {
                this.iv_battery.setImageResource(R.mipmap.ic_battery_normal);
            }
        } else if (status == 2) {
            this.iv_battery.setImageResource(R.mipmap.ic_battery_low);
        } else if (status == 3 || status == 4) {
            this.iv_battery.setImageResource(R.mipmap.ic_battery_charging);
        }
        // The text always shows the raw percent, so 57 becomes "57%" and a zero percent shows
        // "0%".
        tv_battery.setText(String.format(Locale.getDefault(), "%d%%", camera.mBatteryStatus.percent));
    }

    /**
     * Returns the camera's connection state and shows the disconnected toast when it is false, so
     * callers only need the boolean.
     */
    private boolean checkConnected() {
        boolean connected = camera.isConnected();
        if (!connected) {
            ToastUtils.show(R.string.toast_camera_disconnected);
        }
        return connected;
    }

    private void startBatteryPolling() {
        // The first request happens at once; later ones follow every 2500 ms through
        // requestBatteryStatus rescheduling itself.
        requestBatteryStatus();
    }

    private void stopBatteryPolling() {
        // Clearing the token makes the already-posted runnable see itself as stale and not
        // reschedule, which ends the loop.
        batteryRunnable = null;
    }

    private void requestBatteryStatus() {
        // The request is sent only when connected, but the next poll is scheduled in every case,
        // so the loop keeps running across disconnects.
        if (camera != null) {
            if (camera.isConnected()) {
                camera.getBatteryStatus();
            }
        }
        // Assigns the new runnable as the current token at posting time. The identity check inside
        // then lets only the most recently posted runnable continue the chain.
        iv_battery.postDelayed(batteryRunnable = new Runnable() {
            @Override
            public void run() {
                if (this == batteryRunnable) {
                    requestBatteryStatus();
                }
            }
        }, 2500);
    }

    @Override
    protected int getLayoutId() {
        // Applies the saved language before the layout is returned, so the inflated views use that
        // language.
        applyLanguage(LauncherActivity.languageIndex);
        return R.layout.activity_tscamera_controller_new;
    }


    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Name and removal events are matched by the DeviceBean's clientEquipmentId, so they apply
        // only when this screen was opened with a DeviceBean.
        if (deviceInfo.mDeviceBean != null) {
            if (event instanceof DeviceNameChangedEvent) {
                DeviceNameChangedEvent nameEvent = (DeviceNameChangedEvent) event;
                // A matching rename updates both the bean's note and the screen title.
                if (nameEvent.clientEquipmentId == deviceInfo.mDeviceBean.clientEquipmentId) {
                    deviceInfo.equipmentNote = nameEvent.equipmentNote;
                    setTitle(deviceInfo.equipmentNote);
                }
            } else if (event instanceof TypeEvent) {
                // A TypeEvent whose type equals this device's clientEquipmentId closes the screen.
                if (((TypeEvent) event).type == deviceInfo.mDeviceBean.clientEquipmentId) {
                    finish();
                }
            }
        }
        if (deviceInfo != null) {
            if (event instanceof NameEvent) {
                // A NameEvent carrying this device's identifier re-arms needRefreshRecords and
                // reloads the record list from the current day.
                if (((NameEvent) event).name.equals(deviceInfo.equipmentDid)) {
                    needRefreshRecords = true;
                    refreshAlarmRecords();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Keeps the screen on while this activity is shown. The recording banner and replay button
        // start hidden until camera callbacks show them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.container_recording.setVisibility(View.GONE);
        this.btn_replay.setVisibility(View.GONE);
        deviceInfo = (DeviceOrAuthBean) extraSerializable("bean");
        // Without a bean the activity finishes before attachCamera, so camera stays null;
        // onDestroy handles that case.
        if (deviceInfo == null) {
            finish();
            return;
        }
        // Sharing and the settings button are offered only when the bean wraps a DeviceBean;
        // onRightButtonClick repeats the same check.
        if (deviceInfo.mDeviceBean != null) {
            btn_share_device.setVisibility(View.VISIBLE);
            setRightButtonImage(R.mipmap.ic_settings_right);
        } else {
            btn_share_device.setVisibility(View.GONE);
        }
        setTitle(deviceInfo.equipmentNote);
        recycler_view_motion_detect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_motion_detect.setAdapter(recordAdapter = new TSCameraControllerActivityNew.RecordAdapter(recordList));

        // The talk panel starts hidden and the ripple stopped; btn_talk toggles the panel.
        container_press_to_talk.setVisibility(View.GONE);
        container_alarm_record.setVisibility(View.VISIBLE);
        ripple_background.stopRipple();

        btn_press_to_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding the button talks and releasing stops. Returning true for every event
                // keeps this view receiving the ACTION_UP or ACTION_CANCEL that follows
                // ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (checkConnected()) {
                            // Audio playback is stopped while talking, and its previous state is
                            // saved so the release can restore it.
                            audioWasPlaying = camera.mIsAudioPlaying;
                            camera.stopAudio();
                            camera.startTalk();

                            ripple_background.startRipple();
                            label_hold_to_talk.setText(R.string.speaking);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Audio is restarted only if it was playing before the press and the
                        // camera is still connected. stopTalk runs in every case.
                        if (checkConnected() && audioWasPlaying) {
                           camera.startAudio();
                        }
                        camera.stopTalk();
                        // Stopping the ripple and resetting the label are posted to the ripple
                        // view rather than done inline.
                        ripple_background.post(new Runnable() {
                            @Override
                            public void run() {
                                ripple_background.stopRipple();
                                label_hold_to_talk.setText(R.string.press_to_talk);
                            }
                        });
                        break;
                    }
                }
                return true;
            }
        });
        // Runs last, after the adapter exists, because camera results may call
        // recordAdapter.notifyDataSetChanged.
        attachCamera();
    }

    @Override
    protected void onRightButtonClick() {
        if (deviceInfo.mDeviceBean != null) {
            TSCameraSettingsActivity.start(current, deviceInfo.mDeviceBean, false);
        }
    }

    @OnClick({
            R.id.btn_scene,
            R.id.btn_camera_record,
            R.id.btn_camera_audio,
            R.id.btn_phone_local_media,
            R.id.btn_close_press_to_talk,
            R.id.btn_snap,
            R.id.btn_replay,
            R.id.btn_camera_flip,
            R.id.btn_talk,
            R.id.btn_camera_sd_card_media,
            R.id.btn_share_device,
            R.id.btn_alarm_rec_list,
            R.id.btn_fullscreen,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_device:
                if (deviceInfo.mDeviceBean != null) {
                    TSCameraUserManagementActivity.start(current, deviceInfo.mDeviceBean);
                }
                break;
            case R.id.btn_camera_sd_card_media:
                // An SD total of 0 or less is treated as no card and shows a toast instead of
                // opening the picker. The picker is started with whichever bean the screen holds.
                if (camera.mConfigs.sd_total > 0) {
                    if (deviceInfo.mDeviceBean != null) {
                        CameraSDRecordTypePickerActivity.startFromDevice(current, deviceInfo.mDeviceBean);
                    } else {
                        CameraSDRecordTypePickerActivity.startFromAuth(current, deviceInfo.mAuthBean);
                    }
                } else {
                    ToastUtils.show(R.string.sd_card_status_no_sd_card);
                }
                break;
            case R.id.btn_fullscreen:
                TSCameraControllerActivity.start(current, deviceInfo);
                break;
            case R.id.btn_alarm_rec_list:
                TSCameraSDRecordListActivity.startNewAlarms(current, deviceInfo);
                break;
            case R.id.btn_phone_local_media:
                LocalStorageMediaCenterActivity.startForDevice(current, deviceInfo.equipmentDid);
                break;
            case R.id.btn_camera_flip:
                if (checkConnected()) {
                    camera.toggleFlip();
                }
                break;
            case R.id.btn_talk:
                // The talk panel toggles only after microphone permission is granted and the
                // camera is connected.
                PermissionRequests.requestMicrophone(current, new PermissionRequests.Callback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted && checkConnected()) {
                            container_press_to_talk.setVisibility(container_press_to_talk.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.btn_replay:
                // Hides the replay button, then either plays on the existing connection or
                // connects first; onConnected starts playback afterwards.
                btn_replay.setVisibility(View.GONE);
                if (camera.isConnected()) {
                    camera.startPlay();
                } else {
                    camera.connect();
                }
                break;
            case R.id.btn_close_press_to_talk:
                container_press_to_talk.setVisibility(View.GONE);
                break;
            case R.id.btn_snap:
                // A snapshot needs a connection, playing video and storage permission; the image
                // arrives later in onSnapshotResult.
                if (checkConnected() && camera.mIsVideoPlaying) {
                    PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                camera.snapshot();
                            }
                        }
                    });
                }
                break;
            case R.id.btn_camera_audio:
                if (checkConnected()) {
                    camera.toggleAudio();
                }
                break;
            case R.id.btn_camera_record:
                // Recording toggles on the camera's mIsRecording flag. Stopping hides the banner
                // at once. Starting waits for storage permission, and onStartRecord shows the
                // banner.
                if (checkConnected() && camera.mIsVideoPlaying) {
                    if (camera.mIsRecording) {
                        camera.stopRecord();
                        container_recording.setVisibility(View.GONE);
                    } else {
                        PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    camera.startRecord(AppConfig.cameraVideosDir);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.btn_scene:
                // The five labels map to scene indexes 0 to 4. The dialog preselects the cached
                // scene, and the chosen index goes straight to setScene.
                String[] texts = {
                        ResUtils.getString(R.string.camera_scene_close),
                        ResUtils.getString(R.string.camera_scene_1),
                        ResUtils.getString(R.string.camera_scene_2),
                        ResUtils.getString(R.string.camera_scene_3),
                        ResUtils.getString(R.string.camera_scene_4),
                };
                new SingleChoiceDialog(current, texts, camera.mConfigs.scene, R.color.color_8fc132, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int index, String text) {
                        // Loading stays visible until onSetSceneResult hides it.
                        showLoading();
                        camera.setScene(index);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the battery token first, so a pending poll stops even when the camera was never
        // attached.
        stopBatteryPolling();
        if (camera == null) {
            super.onDestroy();
            return;
        }
        // Stops recording, talk, audio and playback, removes this activity's callback, and
        // disconnects before the reference is cleared.
        camera.stopRecord();
        container_recording.setVisibility(View.GONE);
        camera.stopTalk();
        camera.stopAudio();
        camera.stopPlay();
        camera.removeCallback(callback);
        camera.disconnect();
        camera = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Detaching the surface here pairs with the attach in onResume.
        camera.deattachSurfaceView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();

        System.out.println("onResume");

        // Re-attaches the surface and tries a record refresh. When video is already playing,
        // nothing more is needed.
        camera.attachSurfaceView(surface_view);
        refreshAlarmRecords();
        if (camera.mIsVideoPlaying) {
            return;
        }

        btn_replay.setVisibility(View.GONE);
        // Plays on an existing connection. A connection already in progress only shows loading and
        // waits for onConnected, so no second connect is started.
        if (camera.isConnected()) {
            camera.startPlay();
        } else if (camera.mIsConnecting) {
            showLoading();
        } else {
            camera.connect();
        }
    }

    /**
     * Feeds recordList to the horizontal alarm list; each row is a RecordItemHolder.
     */
    private class RecordAdapter extends BaseHeaderFooterAdapter<HGTSRecordInfo> {

        public RecordAdapter(List<HGTSRecordInfo> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<HGTSRecordInfo> createDataViewHolder(ViewGroup parent, int viewType) {
            return new TSCameraControllerActivityNew.RecordItemHolder(parent);
        }
    }

    private class RecordItemHolder extends ItemViewHolder<HGTSRecordInfo> implements View.OnClickListener {

        View itemContainer;
        View divider;
        TextView dateText;
        TextView durationText;

        public RecordItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_alarm_record);
            itemContainer = this.findView(R.id.container_of_item);
            itemContainer.setOnClickListener(this);
            divider = findView(R.id.divider_right);
            dateText = findView(R.id.tv_date);
            durationText = findView(R.id.tv_duration);
        }

        /**
         * Hides the divider after the last item. The record's "yyyyMMdd" date is shown as "MM-dd"
         * with the file's hour and minute, and its "last" field is parsed as a duration, with 0 if
         * it is not a number.
         */
        @Override
        protected void onBind() {
            this.divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
            Date date = TimeUtils.parseDate("yyyyMMdd", this.data.date);
            dateText.setText(String.format("%s %s", TimeUtils.formatDateWithPattern(date, "MM-dd"), data.getFileTimeHM()));
            durationText.setText(TimeUtils.formatDuration(NumberUtils.parseInt(this.data.last, 0)));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.container_of_item:
                    // Opens playback at this record and passes the whole recordList along with the
                    // locale derived from the current language index.
                    TSCameraPlayBackActivity.start(current, deviceInfo.equipmentDid, data, recordList, resolveLocale(LauncherActivity.languageIndex));
                    break;
            }
        }
    }
}
