/*
 * Plays several camera feeds side by side, one grid frame per device in a JSON list passed by
 * start. Two device kinds are handled: ones whose DeviceSession comes from CameraRegistry and
 * draws into a TouchedView, and ones whose HGTSCameraObj comes from HGTSCameraManager and draws
 * into a SurfaceView. initViews checks that every device has its session or object, then
 * bindAllSlots inflates each frame and registers a per-slot callback. onResume calls playAllSlots,
 * onPause detaches the views, and onDestroy removes the callbacks and stops the feeds. The
 * per-slot arrays and frame_layouts share the index of the device list.
 */
package com.torvarix.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindViews;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.camera.CameraControllerActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraControllerActivity;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.example.samplesep2p_appsdk.TouchedView;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;
import com.ixretro.play.HGTSErrCode;

import java.util.List;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;

public class MultiCameraPlayerActivity extends BaseActivity {
    /**
     * Nine grid frames in slot order, filled by the view binding; slot i shows devices.get(i).
     */
    @BindViews(value = {R.id.frame_layout_1, R.id.frame_layout_2, R.id.frame_layout_3, R.id.frame_layout_4,
            R.id.frame_layout_5, R.id.frame_layout_6, R.id.frame_layout_7, R.id.frame_layout_8, R.id.frame_layout_9})
    FrameLayout[] frame_layouts;
    /**
     * Callbacks registered per slot, kept so onDestroy removes the same instances; an entry stays
     * null when the device is of the other kind.
     */
    private DeviceSession.PlaybackCallback[] cameraCallbacks;
    private TsCameraSlot[] tsCallbacks;
    /**
     * Per slot, whether the next onConnected should start playback.
     */
    private boolean[] pendingPlay;
    View[] slotViews;
    private List<DeviceOrAuthBean> devices;

    public static void start(Context context, List<DeviceOrAuthBean> devices) {
        Intent intent = new Intent(context, MultiCameraPlayerActivity.class);
        // The device list travels as JSON under beanList and is parsed again on the receiving
        // side.
        intent.putExtra("beanList", JsonUtils.toJson(devices));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The saved language is applied before the layout id is returned.
        applyLanguage(LauncherActivity.languageIndex);
        String json = extraString("beanList", "[]");
        devices = JsonUtils.fromJsonList(json, DeviceOrAuthBean.class);
        // More than 6 devices use the 9-frame layout, 5 or 6 the 6-frame one, and 4 or fewer, or
        // an unreadable list, the default. Example: 7 devices gives 7 > 6, so the 9-frame layout.
        if (devices == null) {
            return R.layout.activity_multi_camera_player;
        } else if (devices.size() > 6) {
            return R.layout.activity_multi_camera_player_9;
        } else if (devices.size() > 4) {
            return R.layout.activity_multi_camera_player_6;
        } else {
            return R.layout.activity_multi_camera_player;
        }
    }

    @Override
    protected void initViews() {
        setTitle("");
        String json = extraString("beanList", "[]");
        devices = JsonUtils.fromJsonList(json, DeviceOrAuthBean.class);
        // An empty or unreadable list, or any device below without a live session or object,
        // closes the screen before the slot arrays exist, which onDestroy checks for.
        if (devices == null || devices.size() == 0) {
            finish();
            return;
        }
        for (DeviceOrAuthBean bean : devices) {
            if (bean.isCamera()) {
                DeviceSession session = CameraRegistry.getSession(bean.equipmentDid);
                if (session == null) {
                    finish();
                    return;
                }
            } else if (bean.isTSCamera()) {
                HGTSCameraObj camObj = HGTSCameraManager.getCamObj(bean.equipmentDid);
                if (camObj == null) {
                    finish();
                    return;
                }
            }
        }
        // Every array is sized to the device count, matching the indexes used by bindAllSlots and
        // playSlot.
        cameraCallbacks = new DeviceSession.PlaybackCallback[devices.size()];
        tsCallbacks = new TsCameraSlot[devices.size()];
        pendingPlay = new boolean[devices.size()];
        slotViews = new View[devices.size()];
        // each TS slot starts playing on its first connection
        for (int i = 0; i < pendingPlay.length; i++)
            pendingPlay[i] = true;
        bindAllSlots();
    }

