package org.hg.library.camera;

import static org.hg.library.camera.CameraTesting.DID;
import static org.hg.library.camera.CameraTesting.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.example.samplesep2p_appsdk.CameraEventBean;
import com.example.samplesep2p_appsdk.TouchedView;
import com.p2p.REC_FILE_INFO;
import com.p2p.SimulatedCamera;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraMediaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CameraTesting.Events events;
    private DeviceSession session;
    private TouchedView view;

    @Before
    public void setUp() {
        CameraTesting.resetCamera();
        events = CameraTesting.open(DID, "admin", "admin");
        session = CameraRegistry.getSession(DID);
        view = new TouchedView(RuntimeEnvironment.getApplication());
    }

    private List<REC_FILE_INFO> load(int type, int page, int size) {
        events.records = null;
        assertTrue(session.queryRecords(Calendar.getInstance(), type, page, size));
        await("records", () -> events.records != null);
        return events.records;
    }

    @Test
    public void sdRecordingsOfADayArePagedNewestFirstDeletedAndPlayedBack() {
        List<REC_FILE_INFO> first = load(1, 1, 1);
        assertTrue(first.get(0).getchStartTime().endsWith("20:00:00"));
        assertTrue(load(1, 2, 1).get(0).getchStartTime().endsWith("08:00:00"));
        assertTrue(load(1, 3, 1).isEmpty());
        List<REC_FILE_INFO> alarms = load(2, 1, 10);
        assertEquals(2, alarms.size());
        assertEquals(2, alarms.get(0).getchnRecType());

        session.deleteRecord(first.get(0));
        await("delete", () -> events.deleted != null);
        assertTrue(events.deleted);
        assertEquals(1, load(1, 1, 10).size());

        REC_FILE_INFO alarm = alarms.get(1);
        assertEquals(30, alarm.getnTimeLen_sec());
        session.startRecordPlayback(alarm, 27, view);
        await("playback", () -> session.playbackOpened);
        assertTrue(session.playing);
        CameraTesting.advance(1000);
        await("progress", () -> !events.progress.isEmpty());
        assertEquals(28, session.playPosition);
        CameraTesting.advance(3000);
        await("end", () -> events.playbackEnded);
        assertEquals(Arrays.asList(28, 29), events.progress);
        assertEquals(Arrays.asList(1), events.playbackStatus);
        assertFalse(session.playing);
        session.closePlayback();

        session.startRecordPlayback(first.get(0), 0, view);
        await("status", () -> events.playbackStatus.size() == 2);
        assertEquals(12, (int) events.playbackStatus.get(1));
    }

    @Test
    public void aCameraAlarmIsBroadcastAndItsPictureFetched() {
        SimulatedCamera.find(DID).trigger(1);
        await("alarm broadcast", () -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(CameraEventBean.ACTION, intent.getAction());
        CameraEventBean bean = (CameraEventBean) intent.getSerializableExtra("bean");
        assertEquals(DID, bean.pDID);
        assertEquals(1, bean.nEventType);

        final Bitmap[] picture = new Bitmap[1];
        session.getAlarmBitmap((result, bitmap) -> picture[0] = result ? bitmap : null);
        await("alarm picture", () -> picture[0] != null);
    }

    @Test
    public void liveVideoAudioSnapshotRecordingAndPanTilt() throws Exception {
        session.attachView(view);
        session.startLive();
        await("frame", () -> view.getFrame() != null);

        session.toggleAudio();
        await("audio on", () -> Boolean.TRUE.equals(events.audio));
        session.toggleAudio();
        await("audio off", () -> Boolean.FALSE.equals(events.audio));

        String dir = folder.getRoot().getPath();
        session.takeSnapshot(dir);
        await("snapshot", () -> events.snapshot != null);
        assertTrue(events.snapshot.getName().startsWith(DID + "_"));
        assertTrue(events.snapshot.getName().endsWith(".jpg"));
        assertTrue(events.snapshot.length() > 0);

        session.startRecord(dir);
        assertTrue(session.recording);
        CameraTesting.advance(1000);
        session.stopRecord();
        await("record finished", () -> events.recordFinished != null);
        assertEquals(events.recordPath, events.recordFinished);
        assertTrue(new File(events.recordFinished).length() > 0);

        SimulatedCamera camera = SimulatedCamera.find(DID);
        session.ptzRight();
        session.turnRight();
        session.ptzUp();
        await("pan", () -> camera.getPosition()[1] == -5);
        assertArrayEquals(new int[]{10, -5}, camera.getPosition());
        session.recover();
        await("recovery", () -> events.recovered != null);
        assertArrayEquals(new int[]{0, 0}, camera.getPosition());
    }
}
