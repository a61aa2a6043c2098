/*
 * Overlays playback controls on a video view and keeps them in step with a VideoPlayer. attach
 * stores the player and host activity and registers a listener whose callbacks refresh the play
 * icons, time labels and seek bar, hiding the controls on play and showing them on pause or
 * completion. Clicks toggle play and pause, toggle the controls' visibility, or open or close full
 * screen depending on the embedded flag. Seek bar drags are throttled into player seeks, and
 * refreshes leave the bar alone while a drag is in progress.
 */
package org.hg.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.hg.videoplayer.R;
import org.hg.videoplayer.activity.FullScreenPlayerActivity;
import org.hg.videoplayer.activity.VideoPlayerActivity;
import org.hg.videoplayer.player.VideoPlayer;

public class MyMediaController extends FrameLayout implements View.OnClickListener {
	private VideoPlayer player;
	private Activity activity;
	private boolean isEmbedded;
	public MyMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * @param seconds
	 * @return mm:ss
	 * */
	public static String formatTime(int seconds) {
		int ss = seconds % 60;
		int mm = seconds / 60;
		return padZero(mm) + ":" + padZero(ss);
	}

	public static String formatTime(long ms) {
		// Truncates to whole seconds, so 1999 ms shows as 00:01.
		return formatTime((int)(ms / 1000));
	}

	public static String padZero(int n) {
		// Adds one leading zero below 10, so 7 becomes 07 and 42 stays 42.
		return (n < 10 ? "0" : "") + n;
	}

	public SeekBar seekBar;
	ImageView playButton, fullscreenButton, centerPlayImage;
	TextView currentTimeText, durationText, titleText;
	View controllerArea, centerPlayButton;
	private Runnable hideRunnable;
	
	private void initViews() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.children_of_my_media_controller, this, true);
		this.seekBar = findViewById(R.id.seek_bar);
		this.playButton = findViewById(R.id.iv_play);
		this.currentTimeText = findViewById(R.id.tv_current_time);
		this.durationText = findViewById(R.id.tv_duration_time);
		this.fullscreenButton = findViewById(R.id.btn_fullscreen);
		this.controllerArea = findViewById(R.id.ll_controller_area);
		this.centerPlayButton = findViewById(R.id.btn_play_center);
		this.centerPlayImage = findViewById(R.id.iv_play_center);
		this.titleText = findViewById(R.id.tv_title);
		this.playButton.setOnClickListener(this);
		this.centerPlayButton.setOnClickListener(this);
		this.fullscreenButton.setOnClickListener(this);
		findViewById(R.id.fl_center_area).setOnClickListener(this);

		this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private Runnable seekRunnable;
			private long lastSeekTime;
			public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
				if (fromUser) {
					// Every user move posts a seek 500 ms later. A task seeks if it is still the
					// latest one posted, meaning the thumb rested for 500 ms, or if a drag is in
					// progress and more than 500 ms have passed since the last seek, which limits
					// seeks during a drag to about two per second.
					seekBar.postDelayed(seekRunnable = new Runnable() {
						public void run() {
							long currentTime = System.currentTimeMillis();
							if (seekRunnable == this || (isSeeking && currentTime - lastSeekTime > 500)) {
								lastSeekTime = currentTime;
								player.seek(seekBar.getProgress());
							}
						}
					}, 500);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				lastSeekTime = System.currentTimeMillis();
				isSeeking = true;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				isSeeking = false;
				lastSeekTime = System.currentTimeMillis();
				player.seek(seekBar.getProgress());
				// With isSeeking false and no latest task, every still-pending task skips, since
				// the release has just seeked directly.
				seekRunnable = null;
			}
		});
	}
	/**
	 * True while the user drags the thumb; refreshState then leaves the bar and time labels alone,
	 * so playback updates do not pull the thumb back.
	 */
	private boolean isSeeking = false;
	private VideoPlayer.PlayerListener listener = new VideoPlayer.PlayerListener() {
		@Override
		public void onPlay(VideoPlayer player) {
			refreshState();
			hideControls();
		}

		@Override
		public void onPause(VideoPlayer player) {
			refreshState();
			showControls();
		}

		@Override
		public void onProgress(VideoPlayer player) {
			refreshState();
		}

		@Override
		public void onCompletion(VideoPlayer player) {
			refreshState();
			showControls();
		}
	};

	private void refreshState() {
		// attach must run first, because player is used here without a null check.
		if (player.isPlaying()) {
			playButton.setImageResource(R.drawable.ic_controller_pause);
			centerPlayImage.setImageResource(R.drawable.ic_controller_pause);
		} else {
			playButton.setImageResource(R.drawable.ic_controller_play);
			centerPlayImage.setImageResource(R.drawable.ic_controller_play);
		}
		fullscreenButton.setImageResource(R.drawable.ic_controller_fullscreen);
		if (!isSeeking) {
			// The bar's range is the player's duration, in the same units the seek listener passes
			// back to player.seek.
			seekBar.setMax(player.getDuration());
			durationText.setText(formatTime((long) player.getDuration()));
			seekBar.setProgress(player.getCurrentPosition());
			currentTimeText.setText(formatTime((long) player.getCurrentPosition()));
		}
	}
	
	private void showControls() {
		this.controllerArea.setVisibility(View.VISIBLE);
		this.centerPlayButton.setVisibility(View.VISIBLE);
		// The auto-hide is scheduled only while playing, so paused or finished video keeps its
		// controls on screen.
		if (player != null && player.isPlaying()) {
			// hides the controls after 2s unless a newer hide task replaced this one
			this.postDelayed(hideRunnable = new Runnable() {
				public void run() {
					if (hideRunnable != this) return;
					hideRunnable = null;
					if (player != null && player.isPlaying()) {
						hideControls();
					}
				}
			}, 2000);
		}
	}
	
	private void hideControls() {
		this.controllerArea.setVisibility(View.GONE);
		this.centerPlayButton.setVisibility(View.GONE);
		// Clearing the field makes any pending hide task return early.
		this.hideRunnable = null;
	}

	public void removeListener() {
		if (player != null) {
			player.removeListener(listener);
		}
	}

	public void attach(Activity activity, VideoPlayer player, boolean isEmbedded) {
		this.activity = activity;
		this.isEmbedded = isEmbedded;
		this.player = player;
		this.player.addListener(listener);
		refreshState();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_play || id == R.id.btn_play_center) {
			if (player == null) return;
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.play();
			}
		} else if (id == R.id.btn_fullscreen) {
			// In full screen this button closes the screen and returns to the embedded view;
			// otherwise it opens full screen with the same player and the current title.
			if (isEmbedded) {
				activity.finish();
			} else {
				FullScreenPlayerActivity.launch(activity, player, titleText.getText().toString(), VideoPlayerActivity.requestCode);
			}
		} else if (id == R.id.fl_center_area) {
			if (controllerArea.getVisibility() == View.VISIBLE) {
				hideControls();
			} else {
				showControls();
			}
		}
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title == null ? "" : title);
	}
}
