package org.hg.library.camera;

import static org.hg.library.camera.CameraTesting.DID;
import static org.hg.library.camera.CameraTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.p2p.SimulatedCamera;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraConnectionTest {

    @Before
    public void setUp() {
        CameraTesting.resetCamera();
    }

    @Test
    public void findsTheCameraOnTheLanThenConnectsLogsInAndReadsItsParams() {
        final List<String> found = new CopyOnWriteArrayList<>();
        DeviceSession.PlaybackCallback search = new DeviceSession.PlaybackCallback() {
            @Override
            public void onDeviceFound(String did) {
                found.add(did);
            }
        };
        DeviceSession.addSearchCallback(search);
        DeviceSession.startSearch();
        await("device found", () -> found.contains(DID));
        CameraRegistry.release(null);
        DeviceSession.removeSearchCallback(search);

        CameraTesting.Events events = CameraTesting.open(DID, "admin", "admin");
        DeviceSession session = CameraRegistry.getSession(DID);
        assertTrue(events.connected);
        assertEquals(DeviceSession.STATUS_CONNECTED, session.getStatus());

        session.startStream(0, 15);
        await("login result", () -> events.login != null && events.paramsLoaded);
        assertTrue(events.login);
        assertEquals(Arrays.asList((byte) 2, (byte) 4, (byte) 6), session.getResolutions());
        assertEquals(4, session.resolutionIndex);
        assertEquals(128, session.brightness);
    }

    @Test
    public void aWrongPasswordFailsForGoodWhileAnAbsentOrBusyCameraIsWorthRetrying() {
        CameraTesting.Events wrong = CameraTesting.open(DID, "admin", "guess");
        assertEquals("wrong user name or password", wrong.error);
        assertEquals(DeviceSession.STATUS_WRONG_PASSWORD, CameraRegistry.getSession(DID).getStatus());
        CameraRegistry.close(DID);

        CameraTesting.open("VIEW-999999-NONE", "admin", "admin");
        assertEquals(DeviceSession.STATUS_NOT_FOUND, CameraRegistry.getSession("VIEW-999999-NONE").getStatus());

        SimulatedCamera.find(DID).reboot();
        CameraTesting.Events busy = CameraTesting.open(DID, "admin", "admin");
        DeviceSession session = CameraRegistry.getSession(DID);
        assertEquals(DeviceSession.STATUS_BUSY, session.getStatus());

        CameraTesting.advance(SimulatedCamera.REBOOT_MILLIS);
        session.reconnect();
        await("reconnect", () -> busy.connected);
        assertTrue(session.isConnected());
    }

    @Test
    public void timeZonesMapToTheCameraTableByTheirOffsetNow() {
        List<TimeZone> zones = DeviceSession.getTimeZoneList();
        int india = DeviceSession.getTimeZoneIndex(TimeZone.getTimeZone("GMT+05:30"));
        assertEquals("GMT+05:30", DeviceSession.getTimeZoneName(india));
        assertEquals(330 * 60000, zones.get(india).getRawOffset());
        assertEquals("GMT-12:00", DeviceSession.getTimeZoneName(0));
        assertEquals("GMT+14:00", DeviceSession.getTimeZoneName(zones.size() - 1));
        // an offset the table lacks goes to the nearest entry
        assertEquals("GMT+03:00", DeviceSession.getTimeZoneName(DeviceSession.getTimeZoneCode(TimeZone.getTimeZone("GMT+03:10"))));
    }
}
