package com.evvedor.ppcs_api;

import static com.evvedor.ppcs_api.PushJobsTest.waitFor;

import android.app.Application;

import com.dps.ppcs_api.DPS_API;
import com.dps.server.PushServer;
import com.ixretro.tocopush.PushSingletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cameras subscribed together at init. A class of its own, so that no other test's push deinit,
 * which runs on a thread of its own, can end this test's push init.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSubscriptionJobsTest {
    @Test
    public void twoCamerasSubscribedAtInitAreBothSubscribed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (PushServer server = new PushServer()) {
            PushSingletons.reset();
            PushManager.init(app);
            PushManager.subscribe("TOSEE-000124-FRONT", 1);
            PushManager.subscribe("TOSEE-000125-BACKY", 1);
            waitFor(() -> server.sendAlarm("TOSEE-000124-FRONT", 2, 1700000002L, "m1", "r1") == 1
                    && server.sendAlarm("TOSEE-000125-BACKY", 2, 1700000003L, "m2", "r2") == 1);
        } finally {
            DPS_API.DPS_DeInitialize();
            PushManager.deinit();
        }
    }
}
