package org.hg.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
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

    /** The full screen that the player screen of a playable video starts from its button. */
    private static Intent fullScreen() throws IOException {
        File video = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        VideoPlayerActivity activity = open(video);
        activity.findViewById(R.id.btn_fullscreen).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void fullScreenTurnedWithThePhoneKeepsThePlayer() throws Exception {
        FullScreenPlayerActivity turned = Robolectric.buildActivity(FullScreenPlayerActivity.class, fullScreen()).setup().recreate().get();
        assertEquals("Clip", ((TextView) turned.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void fullScreenRestoredWithoutItsPlayerClosesCleanly() throws Exception {
        Intent fullScreen = fullScreen();
        Robolectric.buildActivity(FullScreenPlayerActivity.class, fullScreen).setup().pause().stop().destroy();
        // Brought back from its intent with the handed-over player gone, as after the app's process was killed.
        ActivityController<FullScreenPlayerActivity> restored =
                Robolectric.buildActivity(FullScreenPlayerActivity.class, fullScreen).setup(new Bundle());
        assertTrue(restored.get().isFinishing());
        restored.pause().stop().destroy();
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
