package com.ixretro.play;

import static com.ixretro.play.HGTSCameraObjTest.await;
import static com.ixretro.play.HGTSCameraObjTest.connected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixretro.playlibrary.TOCOPlayer;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the TS camera jobs rest on: config and record JSON, result codes, failure paths. */
@RunWith(RobolectricTestRunner.class)
public class HGTSRulesTest {

    @Test
    public void parsesConfigAndRecordJson() throws Exception {
        HGTSAllConfigs configs = new HGTSAllConfigs();
        configs.update("{\"sw_ver\":\"2.0\",\"mcu_ver\":7,\"mac\":\"m\",\"upg_ver\":\"u\",\"tz\":\"UTC\",\"low_power_mode\":\"x\"}");
        assertEquals("UTC", configs.tz);
        assertFalse(configs.low_power_mode);
        configs.update("not json");
        assertEquals("2.0", configs.sw_ver);
        configs.flip_angle = TOCOPlayer.DEVICEFLIPANGLE.TSDeviceFlip_180.ordinal();
        assertTrue(configs.isFlip());

        HGTSRecordInfo record = new HGTSRecordInfo();
        record.update("20261214", new JSONObject("{\"file\":\"191009\",\"type\":2,\"last\":5}"));
        assertEquals("19:10:09", record.getFileTimeHMS());
        assertEquals("5", record.last);
        assertTrue(record.isAlarm());

    }

    @Test
    public void buildsTheWiFiQRCodeWithLanguageAndTimeZoneText() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("s=Home&p=pw&u=u1&l=0&t=CST", HGTSCameraObj.getWiFiQRCode("Home", "pw", "u1", true));
            // The standard-time short name, also in summer; a zone without a name gives its offset.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("s=Home&p=pw&u=u1&l=2&t=EST", HGTSCameraObj.getWiFiQRCode("Home", "pw", "u1", false));
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            assertTrue(HGTSCameraObj.getWiFiQRCode("Home", "pw", "u1", false).endsWith("&t=GMT+05:30"));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void namesResultCodes() {
        assertEquals("ERROR_P2P_ADMIN_LOGIN_FAIL", HGTSErrCode.getFailedReason(-111));
        assertEquals("ERROR_P2P_PLAYREC_OPEN_FAILED", HGTSErrCode.getFailedReason(-200));
        assertEquals("ERROR_P2P_PLAYREC_EOF", HGTSErrCode.getFailedReason(1));
        assertEquals("ERROR_P2P_OPERATION_FAILED", HGTSErrCode.getFailedReason(-23));
        assertEquals("ERROR_P2P_OPERATION_FAILED", HGTSErrCode.getFailedReason(HGTSErrCode.ERR_CONNECT_FAILED));
    }

    @Test
    public void reportsFailures() throws Exception {
        HGTSCameraObjTest.Events unknown = new HGTSCameraObjTest.Events();
        HGTSCameraObj noAccount = new HGTSCameraObj("TSCAM-600001-NOACC");
        noAccount.addCallback(unknown);
        noAccount.connect();
        await(() -> unknown.connectFailed != null);
        assertEquals(-1, (int) unknown.connectFailed);

        HGTSCameraObjTest.Events events = new HGTSCameraObjTest.Events();
        HGTSCameraObj camera = connected("TSCAM-600002-FAILS", events);
        camera.setMotionSensitivity(9);
        await(() -> events.pir != null);
        assertEquals("ERROR_P2P_INVALID_PARAMETER", HGTSErrCode.getFailedReason(events.pir));
        assertEquals(2, camera.mConfigs.pir_on);

        assertEquals(-1111, TOCOPlayer.TOCO_GetShareString(0, "friend", "a name of more than 16", 60, 0, new byte[64]));

        HGTSRecordInfo missing = new HGTSRecordInfo();
        missing.update("19991231", new JSONObject("{\"file\":\"120000\",\"type\":1,\"last\":9}"));
        camera.startPlayback(missing);
        await(() -> events.playback != null);
        assertEquals("ERROR_P2P_PLAYREC_OPEN_FAILED", HGTSErrCode.getFailedReason(events.playback));
        await(() -> !camera.isConnected());
    }
}
