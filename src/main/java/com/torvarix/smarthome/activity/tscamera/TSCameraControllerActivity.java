/*
 * Shows live video from the camera device passed in through start and offers controls for scene,
 * snapshot, recording, audio, two-way talk and flip. initViews reads the device bean, gets the
 * camera object by the device's equipmentDid and registers cameraCallback; onResume then attaches
 * the surface and starts playback or connects. Button handlers call camera methods, and the
 * camera's replies arrive through cameraCallback, which recolours icons, refreshes the scene and
 * battery display and saves captured media to CameraMediaDatabase. The title, bottom and right
 * bars hide on their own 5 seconds after the last scheduled hide, and a tap on the video toggles
 * them.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.view.MyRippleBackground;
import com.karumi.dexter.PermissionRequests;
import com.ixretro.play.HGTSAllConfigs;
import com.ixretro.play.HGTSBatteryStatus;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.hg.library.util.AnimationUtils;
import org.hg.library.util.FileUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGColoredImageView;

public class TSCameraControllerActivity extends BaseActivity {

    @BindView(R.id.surface_view)
    SurfaceView surface_view;

    @BindView(R.id.container_title_bar)
    View container_title_bar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.container_recording)
    View container_recording;
    @BindView(R.id.tv_recording_time)
    TextView tv_recording_time;

    /**
     * Order matters: the index of each view here is the scene number, so close is scene 0 and
     * tv_camera_scene_1 to tv_camera_scene_5 are scenes 1 to 5, both when sending setScene and
     * when refreshBattery picks the highlighted entry.
     */
    @BindViews({
            R.id.tv_camera_scene_close,
            R.id.tv_camera_scene_1,
            R.id.tv_camera_scene_2,
            R.id.tv_camera_scene_3,
            R.id.tv_camera_scene_4,
            R.id.tv_camera_scene_5})
    TextView[] tv_camera_scenes;
    @BindView(R.id.container_camera_scene)
    View container_camera_scene;
    @BindView(R.id.container_menu_right)
    View container_menu_right;
    @BindView(R.id.iv_audio)
    HGColoredImageView iv_audio;
    @BindView(R.id.iv_talk)
    HGColoredImageView iv_talk;
    @BindView(R.id.container_press_to_talk)
    View container_press_to_talk;
    @BindView(R.id.ripple_background)
    MyRippleBackground ripple_background;
    @BindView(R.id.btn_press_to_talk)
    View btn_press_to_talk;

    @BindView(R.id.container_menu_bottom)
    View container_menu_bottom;
    @BindView(R.id.iv_record)
    HGColoredImageView iv_record;

    @BindView(R.id.container_progress_bar_battery)
    View container_progress_bar_battery;
    @BindView(R.id.progress_bar_battery)
    ProgressBar progress_bar_battery;

    @BindView(R.id.btn_recovery)
    HGColoredImageView btn_recovery;
    /**
     * Read from the "bean" extra in initViews; its equipmentDid selects the camera and is stored
     * with every saved media entry.
     */
    private DeviceOrAuthBean device;

    /**
     * The extra key "bean" must match the key initViews reads, or the activity finishes at once.
     */
    public static void start(Context context, DeviceOrAuthBean device) {
        Intent it = new Intent(context, TSCameraControllerActivity.class);
        it.putExtra("bean", device);
        context.startActivity(it);
    }

    /**
     * Makes the recording bar visible as well, so each countdown tick from the camera also
     * re-shows it.
     */
    private void showRecordingTime(int seconds) {
        tv_recording_time.setText(String.format("%s %s", ResUtils.getString(R.string.recording), formatDuration(seconds)));
        container_recording.setVisibility(View.VISIBLE);
    }

    /**
     * Splits whole seconds into minutes and seconds, for example 75 gives 75 % 60 = 15 and 75 / 60
     * = 1, so "01:15"; minutes are not wrapped into hours, so 6000 gives "100:00".
     */
    private String formatDuration(int duration) {
        int seconds = duration % 60;
        duration /= 60;
        return twoDigits(duration) + ":" + twoDigits(seconds);
    }

    /**
     * Pads single digits with a leading zero, so 0 gives "00", 7 gives "07" and 12 stays "12".
     */
    private String twoDigits(int num) {
        return num == 0 ? "00" : num < 10 ? ("0" + num) : String.valueOf(num);
    }

    /**
     * Set once in initCamera and cleared in onDestroy; most methods use it without a null check,
     * so they rely on initCamera having run.
     */
    private HGTSCameraObj camera;

    /**
     * Registering the callback before refreshBattery lets later camera replies update the views,
     * while refreshBattery paints the state the camera object already holds.
     */
    private void initCamera() {
        camera = HGTSCameraManager.getCamObj(device.equipmentDid);
        camera.addCallback(cameraCallback);
        refreshBattery();
    }

    private HGTSCallback cameraCallback = new HGTSCallback() {
        @Override
        public void onConnecting() {
            showLoading();
        }

        @Override
        public void onConnected() {
            hideLoading();
        }

        @Override
        public void onConnectFailed(int errorid) {
            // The error id is not used; the only effect is ending the loading indicator shown by
            // onConnecting.
            hideLoading();
        }

        @Override
        public void onSetSceneResult(int nResult) {
            // Ends the loading indicator started by the scene buttons in onClick; nResult is not
            // checked, and the highlight is redrawn from camera.mConfigs.scene rather than from
            // the requested scene.
            hideLoading();
            refreshBattery();
        }

        @Override
        public void onSetFlipResult(int nResult) {
            // The colour follows camera.mConfigs.isFlip(), not nResult, so the button shows
            // whatever flip state the camera object holds after the reply.
            btn_recovery.setImageColorRes(camera.mConfigs.isFlip() ? R.color.color_8fc132 : R.color.white);
        }

        @Override
        public void onGetAllConfigsResult(int i, HGTSAllConfigs hgtsAllConfigs) {
            refreshBattery();
        }

        @Override
        public void onGetBatteryStatus(int i, HGTSBatteryStatus hgtsBatteryStatus) {
            // Only a result of 0 triggers a redraw; any other value leaves the battery display as
            // it was.
            if (i == 0) {
                refreshBattery();
            }
        }

        @Override
        public void onRecordCountDown(int nSettingRecTime) {
            showRecordingTime(nSettingRecTime);
        }

        @Override
        public void onSnapshotResult(Bitmap bitmap) {
            if (bitmap != null) {
                // The timestamp pattern down to milliseconds gives a 17-digit name, so two
                // snapshots taken in the same second still get different files.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()) + ".jpg";
                File file = new File(AppConfig.cameraPicturesDir, fileName);
                FileUtils.saveBitmap(file, bitmap);
                // The database entry and success toast happen only when the file exists and is
                // non-empty; a null bitmap or failed write does nothing and shows no message.
                if (file.exists() && file.length() > 0) {
                    // Snapshots are saved with the value 1 as the third argument, recordings in
                    // onStopRecord with 2.
                    CameraMediaDatabase.getInstance()
                            .saveMedia(new CameraMediaBean(
                                    AppPreferences.getLoginUser().id,
                                    device.equipmentDid,
                                    1,
                                    file.getAbsolutePath()));
                    ToastUtils.show(R.string.snapshot_success);
                }
            }
        }

        @Override
        public void onStartRecord(String s) {
            iv_record.setImageColorRes(R.color.color_8fc132);
            container_recording.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopRecord(String s) {
            iv_record.setImageColorRes(R.color.white);
            container_recording.setVisibility(View.GONE);
            // s is taken as the path of the finished recording; a missing or empty file shows the
            // failure toast and stores nothing.
            File file = new File(s);
            if (file.exists() && file.length() > 0) {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_success));
                CameraMediaDatabase.getInstance()
                        .saveMedia(new CameraMediaBean(
                                AppPreferences.getLoginUser().id,
                                device.equipmentDid,
                                2,
                                s));
            } else {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_failed));
            }
        }

        @Override
        public void onStartAudio() {
            iv_audio.setImageColor(getResColor(R.color.color_8fc132));
        }

        @Override
        public void onStopAudio() {
            iv_audio.setImageColor(getResColor(R.color.white));
        }
    };

    /**
     * Besides the battery this also recolours the scene labels, which is why scene and config
     * results call it too.
     */
    private void refreshBattery() {
        for (int i = 0; i < tv_camera_scenes.length; i++) {
            tv_camera_scenes[i].setTextColor(getResColor(i == camera.mConfigs.scene ? R.color.color_8fc132 : R.color.white));
        }
        // Resetting to icon visible and bar hidden first means each branch below only has to
        // switch to the progress bar when it needs it; a status outside 0 to 4 keeps the icon with
        // whatever image it had before.
        iv_battery.setVisibility(View.VISIBLE);
        container_progress_bar_battery.setVisibility(View.GONE);
        switch (camera.mBatteryStatus.status) {
            case 0: {
                // Statuses 0 and 1 both show a progress bar for a positive percent and fall back
                // to the normal icon for 0, so a reading of 0 never shows an empty bar.
                if (camera.mBatteryStatus.percent > 0) {
                    progress_bar_battery.setProgress(camera.mBatteryStatus.percent);
                    iv_battery.setVisibility(View.GONE);
                    container_progress_bar_battery.setVisibility(View.VISIBLE);
                } else {
                    iv_battery.setImageResource(R.mipmap.ic_battery_normal);
                }
            }
            break;
            case 1: {
                if (camera.mBatteryStatus.percent > 0) {
                    progress_bar_battery.setProgress(camera.mBatteryStatus.percent);
                    iv_battery.setVisibility(View.GONE);
                    container_progress_bar_battery.setVisibility(View.VISIBLE);
                } else {
                    iv_battery.setImageResource(R.mipmap.ic_battery_normal);
                }
            }
            break;
            case 2: {
                iv_battery.setImageResource(R.mipmap.ic_battery_low);
            }
            break;
            case 3:
            case 4: {
                iv_battery.setImageResource(R.mipmap.ic_battery_charging);
            }
            break;
        }
        // The text is written for every status, for example a percent of 42 gives "42%"; "%%"
        // produces the literal percent sign.
        tv_battery.setText(String.format(Locale.getDefault(), "%d%%", camera.mBatteryStatus.percent));
    }

    /**
     * Used as a guard before camera actions; a false result also shows the disconnected toast, so
     * each blocked action tells the user why.
     */
    private boolean checkConnected() {
        boolean connected = camera.isConnected();
        if (!connected) {
            ToastUtils.show(R.string.toast_camera_disconnected);
        }
        return connected;
    }

    @Override
    protected int getLayoutId() {
        applyLanguage(LauncherActivity.languageIndex);

        return R.layout.activity_tscamera_controller;
    }

    @Override
    protected void initViews() {
        // Keeps the display on while video is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        container_recording.setVisibility(View.GONE);
        container_camera_scene.setVisibility(View.GONE);

        device = (DeviceOrAuthBean) extraSerializable("bean");
        // Without a device there is no camera to look up, so the activity closes before any camera
        // call.
        if (device == null) {
            finish();
            return;
        }

        tv_name.setText(device.equipmentNote);

        container_press_to_talk.setVisibility(View.GONE);
        ripple_background.stopRipple();
        // Talk lasts only while the button is held: pressing saves whether audio was playing,
        // mutes it and starts talk; release or cancel stops talk and resumes audio only if it had
        // been playing.
        btn_press_to_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (checkConnected()) {
                            audioWasPlaying = camera.mIsAudioPlaying;
                            camera.stopAudio();
                            camera.startTalk();
                            ripple_background.startRipple();
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (checkConnected() && audioWasPlaying) {
                            camera.startAudio();
                        }
                        camera.stopTalk();
                        ripple_background.post(new Runnable() {
                            @Override
                            public void run() {
                                ripple_background.stopRipple();
                            }
                        });
                    }
                    break;
                }
                // Returning true claims the gesture so the later ACTION_UP or ACTION_CANCEL
                // reaches this listener.
                return true;
            }
        });

        // Starts the first auto-hide timer before the camera is set up, so the bars hide 5 seconds
        // after opening unless a panel cancels it.
        scheduleHideMenu();
        initCamera();
    }


    @OnClick({
            R.id.surface_view,
            R.id.tv_camera_scene_close,
            R.id.tv_camera_scene_1,
            R.id.tv_camera_scene_2,
            R.id.tv_camera_scene_3,
            R.id.tv_camera_scene_4,
            R.id.btn_scene,
            R.id.btn_snap,
            R.id.container_camera_scene,
            R.id.iv_record,
            R.id.iv_audio,
            R.id.iv_talk,
            R.id.btn_recovery
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.surface_view: {
                if (menuHidden) {
                    showMenu();
                } else {
                    hideMenu();
                }
            }
            break;
            case R.id.tv_camera_scene_close:
            case R.id.tv_camera_scene_1:
            case R.id.tv_camera_scene_2:
            case R.id.tv_camera_scene_3:
            case R.id.tv_camera_scene_4: {
                // Defaults to scene 0 when the clicked view is not in the array; the found index
                // is the scene number sent to the camera.
                int scene = 0;
                for (int i = 0; i < tv_camera_scenes.length; i++) {
                    if (view == tv_camera_scenes[i]) {
                        scene = i;
                        break;
                    }
                }
                scheduleHideMenu();
                container_camera_scene.setVisibility(View.GONE);
                // The loading indicator stays until onSetSceneResult hides it.
                showLoading();
                camera.setScene(scene);
            }
            break;
            case R.id.btn_scene:
            // Tapping the scene button or the panel itself toggles the panel; opening it cancels
            // the auto-hide so the bars stay while a scene is chosen, and closing it starts a new
            // timer.
            case R.id.container_camera_scene: {
                if (container_camera_scene.getVisibility() == View.VISIBLE) {
                    scheduleHideMenu();
                    container_camera_scene.setVisibility(View.GONE);
                } else {
                    cancelHideMenu();
                    container_camera_scene.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.btn_snap: {
                // Snapshots need both a connection and running video; the picture comes back later
                // through onSnapshotResult, which saves it.
                if (checkConnected() && camera.mIsVideoPlaying) {
                    PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                        @Override
                        public void onResult(boolean ok) {
                            if (ok) {
                                camera.snapshot();
                                scheduleHideMenu();
                            }
                        }
                    });
                }
            }
            break;
            case R.id.iv_record: {
                if (checkConnected() && camera.mIsVideoPlaying) {
                    // Stopping a recording takes effect at once. Starting one asks for storage first and
                    // proceeds only when ok is true.
                    if (camera.mIsRecording) {
                        scheduleHideMenu();
                        camera.stopRecord();
                        // The recording bar is hidden here as well as in onStopRecord, so it
                        // disappears even before the camera reports the stop.
                        container_recording.setVisibility(View.GONE);
                    } else {
                        PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                            @Override
                            public void onResult(boolean ok) {
                                if (ok) {
                                    scheduleHideMenu();
                                    // The finished file's path comes back through onStopRecord,
                                    // which checks it and records it in the database.
                                    camera.startRecord(AppConfig.cameraVideosDir);
                                }
                            }
                        });
                    }
                }
            }
            break;
            case R.id.iv_audio: {
                if (checkConnected()) {
                    camera.toggleAudio();
                }
            }
            break;
            case R.id.iv_talk: {
                // Microphone permission is asked before the connection check, so the disconnected
                // toast appears only after permission is granted; the panel toggle keeps the bars
                // up while it is open.
                PermissionRequests.requestMicrophone(current, new PermissionRequests.Callback() {
                    @Override
                    public void onResult(boolean ok) {
                        if (ok && checkConnected()) {
                            if (container_press_to_talk.getVisibility() == View.VISIBLE) {
                                container_press_to_talk.setVisibility(View.GONE);
                                iv_talk.setImageColor(getResColor(R.color.white));
                                scheduleHideMenu();
                            } else {
                                cancelHideMenu();
                                container_press_to_talk.setVisibility(View.VISIBLE);
                                iv_talk.setImageColor(getResColor(R.color.color_8fc132));
                            }
                        }
                    }
                });
            }
            break;
            case R.id.btn_recovery: {
                if (checkConnected()) {
                    scheduleHideMenu();
                    // The button colour is updated later in onSetFlipResult, not here.
                    camera.toggleFlip();
                }
            }
            break;

        }
    }

    /**
     * Starts false, matching the bars being shown when the layout first appears.
     */
    private boolean menuHidden;
    /**
     * Captured on press in the talk button so release can restore audio to its prior state.
     */
    private boolean audioWasPlaying;
    /**
     * Acts as a token: only the runnable stored here may hide the menus, so setting it to null or
     * replacing it voids any earlier posted one.
     */
    private Runnable hideMenuRunnable;

    // Hides the menus after 5 seconds unless this runnable is replaced or cleared meanwhile.
    public void scheduleHideMenu() {
        // Each call posts a new runnable and replaces the field; earlier runnables still run after
        // their delay but fail the identity check, so only the latest schedule hides the menus.
        surface_view.postDelayed(hideMenuRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideMenuRunnable == this)
                    hideMenu();
            }
        }, 5000);
    }

    /**
     * Clearing the token voids any posted hide, and clearAnimations stops any slide in progress;
     * menuHidden is left unchanged.
     */
    public void cancelHideMenu() {
        hideMenuRunnable = null;
        clearAnimations();
    }

    /**
     * This hides the menus by sliding each bar off its own edge over 300 ms.
     * Clearing hideMenuRunnable first stops any pending auto-hide from repeating it.
     */
    public void hideMenu() {
        hideMenuRunnable = null;
        // The flag guard means a second call does not restart the slide from 0 on bars that are
        // already off screen.
        if (!menuHidden) {
            menuHidden = true;
            AnimationUtils.translateY(container_title_bar, 0, -container_title_bar.getHeight(), 300, true, null, null);
            AnimationUtils.translateY(container_menu_bottom, 0, container_menu_bottom.getHeight(), 300, true, null, null);
            AnimationUtils.translateX(container_menu_right, 0, container_menu_right.getWidth(), 300, true, null, null);
        }
    }

    /**
     * This slides the menus back in and re-arms the 5 second auto-hide. It does
     * nothing if the menus are already shown.
     */
    public void showMenu() {
        if (menuHidden) {
            menuHidden = false;
            AnimationUtils.translateY(container_title_bar, -container_title_bar.getHeight(), 0, 300, true, null, null);
            AnimationUtils.translateY(container_menu_bottom, container_menu_bottom.getHeight(), 0, 300, true, null, null);
            AnimationUtils.translateX(container_menu_right, container_menu_right.getWidth(), 0, 300, true, null, null);
            // Re-arming only when the bars were hidden avoids posting extra timers for taps that
            // change nothing.
            scheduleHideMenu();
        }
    }

    /**
     * Stops running slide animations on the three bars at their current point; only cancelHideMenu
     * calls it here.
     */
    public void clearAnimations() {
        container_title_bar.clearAnimation();
        container_menu_bottom.clearAnimation();
        container_menu_right.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        // Voiding the token keeps a still-pending hide from animating views of a destroyed
        // activity.
        hideMenuRunnable = null;
        container_recording.setVisibility(View.GONE);
        if (camera != null) {
            // Unregistering stops further camera replies from reaching this activity's views; the
            // check covers the case where initViews finished early without a camera.
            camera.removeCallback(cameraCallback);
        }
        camera = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Detaching on pause and attaching again in onResume keep video drawn only while the
        // activity is in the foreground.
        camera.deattachSurfaceView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        applyLanguage(LauncherActivity.languageIndex);

        super.onResume();
        camera.attachSurfaceView(surface_view);
        // Video already playing needs nothing; a connected camera just starts playback, otherwise
        // a connection is started and onConnecting and onConnected drive the loading indicator.
        if (camera.mIsVideoPlaying) {
            // ignore
        } else if (camera.isConnected()) {
            camera.startPlay();
        } else {
            camera.connect();
        }
    }
}
