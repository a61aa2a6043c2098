/*
 * Shows a recording that a shared DeviceSession is already playing in a fullscreen layout, with a
 * seek bar, a play/pause button, and title and bottom bars that hide after five seconds. start
 * puts the record in the intent and the session in the static playerRef. initViews reads both,
 * finishing when the session is gone, then registers the playback callback and refreshes the
 * controls without starting a new playback. Seeking and play/pause call the same session methods
 * as the list screen, and the session's callbacks keep the seek bar and times current.
 */
package com.torvarix.smarthome.activity.camera;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.example.samplesep2p_appsdk.TouchedView;
import com.p2p.REC_FILE_INFO;

import java.lang.ref.WeakReference;

import org.hg.library.camera.DeviceSession;
import org.hg.library.util.AnimationUtils;
import org.hg.library.util.ViewUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class CameraPlaybackFullscreenActivity extends BaseActivity implements View.OnClickListener {

    // Session handed over by the starting activity; held weakly so it is not leaked
    private static WeakReference<DeviceSession> playerRef;
    private DeviceSession player;
    private REC_FILE_INFO currentRecord;
    private Runnable hideControlsTask;
    private boolean seeking;
    private boolean controlsHidden;

    private SeekBar seekBar;
    private TouchedView touchedView;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private View titleBar;
    private View bottomBar;

    /**
     * Only the record goes into the intent; the session is handed over through the static
     * playerRef, which any later call to start overwrites.
     */
    public static void start(Context context, DeviceSession player, REC_FILE_INFO currentRecord) {
        Intent intent = new Intent(context, CameraPlaybackFullscreenActivity.class);
        intent.putExtra("bean", currentRecord);
        playerRef = new WeakReference<>(player);
        context.startActivity(intent);
    }

    private void bindViews() {
        ViewUtils.setHeightToStatusBar(findViewById(R.id.status_bar));
        seekBar = findViewById(R.id.seek_bar_progress);
        touchedView = findViewById(R.id.touched_view);
        playPauseButton = findViewById(R.id.btn_play_or_pause);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        titleBar = findViewById(R.id.title_bar);
        bottomBar = findViewById(R.id.container_bottom_bar);

        playPauseButton.setOnClickListener(this);
        touchedView.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb restarts the current record at the chosen second and rearms
                // the hide timer; seeking is cleared first, so updateControls resumes moving the
                // bar.
                if (seeking) {
                    seeking = false;
                    if (player.playing) {
                        stopPlaying(currentRecord);
                    }
                    seekRecord(currentRecord, seekBar.getProgress());
                    scheduleHideControls();
                }
            }
        });
    }

    private void updateControls() {
        // While the user drags, the bar's max and progress are left alone so the thumb is not
        // pulled back; the time labels still update.
        if (!seeking) {
            seekBar.setMax(currentRecord.getnTimeLen_sec());
            seekBar.setProgress(player.playPosition);
        }
        playPauseButton.setImageResource(player.playing ? R.drawable.hg_ic_camera_pause_white : R.drawable.hg_ic_camera_play_white);
        // Times use TimeUtils.formatDuration here, not the list screen's formatTime.
        currentTimeText.setText(TimeUtils.formatDuration(player.playPosition));
        totalTimeText.setText(TimeUtils.formatDuration(currentRecord.getnTimeLen_sec()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_playback_fullscreen;
    }

    public void stopPlaying(REC_FILE_INFO bean) {
        player.stopRecordPlayback(bean, touchedView);
    }

    public void seekRecord(REC_FILE_INFO bean, int position) {
        stopPlaying(bean);
        player.startRecordPlayback(bean, position, touchedView);
    }

    @Override
    protected void initViews() {
        // A cleared or collected reference leaves no session to show, so the screen closes before
        // any view is bound.
        player = playerRef == null ? null : playerRef.get();
        if (player == null) {
            finish();
            return;
        }
        applyLanguage(LauncherActivity.languageIndex);
        bindViews();

        currentRecord = (REC_FILE_INFO) getIntent().getSerializableExtra("bean");

        player.addPlaybackCallback(playerListener);

        // No playback starts here: updateControls shows the session's current position and state
        // for this record, and the hide timer starts at once.
        updateControls();
        scheduleHideControls();
    }

    public void scheduleHideControls() {
        // Only the most recently posted runnable hides the controls; scheduling again or
        // cancelling replaces hideControlsTask, so earlier runnables find a mismatch and do
        // nothing.
        touchedView.postDelayed(hideControlsTask = new Runnable() {
            @Override
            public void run() {
                if (hideControlsTask == this) {
                    hideControls();
                }
            }
        }, 5000);
    }

    public void cancelHideControls() {
        hideControlsTask = null;
        resetControlsAnimation();
    }

    public void hideControls() {
        hideControlsTask = null;
        if (!controlsHidden) {
            controlsHidden = true;
            titleBar.setAlpha(1);
            bottomBar.setAlpha(1);
            // The title bar slides up by its height and the bottom bar down by its height, both
            // over 300 ms.
            AnimationUtils.translateY(titleBar, 0, -titleBar.getHeight(), 300, true, null, null);
            AnimationUtils.translateY(bottomBar, 0, bottomBar.getHeight(), 300, true, null, null);
        }
    }

    public void showControls() {
        if (controlsHidden) {
            controlsHidden = false;
            // Both bars start transparent and turn opaque through ShowAnimatorListener as their
            // slide-in begins; a new hide timer follows.
            titleBar.setAlpha(0);
            bottomBar.setAlpha(0);
            AnimationUtils.translateY(titleBar, -titleBar.getHeight(), 0, 300, true, null, new ShowAnimatorListener(titleBar));
            AnimationUtils.translateY(bottomBar, bottomBar.getHeight(), 0, 300, true, null, new ShowAnimatorListener(bottomBar));
            scheduleHideControls();
        }
    }

    public void resetControlsAnimation() {
        titleBar.setAlpha(1);
        bottomBar.setAlpha(1);
        titleBar.clearAnimation();
        bottomBar.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play_or_pause) {
            // Pausing keeps the controls up by cancelling the hide timer; resuming restarts the
            // record at playPosition and rearms it.
            if (player.playing) {
                stopPlaying(currentRecord);
                updateControls();
                cancelHideControls();
            } else {
                seekRecord(currentRecord, player.playPosition);
                updateControls();
                scheduleHideControls();
            }
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.touched_view) {
            if (controlsHidden) {
                showControls();
            } else {
                hideControls();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // On a configuration change the static reference is kept, so the recreated instance finds
        // the session in initViews; any other destroy clears it.
        if (!isChangingConfigurations()) {
            playerRef = null;
        }
        // Only the callback is removed; this screen does not call stopPlaying, so the session's
        // playback is left as it is.
        if (player != null) {
            player.removePlaybackCallback(playerListener);
            player = null;
            cancelHideControls();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Detaching here and attaching in onResume limits rendering into touchedView to the
            // time this screen is in the foreground.
            player.detachView(touchedView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.attachView(touchedView);
        }
    }

    private DeviceSession.PlaybackCallback playerListener = new DeviceSession.PlaybackCallback() {
        @Override
        public void onPlaybackReady() {
        }

        @Override
        public void onPlaybackStatus(int reason) {
            // 0: no message, 1: ended, 11: silent, 12: file cannot be opened, others: failure
            if (reason != 0) {
                // -1 marks reason 11, which shows no toast; every other nonzero reason maps to a
                // message.
                int playFailStringResId;
                if (reason == 1) {
                    playFailStringResId = R.string.toast_play_record_ended;
                } else if (reason == 11) {
                    playFailStringResId = -1;
                } else if (reason == 12) {
                    playFailStringResId = R.string.toast_play_record_fail_cant_open_file;
                } else {
                    playFailStringResId = R.string.toast_play_record_fail;
                }

                if (playFailStringResId != -1) {
                    ToastUtils.show(playFailStringResId);
                }
            }

            // Runs for every status, including 0.
            updateControls();
        }

        @Override
        public void onPlaybackProgress(int second) {
            updateControls();
        }
    };

    private class ShowAnimatorListener extends AnimationUtils.AnimationListener {
        private View view;

        public ShowAnimatorListener(View v) {
            view = v;
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            view.setAlpha(1);
        }
    }
}
