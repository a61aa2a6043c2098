package com.ixretro.play;

import static com.ixretro.play.HGTSCameraObjTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cameras kept by HGTSCameraManager, and its playback screen. */
@RunWith(RobolectricTestRunner.class)
public class HGTSCameraManagerTest {

    @Test
    public void destroysCamerasNoLongerListed() throws Exception {
        HGTSCameraObjTest.Events events = new HGTSCameraObjTest.Events();
        HGTSCameraObj gone = HGTSCameraManager.getCamObj("TSCAM-700001-GONE");
        gone.setCameraInfo("owner-uuid-0001", "admin", 0);
        gone.addCallback(events);
        gone.connect();
        await(gone::isConnected);
        HGTSCameraObj kept = HGTSCameraManager.getCamObj("TSCAM-700002-KEPT");

        HGTSCameraManager.destroyOthers(Collections.singletonList("TSCAM-700002-KEPT"));
        await(() -> !gone.isConnected());
        assertSame(kept, HGTSCameraManager.getCamObj("TSCAM-700002-KEPT"));
        assertNotSame(gone, HGTSCameraManager.getCamObj("TSCAM-700001-GONE"));
    }

    @Test
    public void playsARecordOnItsScreen() throws Exception {
        String did = "TSCAM-700003-SCREEN";
        HGTSCameraObj camera = HGTSCameraManager.getCamObj(did);
        camera.setCameraInfo("owner-uuid-0001", "admin", 0);
        HGTSCameraObjTest.Events events = new HGTSCameraObjTest.Events();
        camera.addCallback(events);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        camera.getRecList(yesterday);
        await(() -> events.records != null);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HGTSCameraPlayBackActivity.startActivity(caller, did, events.records.get(0), Locale.US);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        HGTSCameraPlayBackActivity screen = Robolectric.buildActivity(HGTSCameraPlayBackActivity.class, intent).setup().get();
        await(() -> events.playback != null);
        assertEquals(0, (int) events.playback);
        assertTrue(camera.mIsPlaybackPlaying);
        assertEquals("00:20", ((TextView) screen.findViewById(R.id.tv_total_time)).getText().toString());
    }
}
