/*
 * Plays back one recorded clip from a camera object looked up by the "did" intent extra, with a
 * progress bar, elapsed and total time, and a play/pause button. onCreate first applies the passed
 * locale, then builds the views, registers mCallback and starts playback. A successful
 * onStartPlayback starts a one-second ticker that advances mCurrentProgress until it reaches the
 * clip length parsed from mBean.last. The title and bottom bars slide out five seconds after
 * showing, and a tap on the surface toggles them. Delayed work is cancelled by replacing or
 * nulling the field holding the runnable, and each runnable checks that it is still current before
 * acting.
 */
package com.ixretro.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * @描述 : 摄像头录像回放Activity
 */
public class HGTSCameraPlayBackActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Looked up in onCreate and set to null in onDestroy, after playback has been stopped through
     * it.
     */
    private HGTSCameraObj mCamObj;
    /**
     * Its last field holds the clip length in seconds as text and is parsed on every refresh and
     * tick, so a non-numeric value throws NumberFormatException.
     */
    private HGTSRecordInfo mBean;

    /**
     * Set by startPlayRecord and cleared by a stop, a failed start, completion or the ticker
     * reaching the end; it gates the ticker and picks the play or pause icon.
     */
    private boolean mIsPlaying;

    private void initViews() {
        // transparencyBar lets content draw under the status bar, so the status_bar spacer is
        // sized to the bar's height to keep the title bar below it.
        transparencyBar(this);
        setStatusBarHeight(findViewById(R.id.status_bar));
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        surface_view = (SurfaceView) findViewById(R.id.surface_view);
        btn_play_or_pause = (ImageView) findViewById(R.id.btn_play_or_pause);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);

        title_bar = findViewById(R.id.title_bar);
        container_bottom_bar = findViewById(R.id.container_bottom_bar);

        btn_play_or_pause.setOnClickListener(this);
        surface_view.setOnClickListener(this);
    }

    /**
     * Elapsed seconds, shown both by the progress bar and by the current-time text.
     */
    private int mCurrentProgress;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play_or_pause) {
            // Pause stops playback rather than suspending it, and the next play starts again from
            // zero; stopHideAllDelayed cancels the pending hide and leaves both bars fully visible
            // with no animation.
            if (mIsPlaying) {
                stopPlayRecord();
                refreshViews();
                stopHideAllDelayed();
            } else {
                mCurrentProgress = 0;
                startPlayRecord();
                refreshViews();
                hideAllDelayed();
            }
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.surface_view) {
            // Taps on the video toggle the bars between slid out and shown.
            if (mIsHiding) {
                startShowAllAnimation();
            } else {
                startHideAllAnimation();
            }
        }
    }

    private void refreshViews() {
        // The clip length sets both the bar maximum and the total-time label, so progress is
        // counted in whole seconds.
        progress_bar.setMax(Integer.parseInt(mBean.last));
        progress_bar.setProgress(mCurrentProgress);
        btn_play_or_pause.setImageResource(mIsPlaying ? R.mipmap.hg_ic_camera_pause_white : R.mipmap.hg_ic_camera_play_white);
        tv_current_time.setText(secondsToString(mCurrentProgress));
        tv_total_time.setText(secondsToString(Integer.parseInt(mBean.last)));
    }

    /**
     * 显示秒转换为时间格式
     */
    public static String secondsToString(int seconds) {
        // For 125 seconds m is 2 and s is 5, giving "02:05"; minutes are not wrapped into hours,
        // so 3725 gives "62:05".
        int m = (seconds / 60);
        int s = seconds % 60;
        String mStr = m < 10 ? "0" + m : String.valueOf(m);
        String sStr = s < 10 ? "0" + s : String.valueOf(s);
        return mStr + ":" + sStr;
    }

    /**
     * Moves the view only vertically; deltas are absolute pixels relative to its laid-out
     * position.
     */
    private static void startVerticalTranslateAnimation(View v, float fromYDelta, float toYDelta, int duration, boolean fillAfter, Interpolator interpolator, MySimpleAnimationListener listener) {
        startTranslateAnimation(v, 0, 0, fromYDelta, toYDelta, duration, fillAfter, interpolator, listener);
    }

    private static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration, boolean fillAfter, Interpolator interpolator, MySimpleAnimationListener listener) {
        Animation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setDuration(duration);
        // With fillAfter true the view keeps drawing at its end offset after the animation, which
        // keeps hidden bars off screen; only drawing moves, not layout.
        anim.setFillBefore(!fillAfter);
        anim.setFillAfter(fillAfter);
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        return anim;
    }

    private static void startTranslateAnimation(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration, boolean fillAfter, Interpolator interpolator, MySimpleAnimationListener listener) {
        Animation anim = getTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, duration, fillAfter, interpolator, listener);
        // Cancels any running hide or show on the view so the new animation starts from its own
        // from value.
        v.clearAnimation();
        v.startAnimation(anim);
    }

    /**
     * No-op callbacks, so subclasses override only the events they need.
     */
    public static class MySimpleAnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * startShowAllAnimation sets alpha to 0 before starting; this listener restores full alpha
     * when the slide-in begins, keeping the bars invisible until then.
     */
    private class MyShowAnimationListener extends MySimpleAnimationListener {

        private View v;

        public MyShowAnimationListener(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            v.setAlpha(1.0f);
        }
    }

    /**
     * 设置布满win，并且状态栏透明
     */
    public static void transparencyBar(Activity activity) {
        // On API 21 and above the layout flags let content extend behind the status bar, whose
        // colour is made transparent; on API 19 and 20 the translucent-status flag is used
        // instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //顶部状态栏变成透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Platform dimension looked up by name; if it is not found the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    private static void setStatusBarHeight(View view) {
        int height = 0;
        // The height is non-zero only where transparencyBar places content under the status bar;
        // the view must already have layout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height = getStatusBarHeight(view.getContext());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Skips a needless layout request when the height already matches.
        if (params.height == height) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout inflates with resources in
        // that language.
        setLanguage(((Locale) getIntent().getSerializableExtra("locale")));
        super.setContentView(R.layout.hg_ts_activity_camera_play_back);
        initViews();

        String did = getIntent().getStringExtra("did");
        mBean = (HGTSRecordInfo) getIntent().getSerializableExtra("bean");
        // The camera must be obtained and mCallback registered before startPlayRecord, which calls
        // into it; the ticker is only started from mCallback.
        mCamObj = HGTSCameraManager.getCamObj(did);
        mCamObj.addCallback(mCallback);

        startPlayRecord();
        refreshViews();
        hideAllDelayed();
    }

    /**
     * Each holds the most recently posted runnable; replacing or nulling it turns an
     * already-posted runnable into a no-op when it runs, instead of removing it from the queue.
     */
    private Runnable mAutoIncrementProgressRunnable;
    private Runnable mHideAllDelayedRunnable;

    private HGTSCallback mCallback = new HGTSCallback() {
        @Override
        public void onStartPlayback(int result) {
            // The ticker starts only once a start reports success; any other code is shown in a
            // toast, and the state is reset.
            if (result == HGTSErrCode.ERR_SUCCESS) {
                startAutoIncrementProgress();
            } else {
                Toast.makeText(HGTSCameraPlayBackActivity.this, getString(R.string.toast_play_record_fail) + ":" + result, Toast.LENGTH_LONG).show();
                mCurrentProgress = 0;
                mIsPlaying = false;
            }
            refreshViews();
        }

        @Override
        public void onPlaybackCompleted() {
            // Resets to the stopped state so the button shows play and the time reads "00:00".
            mCurrentProgress = 0;
            mIsPlaying = false;
            refreshViews();
        }
    };

    public void startAutoIncrementProgress() {
        // Posted on the surface view, so it runs on the UI thread, and it reschedules itself each
        // second. With last "3", ticks at 1 and 2 seconds raise progress to 1 and 2, and the third
        // tick reaches 3, stops, resets to 0 and shows the ended toast.
        surface_view.postDelayed(mAutoIncrementProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // A newer ticker has replaced this one, so this tick ends without advancing
                // progress.
                if (this != mAutoIncrementProgressRunnable) {
                    return;
                }
                // Once playback has stopped, the chain ends here without rescheduling.
                if (mIsPlaying) {
                    mCurrentProgress++;
                    if (mCurrentProgress >= Integer.parseInt(mBean.last)) {
                        mIsPlaying = false;
                        mCurrentProgress = 0;
                        Toast.makeText(HGTSCameraPlayBackActivity.this, R.string.toast_play_record_ended, Toast.LENGTH_LONG).show();
                    } else {
                        startAutoIncrementProgress();
                    }
                    refreshViews();
                }
            }
        }, 1000);
    }

    public void hideAllDelayed() {
        // Each call supersedes any earlier pending hide, so the bars hide five seconds after the
        // latest call.
        surface_view.postDelayed(mHideAllDelayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (mHideAllDelayedRunnable == this) {
                    startHideAllAnimation();
                }
            }
        }, 5000);
    }

    public void stopHideAllDelayed() {
        // Nulling the field makes an already-posted hide do nothing when it runs.
        mHideAllDelayedRunnable = null;
        clearAll();
    }

    /**
     * True while the bars are slid out; only the hide and show animations change it.
     */
    private boolean mIsHiding;

    private ProgressBar progress_bar;
    private SurfaceView surface_view;
    private ImageView btn_play_or_pause;
    private TextView tv_current_time;
    private TextView tv_total_time;
    private View title_bar;
    private View container_bottom_bar;

    public void startPlayRecord() {
        // Stops any current playback first so two starts never overlap.
        stopPlayRecord();
        mIsPlaying = true;
        mCurrentProgress = 0;
        mCamObj.startPlayback(mBean);
    }

    @Override
    protected void onPause() {
        // The surface is detached while the activity is not visible and reattached in onResume.
        mCamObj.deattachSurfaceView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mCamObj.attachSurfaceView(surface_view);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check lets cleanup run once; playback is stopped before the reference is
        // dropped because stopPlayRecord calls into it.
        if (mCamObj != null) {
            mCamObj.removeCallback(mCallback);
            stopPlayRecord();
            mCamObj = null;
        }
        stopHideAllDelayed();
        super.onDestroy();
    }

    public void setLanguage(Locale locale) {
        // Locale.setDefault also changes the process-wide default used by later formatting.
        setLocale(this, locale);
        Locale.setDefault(locale);
    }

    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Returns early when the locale is already current, so the configuration is not updated
        // again.
        if (config.locale.equals(locale)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
    }

    public void startHideAllAnimation() {
        // Clears any pending hide so that it cannot run a second time.
        mHideAllDelayedRunnable = null;
        if (!mIsHiding) {
            mIsHiding = true;
            title_bar.setAlpha(1.0f); // 显示
            container_bottom_bar.setAlpha(1.0f); // 显示
            // Each bar slides by its own height, the title up and the bottom bar down, over 300
            // ms, and stays there because fillAfter is true.
            startVerticalTranslateAnimation(title_bar, 0.0f, -title_bar.getHeight(), 300, true, null, null);
            startVerticalTranslateAnimation(container_bottom_bar, 0.0f, container_bottom_bar.getHeight(), 300, true, null, null);
        }
    }

    public void startShowAllAnimation() {
        if (mIsHiding) {
            mIsHiding = false;
            title_bar.setAlpha(0.0f);
            container_bottom_bar.setAlpha(0.0f);
            startVerticalTranslateAnimation(title_bar, -title_bar.getHeight(), 0.0f, 300, true, null, new MyShowAnimationListener(title_bar));
            startVerticalTranslateAnimation(container_bottom_bar, container_bottom_bar.getHeight(), 0.0f, 300, true, null, new MyShowAnimationListener(container_bottom_bar));
            // Showing the bars always schedules the next automatic hide.
            hideAllDelayed();
        }
    }

    public void clearAll() {
        // Used when the user stops playback, so the bars stay fully visible and static.
        title_bar.setAlpha(1.0f);
        container_bottom_bar.setAlpha(1.0f);
        title_bar.clearAnimation();
        container_bottom_bar.clearAnimation();
    }

    public void stopPlayRecord() {
        // Clearing the flag first makes any pending tick end its chain on its next run.
        mIsPlaying = false;
        mCamObj.stopPlayback();
    }

    public static void startActivity(Context context, String did, HGTSRecordInfo bean, Locale locale) {
        Intent it = new Intent(context, HGTSCameraPlayBackActivity.class);
        // These keys must match the ones read in onCreate; bean and locale travel as Serializable
        // extras.
        it.putExtra("did", did);
        it.putExtra("bean", bean);
        it.putExtra("locale", locale);
        context.startActivity(it);
    }
}
