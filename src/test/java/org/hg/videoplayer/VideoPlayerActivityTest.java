package org.hg.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.hg.videoplayer.activity.FullScreenPlayerActivity;
import org.hg.videoplayer.activity.VideoPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsPausesAndGoesFullScreen() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.launch(caller, video.getAbsolutePath(), "Clip");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        ImageView play = activity.findViewById(R.id.iv_play);
        View controls = activity.findViewById(R.id.ll_controller_area);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_controller_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, controls.getVisibility());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_controller_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, controls.getVisibility());

        activity.findViewById(R.id.btn_fullscreen).performClick();
        Intent fullScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FullScreenPlayerActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(FullScreenPlayerActivity.class, fullScreen).setup().get()
                .findViewById(R.id.texture_view));
    }

    /** The player screen for a video file, launched as the app does. */
    private static VideoPlayerActivity open(File video) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.launch(caller, video.getAbsolutePath(), "Clip");
        return Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void fullScreenTurnedWithThePhoneKeepsThePlayer() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        VideoPlayerActivity activity = open(video);
        activity.findViewById(R.id.btn_fullscreen).performClick();
        Intent fullScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        FullScreenPlayerActivity turned = Robolectric.buildActivity(FullScreenPlayerActivity.class, fullScreen).setup().recreate().get();
        assertEquals("Clip", ((TextView) turned.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aVideoThePlayerCannotOpenDoesNotCrashOnPlay() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getAbsolutePath()), new IOException("unsupported"));
        ImageView play = open(video).findViewById(R.id.iv_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_controller_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
