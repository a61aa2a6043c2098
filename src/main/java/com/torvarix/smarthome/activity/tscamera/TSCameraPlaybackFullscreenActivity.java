/*
 * Shows a recorded clip fullscreen, with a title bar and a bottom bar that slide out together. It
 * is started with only a device id and one record. initViews looks up the camera object for that
 * id, registers a callback and draws the current progress without starting playback. The
 * play/pause button stops or restarts the record, and each camera callback redraws the bar, the
 * times and the icon. Tapping the video toggles both bars, which hide themselves five seconds
 * after being shown.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;
import com.ixretro.play.HGTSRecordInfo;

import org.hg.library.util.AnimationUtils;
import org.hg.library.util.ViewUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class TSCameraPlaybackFullscreenActivity extends BaseActivity implements View.OnClickListener {
    private HGTSCameraObj camera;
    private SurfaceView surfaceView;

    private ProgressBar progressBar;
    private ImageView playPauseButton;
    private TextView currentTimeView;
    private  TextView totalTimeView;
    private View titleBar, bottomBar;

    private HGTSRecordInfo currentRecord;

    private boolean controlsHidden;
    /**
     * Latest hide task posted by scheduleHideControls. Any task that no longer matches this field
     * does nothing when it runs.
     */
    private Runnable hideControlsRunnable;

    public static void start(Context context, String deviceId, HGTSRecordInfo bean) {
        Intent intent = new Intent(context, TSCameraPlaybackFullscreenActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private void bindViews() {
        ViewUtils.setHeightToStatusBar(findViewById(R.id.status_bar));

        progressBar = findViewById(R.id.progress_bar);
        surfaceView = findViewById(R.id.surface_view);

        playPauseButton = findViewById(R.id.btn_play_or_pause);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_time);

        titleBar = findViewById(R.id.title_bar);

        bottomBar = findViewById(R.id.container_bottom_bar);

        playPauseButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
    }

    /**
     * Redraws the controls from the camera's progress and playing fields and from the record's
     * length. Unlike the list screen, there are no list rows to refresh here.
     */
    private void updatePlaybackUi() {
        // Integer.parseInt throws if the record's last field is not an integer string.
        progressBar.setMax(Integer.parseInt(currentRecord.last));
        progressBar.setProgress(camera.mPlaybackProgress);

        playPauseButton.setImageResource(camera.mIsPlaybackPlaying ? R.mipmap.hg_ic_camera_pause_white : R.mipmap.hg_ic_camera_play_white);
        currentTimeView.setText(TimeUtils.formatDuration(camera.mPlaybackProgress));
        totalTimeView.setText(TimeUtils.formatDuration(Integer.parseInt(currentRecord.last)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ts_camera_playback_fullscreen;
    }

    @Override
    protected void initViews() {
        // The language is applied before bindViews so the inflated views use it.
        int index = LauncherActivity.languageIndex;
        applyLanguage(index);

        bindViews();
        String deviceId = getIntent().getStringExtra("did");
        currentRecord = (HGTSRecordInfo) getIntent().getSerializableExtra("bean");

        // Only the callback is registered. Playback is not started here, so the first redraw shows
        // whatever state the camera object already holds.
        camera = HGTSCameraManager.getCamObj(deviceId);
        camera.addCallback(playbackCallback);

        updatePlaybackUi();
        scheduleHideControls();
    }

    /**
     * Stops before starting, so pressing play always restarts currentRecord through the same
     * stop-then-start sequence.
     */
    public void startPlayback() {
        stopRecordPlayback();
        camera.startPlayback(currentRecord);
    }

    public void stopRecordPlayback() {

        camera.stopPlayback();
    }

    /**
     * A later call replaces the stored task. The earlier posted task then sees a different field
     * value and skips hiding, so only the newest five-second countdown can hide the bars.
     */
    public void scheduleHideControls() {
        surfaceView.postDelayed(hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                if (hideControlsRunnable == this) {
                    hideControls();
                }
            }
        }, 5000);
    }

    public void cancelHideControls() {
        hideControlsRunnable = null;
        resetControlsAlpha();
    }

    /**
     * The title bar slides up by its own height and the bottom bar slides down by its own height,
     * both over 300 ms. Calling this while the bars are already hidden changes nothing.
     */
    public void hideControls() {
        hideControlsRunnable = null;
        if (!controlsHidden) {
            controlsHidden = true;
            titleBar.setAlpha(1);
            bottomBar.setAlpha(1);
            AnimationUtils.translateY(titleBar, 0, -titleBar.getHeight(), 300, true, null, null);
            AnimationUtils.translateY(bottomBar, 0, bottomBar.getHeight(), 300, true, null, null);
        }
    }

    /**
     * Both bars start transparent and slide back in, and the listener restores their opacity when
     * each animation starts. A new auto-hide countdown then begins.
     */
    public void showControls() {
        if (controlsHidden) {
            controlsHidden = false;
            titleBar.setAlpha(0);
            bottomBar.setAlpha(0);
            AnimationUtils.translateY(titleBar, -titleBar.getHeight(), 0, 300, true, null, new FullscreenAlphaResetListener(titleBar));
            AnimationUtils.translateY(bottomBar, bottomBar.getHeight(), 0, 300, true, null, new FullscreenAlphaResetListener(bottomBar));
            scheduleHideControls();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_play_or_pause) {
            // Pausing keeps the bars visible by cancelling the countdown. Playing restarts the
            // record and schedules the bars to hide.
            if (camera.mIsPlaybackPlaying) {
                stopRecordPlayback();
                updatePlaybackUi();
                cancelHideControls();
            } else {
                startPlayback();
                updatePlaybackUi();
                scheduleHideControls();
            }
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.surface_view) {
            if (controlsHidden) {
                showControls();
            } else {
                hideControls();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // Only the callback is removed. Playback on the camera object is not stopped here.
            camera.removeCallback(playbackCallback);

            camera = null;
        }
        // Any hide task still queued on the surface view becomes a no-op after this.
        cancelHideControls();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The video surface is detached in onPause and attached again in onResume, so the camera
        // only draws while this screen is in the foreground.
        camera.deattachSurfaceView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        camera.attachSurfaceView(surfaceView);
        super.onResume();
    }

    public void resetControlsAlpha() {
        titleBar.setAlpha(1);
        bottomBar.setAlpha(1);
        titleBar.clearAnimation();
        bottomBar.clearAnimation();
    }

    private HGTSCallback playbackCallback = new HGTSCallback() {
        @Override
        public void onStartPlayback(int nRet) {
            if (nRet != 0) {
                // Unlike the list screen, the failure toast here does not include the nRet code.
                ToastUtils.showLong(R.string.toast_play_record_fail);
            }
            updatePlaybackUi();
        }

        @Override
        public void onPlaybackCompleted() {
            ToastUtils.showLong(R.string.toast_play_record_ended);
            updatePlaybackUi();
        }

        @Override
        public void onPlaybackProgress(int nProgress) {
            updatePlaybackUi();
        }
    };

    /**
     * Sets the animated bar fully opaque as soon as its slide-in starts. showControls made the bar
     * transparent just before starting the animation.
     */
    private class FullscreenAlphaResetListener extends AnimationUtils.AnimationListener {
        private View animatedView;

        public FullscreenAlphaResetListener(View view) {
            this.animatedView = view;
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            animatedView.setAlpha(1);
        }
    }
}
