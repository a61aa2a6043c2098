/*
 * Plays back recordings stored on a camera through a shared DeviceSession, with a seek bar, a
 * play/pause button, an auto-hiding bottom bar and a list of all recordings to switch between.
 * start passes the chosen record and the full record list as intent extras and parks the session
 * in the static playerRef, which initViews reads back; if it is gone, the activity finishes at
 * once. playRecord, seekRecord and stopPlaying drive the session, and the session's
 * PlaybackCallback calls updateControls to refresh the seek bar, times and row icons. The
 * fullscreen button hands the same session and record to CameraPlaybackFullscreenActivity.
 */
package com.torvarix.smarthome.activity.camera;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.example.samplesep2p_appsdk.TouchedView;
import com.p2p.REC_FILE_INFO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.AnimationUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class CameraPlayBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each record is stored as its own extra under beans_0, beans_1 and so on, because initViews
     * reads indices upward until the first missing key; an empty list writes no such keys.
     * startActivity returns before the new activity is created, so playerRef assigned afterwards
     * is still in place when its initViews runs.
     */
    public static void start(Context context, DeviceSession player, REC_FILE_INFO bean, List<REC_FILE_INFO> recFileInfos, Locale locale) {
        Intent intent = new Intent(context, CameraPlayBackActivity.class);
        intent.putExtra("bean", bean);
        for (int i = 0; i < recFileInfos.size(); i++) {
            intent.putExtra("beans_" + i, recFileInfos.get(i));
        }
        intent.putExtra("locale", locale);
        context.startActivity(intent);
        playerRef = new WeakReference<>(player);
    }

    /**
     * Updates the resources' configuration only when its locale differs from the requested one; an
     * equal locale returns without touching it.
     */
    public static void applyLocale(Context context, Locale avilableLocale) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        Configuration conf = r.getConfiguration();
        if (conf.locale.equals(avilableLocale)) {
            return;
        }
        conf.setLocale(avilableLocale);
        r.updateConfiguration(conf, metrics);
    }

    /**
     * Switches playback to bean. A playback the session still has open is stopped and closed
     * first, then bean starts from second 0, and the controls, hide timer and row icons are
     * refreshed.
     */
    private void playRecord(REC_FILE_INFO bean) {
        if (player.playbackOpened) {
            player.stopPlayback();
            player.closePlayback();
        }

        currentRecord = bean;
        seekRecord(bean, 0);
        updateControls();
        scheduleHideControls();
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    // Session handed over by the starting activity; held weakly so it is not leaked
    private static WeakReference<DeviceSession> playerRef;
    private DeviceSession player;
    /**
     * All recordings from the intent, in the order start wrote them; RecordAdapter shows this same
     * list.
     */
    private List<REC_FILE_INFO> records = new ArrayList<>();
    /**
     * Recording that the controls and the highlighted row refer to; rows are matched to it by file
     * path.
     */
    private REC_FILE_INFO currentRecord;
    /**
     * Latest scheduled hide runnable; a posted runnable hides the bar only while it is still this
     * value, so replacing or nulling it voids older ones.
     */
    private Runnable hideControlsTask;
    /**
     * True while the user drags the seek bar; updateControls then leaves the bar's max and
     * progress alone so the thumb stays under the finger.
     */
    private boolean seeking;
    private boolean controlsHidden;

    private SeekBar seekBar;
    private TouchedView touchedView;
    private ImageView playPauseButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private View bottomBar;
    private RecyclerView recordListView;

    private RecordAdapter recordAdapter;

    /**
     * Formats whole seconds as mm:ss with at least two digits per field; for example 125 gives
     * 02:05, and 3725 gives 62:05 because minutes are not wrapped into hours.
     */
    public static String formatTime(int second) {
        int min = second / 60;
        second = second % 60;
        String minS = min < 10 ? "0" + min : String.valueOf(min);
        String secS = second < 10 ? "0" + second : String.valueOf(second);
        return minS + ":" + secS;
    }

    private void bindViews() {
        seekBar = findViewById(R.id.seek_bar_progress);
        touchedView = findViewById(R.id.touched_view);
        playPauseButton = findViewById(R.id.btn_play_or_pause);
        currentTimeText = findViewById(R.id.tv_current_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        bottomBar = findViewById(R.id.container_bottom_bar);

        playPauseButton.setOnClickListener(this);
        touchedView.setOnClickListener(this);
        findViewById(R.id.btn_fullscreen).setOnClickListener(this);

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
                // The seeking flag pairs this with a preceding start of touch. Releasing the thumb
                // restarts the current record at the chosen second and rearms the hide timer.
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

        recordListView = findViewById(R.id.recycler_view);
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListView.setAdapter(recordAdapter = new RecordAdapter(records));
    }

    private void updateControls() {
        if (!seeking) {
            // Seek bar units are seconds: max is the record length and progress is the session's
            // playPosition.
            seekBar.setMax(currentRecord.getnTimeLen_sec());
            seekBar.setProgress(player.playPosition);
        }
        playPauseButton.setImageResource(player.playing ? R.drawable.hg_ic_camera_pause_white : R.drawable.hg_ic_camera_play_white);
        currentTimeText.setText(formatTime(player.playPosition));
        totalTimeText.setText(formatTime(currentRecord.getnTimeLen_sec()));
        // Rebinding all rows on every progress tick keeps each row's play or pause icon in step
        // with the session.
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_playback;
    }

    public void stopPlaying(REC_FILE_INFO bean) {
        player.stopRecordPlayback(bean, touchedView);
    }

    public void seekRecord(REC_FILE_INFO bean, int position) {
        stopPlaying(bean);
        player.startRecordPlayback(bean, position, touchedView);
    }

    public void setLocale(Locale mLocale) {
        applyLocale(this, mLocale);
        Locale.setDefault(mLocale);
    }

    @Override
    protected void initViews() {
        setTitle("");
        // A null or cleared reference means there is no live session, for instance after onDestroy
        // cleared playerRef and the activity was recreated; without one nothing can play, so the
        // screen closes before any view is bound.
        if (playerRef == null || playerRef.get() == null) {
            finish();
            return;
        }
        player = playerRef.get();
        bindViews();

        currentRecord = (REC_FILE_INFO) getIntent().getSerializableExtra("bean");
        Intent intent = getIntent();
        // Reads beans_0, beans_1 and so on until the first missing index, matching how start wrote
        // them.
        for (int i = 0; intent.hasExtra("beans_" + i); i++) {
            records.add((REC_FILE_INFO) getIntent().getSerializableExtra("beans_" + i));
        }

        // The callback is registered before playback starts, so the first status and progress
        // events reach updateControls.
        player.addPlaybackCallback(playerListener);
        playRecord(currentRecord);
    }

    public void scheduleHideControls() {
        // Each call posts a new runnable and makes it the current task; 5000 ms later it hides the
        // bar only if no later schedule or cancel has replaced it.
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
        // Nulling the task voids every pending hide runnable, and the bar is left shown at full
        // opacity.
        hideControlsTask = null;
        resetControlsAnimation();
    }

    public void hideControls() {
        hideControlsTask = null;
        if (!controlsHidden) {
            controlsHidden = true;
            bottomBar.setAlpha(1);
            // Slides the bar down by its own height over 300 ms; the height is read at call time,
            // so a bar not yet laid out moves by 0.
            AnimationUtils.translateY(bottomBar, 0, bottomBar.getHeight(), 300, true, null, null);
        }
    }

    public void showControls() {
        if (controlsHidden) {
            controlsHidden = false;
            // The bar starts transparent, and ShowAnimatorListener makes it opaque when the
            // slide-up begins, so it is not drawn in its resting place before moving. A new hide
            // timer starts after showing.
            bottomBar.setAlpha(0);
            AnimationUtils.translateY(bottomBar, bottomBar.getHeight(), 0, 300, true, null, new ShowAnimatorListener(bottomBar));
            scheduleHideControls();
        }
    }

    public void resetControlsAnimation() {
        bottomBar.setAlpha(1);
        bottomBar.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play_or_pause) {
            // Pausing stops the session and cancels the hide timer so the controls stay up;
            // resuming restarts the same record at playPosition and rearms the timer.
            if (player.playing) {
                stopPlaying(currentRecord);
                updateControls();
                cancelHideControls();
            } else {
                seekRecord(currentRecord, player.playPosition);
                updateControls();
                scheduleHideControls();
            }
        } else if (id == R.id.touched_view) {
            if (controlsHidden) {
                showControls();
            } else {
                hideControls();
            }
        } else if (id == R.id.btn_fullscreen) {
            // The fullscreen screen gets the same session and record and starts no playback of its
            // own; it shows whatever the session is doing.
            CameraPlaybackFullscreenActivity.start(current, player, currentRecord);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Stops playback and drops the callback before releasing the session. cancelHideControls
            // then voids any pending hide task, and clearing playerRef makes a recreated instance
            // finish instead of reusing the session.
            stopPlaying(currentRecord);
            player.removePlaybackCallback(playerListener);
            player = null;
            cancelHideControls();
        }
        playerRef = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The session renders into touchedView only while this screen is in the foreground;
            // onResume attaches it again.
            player.detachView(touchedView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLanguage(LauncherActivity.languageIndex);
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
                // -1 marks the silent case: reason 11 sets it, and the check below then skips the
                // toast.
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

            // Controls refresh on every status, including 0.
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

        /**
         * Makes the bar opaque as its show animation starts, undoing the alpha 0 set by
         * showControls.
         */
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            view.setAlpha(1);
        }
    }

    private class RecordAdapter extends BaseHeaderFooterAdapter<REC_FILE_INFO> {

        public RecordAdapter(List<REC_FILE_INFO> data) {
            super(data);
        }

        @Override
        public ItemViewHolder<REC_FILE_INFO> createDataViewHolder(ViewGroup parent, int dataType) {
            return new RecordViewHolder(parent);
        }
    }

    private class RecordViewHolder extends ItemViewHolder<REC_FILE_INFO> implements View.OnClickListener {

        View container;
        ImageView playIcon;
        TextView nameText;
        TextView timeText;
        TextView durationText;

        public RecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_playback);
            container = findView(R.id.container_of_item);
            playIcon = findView(R.id.iv_play);
            nameText = findView(R.id.tv_name);
            timeText = findView(R.id.tv_time);
            durationText = findView(R.id.tv_duration);

            container.setOnClickListener(this);
        }


        @Override
        protected void onBind() {
            // A chnRecType of 1 is labelled as a planned recording; any other value is labelled as
            // an alarm recording.
            nameText.setText(data.getchnRecType() == 1 ? R.string.plan_record : R.string.alarm_record);
            timeText.setText(data.getchStartTime());
            durationText.setText(TimeUtils.formatDuration(data.getnTimeLen_sec()));
            // Only the row whose file path equals currentRecord's shows the pause icon, and only
            // while the session is playing. Matching by path works even though the row and
            // currentRecord come from separate intent extras.
            playIcon.setImageResource(player.playing && data.getchFilePath().equals(currentRecord.getchFilePath()) ? R.mipmap.ic_pause_3 : R.mipmap.ic_play_3);
        }

        @Override
        public void onClick(View view) {
            // Tapping the current record's row acts like the play/pause button, because that
            // button is passed to onClick; tapping any other row switches playback to it.
            if (currentRecord.getchFilePath().equals(data.getchFilePath())) {
                CameraPlayBackActivity.this.onClick(playPauseButton);
            } else {
                currentRecord = data;
                playRecord(data);
            }
        }
    }
}
