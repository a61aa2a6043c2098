/*
 * Shows an already-running VideoPlayer full screen on a TextureView, taking the player from a
 * static field that launch sets rather than from the Intent. onCreate binds the views, attaches
 * the controller in embedded mode and waits for the texture surface; when the surface arrives, the
 * player is pointed at this screen's Surface and the view is fitted to the video. The result is
 * always RESULT_OK, so the caller's onActivityResult can take rendering back when this screen
 * closes. onDestroy detaches both listeners and drops the static player unless the screen is only
 * being recreated.
 */
package org.hg.videoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.hg.videoplayer.R;
import org.hg.videoplayer.player.VideoPlayer;
import org.hg.videoplayer.view.MyMediaController;
import org.hg.videoplayer.view.MyTextureView;

public class FullScreenPlayerActivity extends AppCompatActivity {
	
	/**
	 * The player is handed over through this static field, not the Intent. launch sets it and
	 * onDestroy clears it unless the screen is recreated, so only one full-screen screen can hold
	 * it at a time.
	 */
	private static VideoPlayer player;
	MyTextureView textureView;
	MyMediaController controller;
	
	/**
	 * Keeps the texture transform matched to the video size whenever the shared player becomes
	 * prepared or stops.
	 */
	private VideoPlayer.PlayerListener listener = new VideoPlayer.PlayerListener() {
		public void onPrepared(VideoPlayer player) {
			if (textureView != null) {
                textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
			}
		}

        @Override
        public void onStop(VideoPlayer player) {
            if (textureView != null) {
                textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
        }
    };
	
	/**
	 * On Lollipop and later the layout extends under a transparent status bar, on KitKat the
	 * status bar is made translucent instead, and older versions are left unchanged.
	 */
	private void applyImmersiveMode(Activity a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	Window w = a.getWindow();
        	w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        	w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	w.setStatusBarColor(Color.TRANSPARENT);
        } else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
        	Window w = a.getWindow();
        	w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        }
    }
	
	/**
	 * @param player use {@link FullScreenPlayerActivity#player} to pass player instance 
	 * @param requestCode = {@link VideoPlayerActivity#requestCode}
	 * */
	public static void launch(Activity activity, VideoPlayer player, String title, int requestCode) {
		// Set before the Intent is sent, so onCreate of the new screen finds it.
		FullScreenPlayerActivity.player = player;
        Intent intent = new Intent(activity, FullScreenPlayerActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // The request code lets the caller recognise this screen's result and reattach its own
        // surface.
        activity.startActivityForResult(intent, requestCode);
    }
	
	private void bindViews() {
		textureView = findViewById(R.id.texture_view);
		controller = findViewById(R.id.my_media_controller);
		controller.findViewById(R.id.img_back1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FullScreenPlayerActivity.this.finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_full_screen_player);
		applyImmersiveMode(this);
		bindViews();
		// Set first so that even the early finish below reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		// Restored after the process was killed, no player was handed over, so the screen closes.
		if (player == null) {
			finish();
			return;
		}

        player.addListener(listener);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture t, int w, int h) {
            	// Giving the player this Surface moves rendering off the caller's texture, and the
            	// size is applied here as well because the player may have been prepared before
            	// this screen's listener was added.
            	player.setSurface(new Surface(t));
            	textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture t) {
                return false;
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture t, int w, int h) {}
            public void onSurfaceTextureUpdated(SurfaceTexture t) {}
        });

        // true marks the screen as embedded, so the controller's full-screen button finishes this
        // screen instead of launching another.
        controller.attach(this, player, true);
        Intent intent = getIntent();
        controller.setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.removeListener(listener);
		}
		// During a configuration change the recreated screen still needs the static player, so it
		// is kept; otherwise it is cleared so it is not held after the screen goes away.
		if (!isChangingConfigurations()) {
			player = null;
		}
		controller.removeListener();
		super.onDestroy();
	}
}
