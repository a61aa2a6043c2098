/*
 * Plays back one recorded clip from a camera and lists the device's other clips so the user can
 * switch between them. The caller packs the device id, the chosen record and every list record
 * into the intent. initViews unpacks them, looks up the camera object for the id, registers a
 * callback and starts playback. Each start, progress and completion report from the camera redraws
 * the progress bar, the time labels, the play/pause icon and the list rows from the camera's
 * fields and currentRecord. Tapping the video toggles a bottom control bar, which hides itself
 * five seconds after it is shown or playback starts.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;
import com.ixretro.play.HGTSRecordInfo;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.AnimationUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TSCameraPlayBackActivity extends BaseActivity implements View.OnClickListener {
    private String deviceId;
    private HGTSCameraObj camera;
    private SurfaceView surfaceView;

    private ProgressBar progressBar;
    private ImageView playPauseButton;
    private TextView currentTimeView, totalTimeView;
    private View bottomBar;


    /**
     * Record being played. It sets the progress bar maximum and decides which list row shows the
     * pause icon, and a tap on another row replaces it.
     */
    private HGTSRecordInfo currentRecord;

    private boolean controlsHidden;
    /**
     * Latest hide task posted by scheduleHideControls. Setting it to null, or posting a newer
     * task, turns every earlier posted task into a no-op.
     */
    private Runnable hideControlsRunnable;

    private List<HGTSRecordInfo> records = new ArrayList<>();
    private PlaybackAdapter adapter;


    /**
     * Each list record is stored under its own key, beans_0 to beans_(n-1). With three records the
     * keys are beans_0, beans_1 and beans_2, and initViews reads keys until the first one that is
     * missing, so list order is kept.
     */
    public static void start(Context context, String deviceId, HGTSRecordInfo bean, List<HGTSRecordInfo> beans, Locale locale) {
        Intent intent = new Intent(context, TSCameraPlayBackActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("bean", bean);
        for (int i = 0; i < beans.size(); i++) {
            intent.putExtra("beans_" + i, beans.get(i));
        }
        intent.putExtra("locale", locale);
        context.startActivity(intent);
    }


    /**
     * Leaves the configuration alone when it already uses this locale. Otherwise it switches the
     * app resources so later string lookups use the new language.
     */
    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (configuration.locale.equals(locale)) {
            return;
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, dm);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        surfaceView = findViewById(R.id.surface_view);

        playPauseButton = findViewById(R.id.btn_play_or_pause);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        bottomBar = findViewById(R.id.container_bottom_bar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built here around records, which stays empty until initViews reads the
        // intent after bindViews returns.
        recyclerView.setAdapter(adapter = new PlaybackAdapter(records));

        playPauseButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        findViewById(R.id.btn_fullscreen).setOnClickListener(this);
    }

    /**
     * Redraws every playback control from two sources: the camera's mPlaybackProgress and
     * mIsPlaybackPlaying fields, and the length of currentRecord. It is called after user actions
     * and from every camera callback.
     */
    private void updatePlaybackUi() {
        // Integer.parseInt throws when last is not an integer string. The list rows read the same
        // field with NumberUtils.parseInt and a default of 0.
        progressBar.setMax(Integer.parseInt(currentRecord.last));
        progressBar.setProgress(camera.mPlaybackProgress);

        playPauseButton.setImageResource(camera.mIsPlaybackPlaying ? R.mipmap.hg_ic_camera_pause_white : R.mipmap.hg_ic_camera_play_white);
        currentTimeView.setText(TimeUtils.formatDuration(camera.mPlaybackProgress));
        totalTimeView.setText(TimeUtils.formatDuration(Integer.parseInt(currentRecord.last)));

        // Refreshing the list keeps the per-row play/pause icon in step with the playing state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ts_camera_play_back;
    }

    /**
     * Besides updating the resources, it sets the JVM default locale, so Locale-dependent
     * formatting that uses the default follows the same language.
     */
    public void setLocale(Locale locale){
        applyLocale(TSCameraPlayBackActivity.this,locale);
        Locale.setDefault(locale);
    }

    @Override
    protected void initViews() {
        setTitle("");
        // The locale comes from the launching intent, and it is applied before bindViews so the
        // views are built with it.
        Locale lang = (Locale) getIntent().getSerializableExtra("locale");
        setLocale(lang);
        bindViews();
        deviceId = getIntent().getStringExtra("did");
        currentRecord = (HGTSRecordInfo) getIntent().getSerializableExtra("bean");

        Intent intent = getIntent();
        // Reads beans_0, beans_1 and so on, stopping at the first missing index, which rebuilds
        // the list in the order start wrote it.
        for (int i = 0; intent.hasExtra("beans_" + i); i++) {
            records.add((HGTSRecordInfo) intent.getSerializableExtra("beans_" + i));
        }
        camera = HGTSCameraManager.getCamObj(deviceId);
        // The callback is registered before playback starts so that the start result reaches this
        // screen.
        camera.addCallback(playbackCallback);
        startPlayback();
        updatePlaybackUi();
        scheduleHideControls();
    }

    /**
     * Always stops the current playback first, so starting a different record or restarting the
     * same one goes through a single stop-then-start sequence.
     */
    public void startPlayback() {
        stopRecordPlayback();
        camera.startPlayback(currentRecord);
    }

    public void stopRecordPlayback() {
        camera.stopPlayback();
    }

    /**
     * Example: showing the controls posts task A, and pressing play two seconds later posts task
     * B. When A runs at five seconds the field holds B, so A does nothing, and B hides the bar at
     * seven seconds.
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

    /**
     * Clearing the field stops any pending hide from taking effect. The bar is then forced fully
     * visible, which is how the controls stay on screen while playback is paused.
     */
    public void cancelHideControls() {
        hideControlsRunnable = null;
        resetControlsAlpha();
    }

    /**
     * This is the path that hides the controls. It sets controlsHidden and
     * slides the bottom bar down by its own height over 300 ms. It does nothing if the controls
     * are already hidden.
     */
    public void hideControls() {
        hideControlsRunnable = null;
        if (!controlsHidden) {
            controlsHidden = true;
            bottomBar.setAlpha(1);
            AnimationUtils.translateY(bottomBar, 0, bottomBar.getHeight(), 300, true, null, null);
        }
    }

    public void showControls() {
        if (controlsHidden) {
            controlsHidden = false;
            bottomBar.setAlpha(0);
            AnimationUtils.translateY(bottomBar, bottomBar.getHeight(), 0, 300, true, null, new AlphaResetListener(bottomBar));

            // Showing the controls starts a new five-second countdown, and that countdown replaces
            // any earlier one.
            scheduleHideControls();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_play_or_pause) {
            // Pausing stops playback and keeps the controls visible. Resuming restarts
            // currentRecord and starts the auto-hide countdown again.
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
        } else if (id == R.id.btn_fullscreen) {
            // Hands the current record and device id to the fullscreen screen. This screen's
            // playback is not stopped first.
            TSCameraPlaybackFullscreenActivity.start(this, deviceId, currentRecord);
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // The callback is removed and playback is stopped before the reference is cleared. The
            // null check keeps a second pass through here harmless.
            camera.removeCallback(playbackCallback);

            stopRecordPlayback();
            camera = null;
        }
        // Clearing the pending hide task means a post still queued on the surface view does
        // nothing once the screen is gone.
        cancelHideControls();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The surface is detached while the screen is in the background and attached again in
        // onResume.
        camera.deattachSurfaceView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On resume the language is taken from LauncherActivity's index rather than from the
        // intent's locale.
        int index = LauncherActivity.languageIndex;
        applyLanguage(index);

        camera.attachSurfaceView(surfaceView);
        super.onResume();
    }

    public void resetControlsAlpha() {
        bottomBar.setAlpha(1);
        bottomBar.clearAnimation();
    }

    private HGTSCallback playbackCallback = new HGTSCallback() {
        @Override
        public void onStartPlayback(int nRet) {
            if (nRet != 0) {
                // The failure code is added to the message. For example, an nRet of -3 shows the
                // failure text followed by ":-3".
                Toast.makeText(TSCameraPlayBackActivity.this,
                        TSCameraPlayBackActivity.this.getString(R.string.toast_play_record_fail) + ":" + nRet, Toast.LENGTH_LONG).show();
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

    private class PlaybackViewHolder extends ItemViewHolder<HGTSRecordInfo> implements View.OnClickListener {
        View container = findView(R.id.container_of_item);
        ImageView playIcon = findView(R.id.iv_play);
        TextView nameView = findView(R.id.tv_name);
        TextView timeView = findView(R.id.tv_time);
        TextView durationView = findView(R.id.tv_duration);

        public PlaybackViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_playback);
            container.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // First maps the record's type string to 1, 2 or 3 ("0", "1", "2"), using -1 for
            // anything else. That number then picks the label. For example, "1" becomes 2 and
            // shows camera_record_type_1.
            int type = -1;
            switch (data.type) {
                case "0":
                    type = 1;
                    break;
                case "1":
                    type = 2;
                    break;
                case "2":
                    type = 3;
                    break;
            }
            // Unknown types are shown with the first record type label
            switch (type) {
                case 2:
                    nameView.setText(R.string.camera_record_type_1);
                    break;
                case 3:
                    nameView.setText(R.string.camera_record_type_2);
                    break;
                default:
                    nameView.setText(R.string.camera_record_type_0);
                    break;

            }
            timeView.setText(data.getFileTimeHMS());
            durationView.setText(TimeUtils.formatDuration(NumberUtils.parseInt(data.last, 0)));
            // A row shows the pause icon only while the camera is playing and that row's file
            // matches the current record. Every other row shows the play icon.
            playIcon.setImageResource(camera.mIsPlaybackPlaying && data.file.equals(currentRecord.file) ? R.mipmap.ic_pause_3 : R.mipmap.ic_play_3);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row already being played acts like the play/pause button. Tapping
            // another row switches currentRecord and restarts playback, and the progress bar and
            // times are redrawn when onStartPlayback arrives.
            if (currentRecord.file.equals(data.file)) {
                TSCameraPlayBackActivity.this.onClick(playPauseButton);
            } else {
                currentRecord = data;
                startPlayback();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one PlaybackViewHolder per record, all with the same item layout.
     */
    private class PlaybackAdapter extends BaseHeaderFooterAdapter<HGTSRecordInfo> {
        public PlaybackAdapter(List<HGTSRecordInfo> data) {
            super(data);
        }

        @Override
        public ItemViewHolder<HGTSRecordInfo> createDataViewHolder(ViewGroup parent, int viewType) {
            return new PlaybackViewHolder(parent);
        }
    }

    /**
     * Restores full opacity when the slide-in starts, after showControls set the bar transparent.
     */
    private class AlphaResetListener extends AnimationUtils.AnimationListener {
        private View animatedView;

        public AlphaResetListener(View view) {
            this.animatedView = view;
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            animatedView.setAlpha(1);
        }
    }
}
