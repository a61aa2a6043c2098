/*
 * Drives one remote camera session on screen. The device bean arrives in the launching intent, and
 * its id selects a DeviceSession from CameraRegistry. A PlaybackCallback then reports connection,
 * playback, recording, audio and error events back into the UI. Button handlers check the
 * connection before calling session commands: pan and tilt, snapshot, record, talk, audio,
 * resolution, and brightness or saturation. The overlay bars hide themselves after 5 s through
 * delayed runnables posted on touched_view, and the hideTask and pendingSettingTask fields act as
 * tokens that cancel them. onResume dereferences camera, so initViews must already have run
 * initCamera.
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
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.view.MyRippleBackground;
import com.example.samplesep2p_appsdk.TouchedView;
import com.karumi.dexter.PermissionRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.camera.DeviceSession.PlaybackCallback;
import org.hg.library.util.AnimationUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGColoredImageView;

/**
 * The video view is attached in onResume and detached in onPause and onDestroy, while the session
 * callback stays registered until onDestroy.
 */
public class CameraControllerActivity extends BaseActivity {
    @BindView(R.id.touched_view)
    TouchedView touched_view;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.container_title_bar)
    View container_title_bar;
    @BindView(R.id.container_resolutions)
    View container_resolutions;
    @BindView(R.id.container_menu_bottom)
    View container_menu_bottom;
    @BindView(R.id.container_menu_right)
    View container_menu_right;
    @BindView(R.id.tv_resolution)
    TextView tv_resolution;
    @BindView(R.id.rv_resolution)
    RecyclerView rv_resolution;
    @BindView(R.id.btn_brightness)
    HGColoredImageView btn_brightness;
    @BindView(R.id.btn_saturation)
    HGColoredImageView btn_saturation;
    @BindView(R.id.container_adjust_panel)
    View container_adjust_panel;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seek_bar;
    @BindView(R.id.container_press_to_talk)
    View container_press_to_talk;
    @BindView(R.id.btn_press_to_talk)
    View btn_press_to_talk;
    @BindView(R.id.iv_seek_bar_icon)
    ImageView iv_seek_bar_icon;
    @BindView(R.id.container_recording)
    View container_recording;
    @BindView(R.id.tv_recording_time)
    TextView tv_recording_time;
    @BindView(R.id.iv_record)
    HGColoredImageView iv_record;
    @BindView(R.id.iv_talk)
    HGColoredImageView iv_talk;
    @BindView(R.id.iv_audio)
    HGColoredImageView iv_audio;
    @BindView(R.id.ripple_background)
    MyRippleBackground ripple_background;
    /**
     * refreshResolutionList clears and refills this same list object instead of replacing it, then
     * notifies the adapter that was built from it.
     */
    private List<Byte> resolutionItems = new ArrayList<>();
    private DeviceSession camera;
    private ResolutionAdapter resolutionAdapter;
    /**
     * Set to true by hideControls and back to false by showControls. A tap on touched_view reads
     * it to decide which of the two to call.
     */
    private boolean controlsHidden;
    /**
     * Holds the newest delayed send. A posted runnable only acts if it is still the value stored
     * here, so storing a newer one or null cancels older ones.
     */
    private Runnable pendingSettingTask;
    /**
     * Works as the same kind of token as pendingSettingTask, but for the 5 s auto-hide of the
     * control bars.
     */
    private Runnable hideTask;
    private DeviceOrAuthBean device;
    /**
     * Records at ACTION_DOWN of press-to-talk whether audio playback was on, so that ACTION_UP or
     * ACTION_CANCEL can switch it back on.
     */
    private boolean audioWasOn;

    /**
     * Each method changes the UI or the media database in response to a session event.
     */
    private PlaybackCallback cameraListener = new PlaybackCallback() {
        @Override
        public void onConnecting() {
            showLoading();
        }

        @Override
        public void onPlaying() {
            // Labels the resolution button from the session's current index, then asks the device
            // for its current parameters.
            tv_resolution.setText(resolutionName(camera.resolutionIndex));
            camera.fetchParams();
        }

        @Override
        public void onSnapshot(File file) {
            // A snapshot is stored under the logged-in user and this device's id. The call matches
            // the one in onRecordStopped apart from the third argument.
            CameraMediaDatabase.getInstance().saveMedia(new CameraMediaBean(
                    AppPreferences.getLoginUser().id,
                    device.equipmentDid,
                    1,
                    file.getAbsolutePath()));
            ToastUtils.show(R.string.snapshot_success);
        }

        @Override
        public void onRecordingTime(int seconds) {
            showRecordingTime(seconds);
        }

        @Override
        public void onRecordStopped(String path) {
            iv_record.setImageColorRes(R.color.white);
            container_recording.setVisibility(View.GONE);
            // A recording counts as saved only if the file exists and has a length above zero.
            // Otherwise the failure toast is shown and nothing is written to the database.
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_success));
                CameraMediaDatabase.getInstance().saveMedia(new CameraMediaBean(
                        AppPreferences.getLoginUser().id,
                        device.equipmentDid,
                        2,
                        path));
            } else {
                ToastUtils.show(ResUtils.getString(R.string.toast_camera_record_failed));
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(msg);
            hideLoading();
        }

        // The resolution list can only be filled while connected, so it is refreshed here, after
        // video has been started.
        @Override
        public void onConnected() {
            hideLoading();
            camera.startVideo();
            refreshResolutionList();
        }

        @Override
        public void onAudioOpened() {
            iv_audio.setImageColor(getResColor(R.color.color_8fc132));
        }

        @Override
        public void onAudioClosed() {
            iv_audio.setImageColor(getResColor(R.color.white));
        }

        @Override
        public void onRecoveryResult(boolean recovered) {
            ToastUtils.show(recovered ? R.string.recovery_success : R.string.recovery_failed);
        }

        // The record icon turns to the accent color only on success. onRecordStopped sets it back
        // to white.
        @Override
        public void onRecordStarted(boolean success, String filePath) {
            if (success) {
                iv_record.setImageColorRes(R.color.color_8fc132);
                container_recording.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(R.string.start_record_failed);
            }
        }

    };

    /**
     * The extra key "bean" must match the key that initViews reads back with extraSerializable.
     */
    public static void start(Context context, DeviceOrAuthBean bean) {
        Intent intent = new Intent(context, CameraControllerActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private void showRecordingTime(int seconds) {
        // Runs on every recording tick. For example, 75 seconds shows the recording label followed
        // by "01:15", and the banner is made visible again each time.
        tv_recording_time.setText(String.format("%s %s", ResUtils.getString(R.string.recording), formatDuration(seconds)));
        container_recording.setVisibility(View.VISIBLE);
    }

    /**
     * Minutes are not wrapped into hours. For example, 3725 gives twoDigits(62) + ":" +
     * twoDigits(5), which is "62:05".
     */
    private String formatDuration(int duration) {
        int seconds = duration % 60;
        return twoDigits(duration / 60) + ":" + twoDigits(seconds);
    }

    /**
     * Pads values from 0 to 9 with a leading zero (7 becomes "07") and leaves larger values as
     * they are (12 stays "12").
     */
    private String twoDigits(int c) {
        if (c == 0) {
            return "00";
        } else if (c < 10) {
            return "0" + c;
        } else {
            return String.valueOf(c);
        }
    }

    /**
     * Needs device to be set first, which initViews does before calling this.
     */
    private void initCamera() {
        camera = CameraRegistry.getSession(device.equipmentDid);
        camera.addCallback(cameraListener);
    }


    @Override
    protected int getLayoutId() {
        // Applies the chosen language before the layout is inflated. onResume applies it again.
        applyLanguage(LauncherActivity.languageIndex);
        return R.layout.activity_camera_controller;
    }

    /**
     * Does nothing while disconnected, so the list keeps whatever entries it had before.
     */
    private void refreshResolutionList() {
        if (camera.isConnected()) {
            resolutionItems.clear();
            resolutionItems.addAll(camera.getResolutions());
            resolutionAdapter.notifyDataSetChanged();
        }
    }

    private class ResolutionAdapter extends BaseHeaderFooterAdapter<Byte> {
        public ResolutionAdapter(List<Byte> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<Byte> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ResolutionHolder(parent);
        }
    }


    /**
     * One row per resolution index that the session reports. A tap switches the camera to that
     * resolution.
     */
    private class ResolutionHolder extends ItemViewHolder<Byte> implements View.OnClickListener {
        TextView btn_resolution;
        View divider_bottom;

        public ResolutionHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_resolution);
            btn_resolution = findView(R.id.btn_resolution);
            divider_bottom = findView(R.id.divider_bottom);
            btn_resolution.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            btn_resolution.setText(resolutionName(data));
            // The last row has no bottom divider.
            divider_bottom.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
            // Only the row equal to camera.resolutionIndex is drawn in the accent color.
            btn_resolution.setTextColor(getResColor(data == camera.resolutionIndex ? R.color.color_8fc132 : R.color.white));
        }

        @Override
        public void onClick(View view) {
            // The new index is written into the session before sendParam so that the sent value is
            // the chosen one. The list is then closed, the hide timer restarted, and every row
            // rebound so the accent color moves to the new row.
            if (checkCameraConnected()) {
                camera.resolutionIndex = data;
                camera.sendParam(DeviceSession.PARAM_RESOLUTION);
                tv_resolution.setText(resolutionName(data));
                container_resolutions.setVisibility(View.GONE);
                scheduleHideControls();
                resolutionAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The seek bar is shared by the brightness and saturation panels. The listener is removed
     * before setMax and setProgress because setProgress also fires onProgressChanged. Without the
     * removal, opening the panel would queue a send of the current value or write it into the
     * other parameter. The range is 0 to 255.
     */
    private void showBrightnessPanel() {
        btn_brightness.setImageColorRes(R.color.color_8fc132);
        container_adjust_panel.setVisibility(View.VISIBLE);
        iv_seek_bar_icon.setImageResource(R.mipmap.ic_camera_brightness);
        seek_bar.setOnSeekBarChangeListener(null);
        seek_bar.setMax(255);
        seek_bar.setProgress(camera.brightness);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
                // Fires for every change, including programmatic ones. Because of the debounce in
                // scheduleSetting, a drag results in a single send 500 ms after its last change.
                camera.brightness = process;
                scheduleSetting(DeviceSession.PARAM_BRIGHTNESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final position again and restarts the 500 ms delay from the moment of
                // release.
                camera.brightness = seekBar.getProgress();
                scheduleSetting(DeviceSession.PARAM_BRIGHTNESS);
            }
        });
    }

    /**
     * Mirrors showBrightnessPanel, but for camera.saturation and PARAM_SATURATION.
     */
    private void showSaturationPanel() {
        btn_saturation.setImageColorRes(R.color.color_8fc132);
        container_adjust_panel.setVisibility(View.VISIBLE);
        iv_seek_bar_icon.setImageResource(R.mipmap.ic_camera_saturation);
        seek_bar.setOnSeekBarChangeListener(null);
        seek_bar.setMax(255);
        seek_bar.setProgress(camera.saturation);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
                camera.saturation = process;
                scheduleSetting(DeviceSession.PARAM_SATURATION);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                camera.saturation = seekBar.getProgress();
                scheduleSetting(DeviceSession.PARAM_SATURATION);
            }
        });
    }

    /**
     * Every connection-gated action goes through this check, which shows the disconnected toast
     * whenever it returns false.
     */
    private boolean checkCameraConnected() {
        boolean available = camera.isConnected();
        if (!available) {
            ToastUtils.show(R.string.toast_camera_disconnected);
        }
        return available;
    }

    @Override
    protected void initViews() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        container_recording.setVisibility(View.GONE);
        rv_resolution.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built here, before initCamera registers the callback, because onConnected
        // calls refreshResolutionList, which notifies resolutionAdapter.
        rv_resolution.setAdapter(resolutionAdapter = new ResolutionAdapter(resolutionItems));
        // The extra must be a DeviceOrAuthBean placed by start().
        device = (DeviceOrAuthBean) extraSerializable("bean");
        tv_name.setText(device.equipmentNote);
        container_press_to_talk.setVisibility(View.GONE);
        // The ripple starts off and only runs while the talk button is held down.
        ripple_background.stopRipple();
        // Press to talk: audio playback is muted while talking and restored on release
        btn_press_to_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Talk starts only if connected at the press. Release always calls
                        // stopTalk and restores audio only if audioWasOn was set. Resetting
                        // audioWasOn means a later release that follows a failed press does not
                        // turn audio back on.
                        if (checkCameraConnected()) {
                            audioWasOn = camera.audioEnabled;
                            camera.stopAudio();
                            camera.startTalk();
                            ripple_background.startRipple();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (audioWasOn) {
                            camera.startAudio();
                            audioWasOn = false;
                        }
                        camera.stopTalk();
                        ripple_background.stopRipple();
                        break;
                }
                // Returning true consumes the press, so the same listener also receives the
                // ACTION_UP and ACTION_CANCEL events for it.
                return true;
            }
        });
        scheduleHideControls();
        initCamera();
    }

    // Sends the setting after 500 ms unless a newer request replaced it
    public void scheduleSetting(int setting) {
        // Example: changes at 0, 200 and 400 ms post three runnables, but only the one from 400 ms
        // still matches the token and sends at about 900 ms. Brightness and saturation share this
        // token, so switching sliders within 500 ms sends only the later parameter. Nothing is
        // sent if the session is disconnected when the runnable fires.
        touched_view.postDelayed(pendingSettingTask = new Runnable() {
            @Override
            public void run() {
                if (this == pendingSettingTask && camera.isConnected()) {
                    camera.sendParam(setting);
                }
            }
        }, 500);
    }

    /**
     * Maps resolution indices 0 to 7 to display labels, for example 4 to "720p". Any other value
     * gives "Unknown".
     */
    public String resolutionName(int resolution) {
        switch (resolution) {
            case 3:
                return "360p";
            case 4:
                return "720p";
            case 5:
                return "960p";
            case 6:
                return "1080p";
            case 7:
                return "1296p";
            case 1:
                return "240p";
            case 0:
                return "120p";
            case 2:
                return "480p";
            default:
                return "Unknown";
        }
    }

    // Hides the controls after 5 s unless rescheduled or cancelled
    public void scheduleHideControls() {
        // This uses the same token pattern as scheduleSetting. Each call restarts the 5 s window,
        // and setting hideTask to null, as cancelHideControls and onDestroy do, turns every pending
        // runnable into a no-op.
        touched_view.postDelayed(hideTask = new Runnable() {
            @Override
            public void run() {
                // hideControls also sets hideTask to null, so a manual hide makes any runnable
                // still pending do nothing.
                if (hideTask == this) {
                    hideControls();
                }
            }
        }, 5000);
    }

    /**
     * Besides dropping the pending hide, this stops any slide animation still running on the three
     * bars.
     */
    public void cancelHideControls() {
        hideTask = null;
        clearAnimations();
    }

    /**
     * Every bound view id is handled by the switch below. Ids without a case do nothing.
     */
    @OnClick({R.id.btn_snap, R.id.btn_recovery, R.id.btn_turn_up, R.id.btn_turn_left, R.id.btn_turn_right, R.id.btn_turn_down, R.id.tv_resolution, R.id.btn_brightness, R.id.btn_saturation, R.id.container_adjust_panel, R.id.container_resolutions, R.id.iv_talk, R.id.iv_audio, R.id.touched_view, R.id.iv_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_audio:
                if (checkCameraConnected()) {
                    camera.toggleAudio();
                }
                break;
            // A tap on the panel closes it and resets both icons to white, since either one may be
            // highlighted.
            case R.id.container_adjust_panel:
                container_adjust_panel.setVisibility(View.GONE);
                btn_brightness.setImageColorRes(R.color.white);
                btn_saturation.setImageColorRes(R.color.white);
                scheduleHideControls();
                break;
            case R.id.container_resolutions:
                container_resolutions.setVisibility(View.GONE);
                scheduleHideControls();
                break;
            case R.id.tv_resolution:
                if (checkCameraConnected()) {
                    cancelHideControls();
                    clearAnimations();
                    // Auto-hide stays cancelled while the list is open. Choosing a row or tapping
                    // the list background restarts it.
                    container_resolutions.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_snap:
                // A snapshot also needs playback to be running, not just a connection. Storage
                // permission is requested first, and the hide timer restarts only if it is
                // granted.
                if (checkCameraConnected() && camera.playing) {
                    PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                camera.snapshot(AppConfig.cameraPicturesDir);
                                scheduleHideControls();
                            }
                        }
                    });
                }

                break;
            case R.id.iv_record:
                if (checkCameraConnected() && camera.playing) {
                    // The session's recording flag picks the action. The stop path hides the
                    // banner right away, and onRecordStopped later resets the icon and saves the
                    // file.
                    if (camera.recording) {
                        scheduleHideControls();
                        camera.stopRecord();
                        container_recording.setVisibility(View.GONE);
                    } else {
                        PermissionRequests.requestStorage(current, new PermissionRequests.Callback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    scheduleHideControls();
                                    camera.startRecord(AppConfig.cameraVideosDir);
                                }
                            }
                        });
                    }
                }

                break;
            case R.id.btn_turn_up:
                if (checkCameraConnected()) {
                    scheduleHideControls();
                    camera.turnUp();
                }

                break;
            case R.id.btn_turn_down:
                if (checkCameraConnected()) {
                    scheduleHideControls();
                    camera.turnDown();
                }

                break;
            case R.id.btn_turn_left:
                if (checkCameraConnected()) {
                    scheduleHideControls();
                    camera.turnLeft();
                }

                break;
            case R.id.btn_turn_right:
                if (checkCameraConnected()) {
                    scheduleHideControls();
                    camera.turnRight();
                }

                break;
            case R.id.btn_brightness:
                if (checkCameraConnected()) {
                    cancelHideControls();
                    showBrightnessPanel();
                }

                break;
            case R.id.btn_saturation:
                if (checkCameraConnected()) {
                    cancelHideControls();
                    showSaturationPanel();
                }

                break;
            case R.id.btn_recovery:
                if (checkCameraConnected()) {
                    scheduleHideControls();
                    camera.recover();
                }

                break;
            case R.id.iv_talk:
                // Microphone permission is requested before the connection is checked. The talk
                // panel toggles on its current visibility, and auto-hide is suspended while the
                // panel is shown.
                PermissionRequests.requestMicrophone(current, new PermissionRequests.Callback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted && checkCameraConnected()) {
                            if (container_press_to_talk.getVisibility() == View.VISIBLE) {
                                container_press_to_talk.setVisibility(View.GONE);
                                iv_talk.setImageColor(getResColor(R.color.white));
                                scheduleHideControls();
                            } else {
                                cancelHideControls();
                                container_press_to_talk.setVisibility(View.VISIBLE);
                                iv_talk.setImageColor(getResColor(R.color.color_8fc132));
                            }
                        }
                    }
                });
                break;
            case R.id.touched_view:
                // A tap on the video surface toggles the bars and uses controlsHidden to choose
                // the direction.
                if (controlsHidden) {
                    showControls();
                } else {
                    hideControls();
                }

                break;

        }
    }

    /**
     * Slides the title bar up, the bottom menu down and the right menu to the right, each by its
     * own current size, over 300 ms. The controlsHidden guard stops repeated calls from starting
     * the slide again.
     */
    public void hideControls() {
        hideTask = null;
        if (!controlsHidden) {
            controlsHidden = true;
            AnimationUtils.translateY(container_title_bar, 0, -container_title_bar.getHeight(), 300, true, null, null);
            AnimationUtils.translateY(container_menu_bottom, 0, container_menu_bottom.getHeight(), 300, true, null, null);
            AnimationUtils.translateX(container_menu_right, 0, container_menu_right.getWidth(), 300, true, null, null);
        }
    }

    /**
     * This reverses hideControls's offsets and restarts the 5 s hide timer. It does nothing
     * when the controls are already shown.
     */
    public void showControls() {
        if (controlsHidden) {
            controlsHidden = false;
            AnimationUtils.translateY(container_title_bar, -container_title_bar.getHeight(), 0, 300, true, null, null);
            AnimationUtils.translateY(container_menu_bottom, container_menu_bottom.getHeight(), 0, 300, true, null, null);
            AnimationUtils.translateX(container_menu_right, container_menu_right.getWidth(), 0, 300, true, null, null);
            scheduleHideControls();
        }
    }

    /**
     * Stops any translate animation still running on the three control bars.
     */
    public void clearAnimations() {
        container_title_bar.clearAnimation();
        container_menu_bottom.clearAnimation();
        container_menu_right.clearAnimation();
    }

    @Override
    public void onConfigurationChanged(Configuration newDevice) {
        // Writes the new configuration to standard output before and after passing it to the
        // superclass.
        System.out.println(newDevice);
        super.onConfigurationChanged(newDevice);
        System.out.println(newDevice);
    }

    @Override
    protected void onDestroy() {
        // Both tokens are cleared first. Any runnable that is still queued then fails its token
        // check before it reaches camera, which is set to null below.
        pendingSettingTask = null;
        hideTask = null;
        // Talk is stopped in case the button is still held when the activity closes. The view is
        // detached and this activity's callback is removed from the session.
        camera.stopTalk();
        touched_view.deattachCamera();
        camera.removeCallback(cameraListener);
        camera = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume attaches the view again.
        touched_view.deattachCamera();
    }

    @Override
    protected void onResume() {
        // Applies the language again before super.onResume and before the resolution list is
        // refreshed.
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();
        refreshResolutionList();
        camera.attachView(touched_view);
        // Already playing: attaching the view is enough. Connected but not playing: start video.
        // Disconnected: connect, and onConnected will start video later.
        if (camera.playing) {
            return;
        }
        if (camera.isConnected()) {
            camera.startVideo();
        } else {
            camera.connect();
        }
    }

}
