package org.hg.library.camera;

import static org.hg.library.camera.CameraTesting.DID;
import static org.hg.library.camera.CameraTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.p2p.SEP2P_RESULT_WIFI_INFO;
import com.p2p.SimulatedCamera;
import com.p2p.USER_INFO;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private CameraTesting.Events events;
    private DeviceSession session;

    @Before
    public void setUp() {
        CameraTesting.resetCamera();
        events = CameraTesting.open(DID, "admin", "admin");
        session = CameraRegistry.getSession(DID);
    }

    @Test
    public void videoParamsAndClockReadBackAsSet() {
        session.brightness = 200;
        session.saturation = 50;
        session.flipMode = 3;
        session.resolutionIndex = 6;
        session.sendCommand(DeviceSession.PARAM_BRIGHTNESS | DeviceSession.PARAM_SATURATION
                | DeviceSession.PARAM_FLIP | DeviceSession.PARAM_RESOLUTION);
        await("set result", () -> events.setResult != null);
        assertTrue(events.setResult);
        session.brightness = 0;
        session.flipMode = 0;
        session.requestParams();
        await("params", () -> events.paramsLoaded);
        assertEquals(200, session.brightness);
        assertEquals(50, session.saturation);
        assertEquals(3, session.flipMode);
        assertEquals(6, session.resolutionIndex);

        long time = 1700000000000L;
        int zone = DeviceSession.getTimeZoneIndex(TimeZone.getTimeZone("GMT+08:00"));
        session.syncTime(time, 8 * 3600000, zone);
        await("time result", () -> events.timeResult != null);
        assertTrue(events.timeResult);
        session.requestDateTime();
        await("date time", () -> events.dateTime != null);
        assertEquals(zone, events.dateTime.getIndexTimeZoneTable());
        assertTrue(Math.abs(events.dateTime.getnSecToNow() - time / 1000) < 5);
    }

    @Test
    public void wifiIsScannedAndJoined() {
        session.scanWifi();
        await("wifi list", () -> events.wifiList != null);
        assertEquals(0, events.currentWifi.getbEnable());
        SEP2P_RESULT_WIFI_INFO home = events.wifiList.get(0);
        assertEquals("HomeNet", home.getSSID());

        session.setWifi(home, "short");
        await("wifi result", () -> events.wifiResult != null);
        assertFalse(events.wifiResult);
        events.wifiResult = null;
        session.setWifi(home, "password1");
        await("wifi result", () -> events.wifiResult != null);
        assertTrue(events.wifiResult);

        events.currentWifi = null;
        session.scanWifi();
        await("current wifi", () -> events.currentWifi != null);
        assertEquals("HomeNet", events.currentWifi.getChSSID());
        assertEquals(1, events.currentWifi.getbEnable());
    }

    private USER_INFO user(String name) {
        events.users = null;
        session.requestUserInfo();
        await("users", () -> events.users != null);
        for (USER_INFO info : events.users.getArrUserInfo()) {
            if (info.getUserName().equals(name)) {
                return info;
            }
        }
        return null;
    }

    private boolean userResult() {
        await("user result", () -> events.userResult != null);
        boolean result = events.userResult;
        events.userResult = null;
        return result;
    }

    @Test
    public void usersAreAddedEditedAndDeleted() {
        USER_INFO admin = user("admin");
        assertEquals(admin.getnUserID(), events.users.getnCurUserID());
        assertEquals(1, events.users.getnCanAddDel());

        session.addUser("guest", "1234", 1);
        assertTrue(userResult());
        session.addUser("guest", "9999", 1);
        assertFalse(userResult());
        USER_INFO guest = user("guest");
        session.editUser(guest.getnUserID(), "visitor", "5678", 2);
        assertTrue(userResult());
        assertEquals(2, user("visitor").getnUserRoleID());
        session.deleteUser(guest.getnUserID(), "visitor", "5678", 2);
        assertTrue(userResult());
        session.deleteUser(admin.getnUserID(), "admin", "admin", 3);
        assertFalse(userResult());
        assertEquals(null, user("visitor"));
        assertEquals(1, events.users.getnUserNum());
    }

    @Test
    public void alarmAndSdCardSettingsAreKeptAndTheCardFormats() {
        session.requestAlarmInfo();
        await("alarm", () -> events.alarm != null);
        events.alarm.setMotion_armed0((byte) 1);
        events.alarm.setRecord(1);
        session.setAlarmInfo(events.alarm);
        await("alarm set", () -> events.alarmSet != null);
        events.alarm = null;
        session.requestAlarmInfo();
        await("alarm", () -> events.alarm != null);
        assertEquals(1, events.alarm.getMotion_armed()[0]);
        assertEquals(1, events.alarm.getRecord());

        session.queryStatus();
        await("sd card", () -> events.sdCard != null);
        assertEquals(1, events.sdCard.getSdCardStatus());
        assertTrue(events.sdCard.getSdFreeSpace() < events.sdCard.getSdTotalSpace());
        session.saveSettings(0, 5);
        await("sd set", () -> events.sdSet != null);
        events.sdCard = null;
        session.refreshSdCardStatus();
        await("sd card", () -> events.sdCard != null);
        assertEquals(0, events.sdCard.getCoverInSdCard());
        assertEquals(5, events.sdCard.getRecordTimeLen());

        session.formatSdCard();
        await("format", () -> events.formatted != null);
        assertTrue(events.formatted);
        assertTrue(session.loadRecords(Calendar.getInstance(), 1, 1, 10));
        await("records", () -> events.records != null);
        assertTrue(events.records.isEmpty());
    }

    @Test
    public void rebootDropsTheSessionAndFactoryResetUndoesChanges() {
        session.queryVersion();
        await("version", () -> events.version != null);
        assertNotNull(events.version.getFwddnsVer());

        session.addUser("guest", "1234", 1);
        assertTrue(userResult());
        assertTrue(session.reboot());
        await("disconnect", () -> events.disconnected);
        assertFalse(session.isConnected());

        CameraTesting.advance(SimulatedCamera.REBOOT_MILLIS);
        events.connected = false;
        session.connect();
        await("connect", () -> events.connected);
        events.disconnected = false;
        assertTrue(session.restoreFactory());
        await("disconnect", () -> events.disconnected);
        events.connected = false;
        CameraTesting.advance(SimulatedCamera.REBOOT_MILLIS);
        session.connect();
        await("connect", () -> events.connected);
        assertEquals(null, user("guest"));
    }
}