    @Override
    protected void onDestroy() {
        // slots are not set up when initViews finished early
        if (cameraCallbacks == null) {
            super.onDestroy();
            return;
        }
        // Each callback is removed before the stop calls, so events fired by stopping no longer
        // reach the slot, where onPlaybackEnded would call playSlot and onStopPlay would show the
        // replay button.
        for (int i = 0; i < devices.size(); i++) {
            DeviceOrAuthBean bean = devices.get(i);
            FrameLayout layout = frame_layouts[i];
            if (bean.isCamera()) {
                DeviceSession session = CameraRegistry.getSession(bean.equipmentDid);
                session.removeCallback(cameraCallbacks[i]);
                session.stopRecord();
                session.stopTalk();
                session.stopAudio();
                session.stopPlay();
            } else if (bean.isTSCamera()) {
                HGTSCameraObj camObj = HGTSCameraManager.getCamObj(bean.equipmentDid);
                camObj.removeCallback(tsCallbacks[i]);
                camObj.stopRecord();
                camObj.stopTalk();
                camObj.stopAudio();
                camObj.stopPlay();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Both feed kinds let go of their views while paused; playSlot attaches them again on
        // resume.
        for (int i = 0; i < devices.size(); i++) {
            DeviceOrAuthBean bean = devices.get(i);
            if (bean.isTSCamera()) {
                HGTSCameraObj camObj = HGTSCameraManager.getCamObj(bean.equipmentDid);
                camObj.deattachSurfaceView();
            } else if (bean.isCamera()) {
                TouchedView view = (TouchedView) frame_layouts[i].findViewById(R.id.touched_view);
                view.deattachCamera();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Language is reapplied before the base resume, as getLayoutId does on creation.
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();

        // Recording, talk and audio are switched off on each device; video is left to
        // playAllSlots.
        for (int i = 0; i < devices.size(); i++) {
            DeviceOrAuthBean bean = devices.get(i);
            if (bean.isCamera()) {
                DeviceSession session = CameraRegistry.getSession(bean.equipmentDid);
                session.stopRecord();
                session.stopTalk();
                session.stopAudio();
            } else if (bean.isTSCamera()) {
                HGTSCameraObj camObj = HGTSCameraManager.getCamObj(bean.equipmentDid);
                camObj.stopRecord();
                camObj.stopTalk();
                camObj.stopAudio();
            }
        }
        playAllSlots();
    }

    /**
     * Slot listener for a session camera: when playback ends it calls playSlot again, and its
     * fullscreen button opens CameraControllerActivity for the device.
     */
    private class CameraSlot extends DeviceSession.PlaybackCallback implements View.OnClickListener {
        private DeviceOrAuthBean bean;
        private FrameLayout layout;
        private int index;

        public CameraSlot(DeviceOrAuthBean bean, FrameLayout layout, int index) {
            this.bean = bean;
            this.layout = layout;
            this.index = index;
            layout.findViewById(R.id.btn_fullscreen).setOnClickListener(this);
        }

        @Override
        public void onPlaybackEnded() {
            super.onPlaybackEnded();
            playSlot(bean, layout, index);
        }

        @Override
        public void onClick(View v) {
            CameraControllerActivity.start(current, bean);
        }
    }

    /**
     * Slot listener for a TS camera: it shows the replay button after a failed connection, a
     * disconnect, a failed start or a stop, hides it once playing, and starts playback after a
     * requested connection.
     */
    private class TsCameraSlot extends HGTSCallback implements View.OnClickListener {
        private View replayButton;
        private DeviceOrAuthBean bean;
        private FrameLayout layout;
        private int index;

        public TsCameraSlot(DeviceOrAuthBean bean, FrameLayout layout, int index) {
            this.bean = bean;
            this.layout = layout;
            this.index = index;
            replayButton = layout.findViewById(R.id.btn_replay);
            replayButton.setOnClickListener(this);
            replayButton.setVisibility(View.GONE);
            layout.findViewById(R.id.btn_fullscreen).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Replay hides the button and retries through playSlot; the only other button wired
            // here is fullscreen, which opens TSCameraControllerActivity.
            if (id == R.id.btn_replay) {
                replayButton.setVisibility(View.GONE);
                playSlot(bean, layout, index);
            } else {
                TSCameraControllerActivity.start(current, bean);
            }
        }

        @Override
        public void onConnectFailed(int code) {
            super.onConnectFailed(code);
            replayButton.setVisibility(View.VISIBLE);
            // The toast adds the library's text for the failure code.
            ToastUtils.showLong(R.string.connect_failed, HGTSErrCode.getFailedReason(code));
        }

        @Override
        public void onConnected() {
            // Only a connection that playSlot asked for starts playback. playSlot clears the flag
            // when the feed is already playing or connected, so a later connection does not start
            // it twice.
            if (pendingPlay[index]) {
                pendingPlay[index] = false;
                playSlot(bean, layout, index);
            }
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            replayButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStartPlay() {
            super.onStartPlay();
            replayButton.setVisibility(View.GONE);
        }

        @Override
        public void onStartPlayFailed() {
            super.onStartPlayFailed();
            replayButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopPlay() {
            super.onStopPlay();
            replayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the frame, inflates the view for the device kind and registers the slot's callback; a
     * device of neither kind leaves the frame empty and both callback entries null.
     */
    private void bindSlot(DeviceOrAuthBean bean, FrameLayout layout, int index) {
        layout.removeAllViews();
        if (bean.isCamera()) {
            DeviceSession session = CameraRegistry.getSession(bean.equipmentDid);
            LayoutInflater.from(this).inflate(R.layout.layout_touched_view, layout, true);
            CameraSlot callback = new CameraSlot(bean, layout, index);
            cameraCallbacks[index] = callback;
            session.addCallback(callback);
        } else if (bean.isTSCamera()) {
            LayoutInflater.from(this).inflate(R.layout.layout_surface_view, layout, true);
            HGTSCameraObj camObj = HGTSCameraManager.getCamObj(bean.equipmentDid);
            TsCameraSlot tsCameraSlot = new TsCameraSlot(bean, layout, index);
            tsCallbacks[index] = tsCameraSlot;
            camObj.addCallback(tsCameraSlot);
        }
    }

    /**
     * Attaches the slot's view to the feed on every call, even when it is already playing, so a
     * resumed screen draws again; then it starts only what is not running.
     */
    private void playSlot(DeviceOrAuthBean bean, FrameLayout layout, int index) {
        if (bean.isCamera()) {
            DeviceSession session = CameraRegistry.getSession(bean.equipmentDid);
            TouchedView view = (TouchedView) layout.findViewById(R.id.touched_view);
            session.setTouchedView(view);
            if (session.playing) {
                return;
            }
            // A paused session resumes; any other idle session gets a fresh start.
            if (session.isPaused()) {
                session.resume();
            } else {
                session.start();
            }
        } else if (bean.isTSCamera()) {
            SurfaceView surfaceView = (SurfaceView) layout.findViewById(R.id.surface_view);
            HGTSCameraObj camObj = HGTSCameraManager.getCamObj(bean.equipmentDid);
            camObj.attachSurfaceView(surfaceView);
            // Example for an unconnected TS camera: pendingPlay becomes true and connect runs;
            // onConnected then clears the flag and calls back here, where isConnected now leads to
            // startPlay.
            if (camObj.mIsVideoPlaying) {
                pendingPlay[index] = false;
                return;
            }
            if (camObj.isConnected()) {
                pendingPlay[index] = false;
                camObj.startPlay();
            } else {
                pendingPlay[index] = true;
                camObj.connect();
            }
        }
    }

    private void bindAllSlots() {
        for (int i = 0; i < devices.size(); i++) {
            DeviceOrAuthBean bean = devices.get(i);
            FrameLayout layout = frame_layouts[i];
            bindSlot(bean, layout, i);
        }
    }

    /**
     * Runs on every onResume, after bindAllSlots has run once from initViews.
     */
    private void playAllSlots() {
        for (int i = 0; i < devices.size(); i++) {
            DeviceOrAuthBean bean = devices.get(i);
            FrameLayout layout = frame_layouts[i];
            playSlot(bean, layout, i);
        }
    }
}
