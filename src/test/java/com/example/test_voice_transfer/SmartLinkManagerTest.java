package com.example.test_voice_transfer;

import static org.junit.Assert.assertTrue;

import com.smarteye.SEAT_API;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartLinkManagerTest {

    private static boolean holds(byte[] frame, String text) {
        return new String(frame, StandardCharsets.ISO_8859_1).contains(text);
    }

    @Test
    public void sendsTheWifiCredentialsAsSoundWaves() throws InterruptedException {
        SEAT_API.sent.clear();
        SmartLinkManager manager = SmartLinkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.startSending("VIEW-000288-MJDSP", "HomeNet", "password1");
        long end = System.currentTimeMillis() + 5000;
        while (SEAT_API.sent.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        manager.release();

        byte[] smartlink = SEAT_API.sent.get(0);
        assertTrue(holds(smartlink, "HomeNet") && holds(smartlink, "password1"));
        byte[] wifi = SEAT_API.sent.get(1);
        assertTrue(holds(wifi, "HomeNet") && holds(wifi, "password1") && holds(wifi, "VIEW-000288-MJDSP"));
    }
}
