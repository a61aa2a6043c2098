/*
 * Plays one video from a URL or local path passed in the Intent, and owns its VideoPlayer for the
 * screen's lifetime. onCreate checks the source, creates the player, attaches the controller in
 * non-embedded mode and sets the data source, but playback starts only once the TextureView
 * supplies a surface. That Surface is kept so that, after the full-screen screen returns having
 * drawn to its own surface, onActivityResult can point the player back here. onDestroy resets the
 * player.
 */
package org.hg.videoplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.hg.videoplayer.R;
import org.hg.videoplayer.player.VideoPlayer;
import org.hg.videoplayer.view.MyMediaController;
import org.hg.videoplayer.view.MyTextureView;

public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Intent extra key under which launch stores the video URL or path.
     */
    private static final String urlExtra = "url";

    /**
     * Shared with the controller's full-screen launch, so onActivityResult can tell that result
     * apart.
     */
    public static final int requestCode = 1;

    private MyMediaController controller;

    private VideoPlayer player;
    private MyTextureView textureView;
    /**
     * Built on this screen's texture and kept so it can be reattached after full screen.
     */
    private Surface surface;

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

    public static void launch(Context c, String url) {
        launch(c, url, null);
    }

    public static void launch(Context c, String url, String title) {
        Intent intent = new Intent(c, VideoPlayerActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(urlExtra, url);
        c.startActivity(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The full-screen screen redirected the shared player to its own Surface, so on return the
        // player is handed this screen's Surface again.
        if (requestCode == VideoPlayerActivity.requestCode) {
            player.setSurface(surface);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_video_player);
        applyImmersiveMode(this);

        textureView = findViewById(R.id.texture_view);
        controller = findViewById(R.id.my_media_controller);
        Intent intent = this.getIntent();
        controller.setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
        controller.findViewById(R.id.img_back1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        String url = intent.getStringExtra(urlExtra);
        // A null or empty URL leaves nothing to play, so the screen closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Strings starting with / are treated as local file paths and must exist, while anything
        // else, such as a network URL, is passed on unchecked.
        if (url.startsWith("/") && !new File(url).exists()) {
            finish();
            return;
        }
        player = VideoPlayer.create(this);
        player.addListener(new VideoPlayer.PlayerListener() {
            public void onPrepared(VideoPlayer player) {
                textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }

            @Override
            public void onStop(VideoPlayer player) {
                textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
        });
        // false means not embedded, so the full-screen button launches FullScreenPlayerActivity
        // with this same player.
        controller.attach(this, player, false);
        player.setDataSource(url);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture t, int w, int h) {
                // Playback starts here, once a Surface exists, rather than right after
                // setDataSource.
                player.setSurface(surface = new Surface(t));
                player.play();
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture t) {
                return false;
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture t, int w, int h) {}
            public void onSurfaceTextureUpdated(SurfaceTexture t) {}
        });
    }

    protected void onDestroy() {
        if (player != null) {
            // The player was created by this screen, so it is reset here; the null check covers
            // the early finishes that return before the player is created.
            player.reset();
        }
        super.onDestroy();
    }
}
