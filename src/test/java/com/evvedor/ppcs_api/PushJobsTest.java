package com.evvedor.ppcs_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dps.ppcs_api.DPS_API;
import com.dps.server.PushServer;
import com.ixretro.tocopush.PushSingletons;
import com.google.firebase.messaging.RemoteMessage;
import com.ixretro.push.PushBean;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.PushClient;
import com.ixretro.tocopush.PushSubscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** TS camera alarm push: subscription on the push server, DPS alarm delivery and FCM messages. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String DID = "TOSEE-000123-ABCDE";

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            done = condition.getAsBoolean();
        }
        assertTrue(done);
    }

    public static PushBean motionBean(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (MotionDetectBroadcaster.ACTION_MOTION_DETECT.equals(intent.getAction())) {
                return (PushBean) intent.getSerializableExtra("bean");
            }
        }
        return null;
    }

    private static Map<String, String> serverList(Context context) throws InterruptedException {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        PushSubscriber.getInstance(context).query(DID, 1, (map, code) -> result.set(map));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void subscribeReceiveAlarmAndUnsubscribe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DPS_Service> service = null;
        try (PushServer server = new PushServer()) {
            PushSingletons.reset();
            PushManager.init(app);
            PushManager.subscribe(DID, 1);
            // The camera's alarm reaches one token once the subscription is on the server.
            waitFor(() -> server.sendAlarm(DID, 2, 1700000000L, "msg-7", "rec-9") == 1);
            assertEquals("1", serverList(app).get(DID));

            service = Robolectric.buildService(DPS_Service.class).create();
            waitFor(() -> motionBean(app) != null);
            PushBean bean = motionBean(app);
            assertEquals(DID, bean.did);
            assertEquals("msg-7", bean.msgid);
            assertEquals(2, bean.mode);
            assertEquals(1700000000L, bean.ts);
            assertEquals("rec-9", bean.recid);

            PushManager.unsubscribe(DID);
            assertFalse(serverList(app).containsKey(DID));
        } finally {
            if (service != null) {
                service.destroy();
            }
            DPS_API.DPS_DeInitialize();
            PushManager.deinit();
        }
    }

    /** The code that a query reports while the push server answers with another key, so that the app can read none of its replies. */
    private static int codeOfQueryThatNoServerCanAnswer(java.util.function.Consumer<com.ixretro.listener.MapResultCallback> query) throws Exception {
        try (PushServer server = new PushServer(PushServer.PORT, "0123456789abcdef")) {
            AtomicReference<Integer> result = new AtomicReference<>();
            query.accept((map, code) -> result.set(code));
            waitFor(() -> result.get() != null);
            return result.get();
        }
    }

    @Test
    public void dpsQueryThatNoServerCanAnswerReportsAFailure() throws Exception {
        PushSingletons.reset();
        assertTrue(codeOfQueryThatNoServerCanAnswer(callback ->
                PushSubscriber.getInstance(RuntimeEnvironment.getApplication()).query(DID, 1, callback)) < 0);
    }

    @Test
    public void fcmQueryThatNoServerCanAnswerReportsAFailure() throws Exception {
        assertTrue(codeOfQueryThatNoServerCanAnswer(callback -> PushClient.getInstance(RuntimeEnvironment.getApplication(), "app", "fcm-token")
                .queryAsync(DID, 1, callback)) < 0);
    }

    @Test
    public void fcmMessageReachesTheAlarmBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).get();
        // The Firebase cloud is a host: the message is handed in to the service, not created.
        String payload = "{\"id\":\"" + DID + "\",\"mode\":2,\"ts\":1700000001,\"msgid\":\"m\",\"recid\":\"r\"}";
        Map<String, String> data = new HashMap<>();
        data.put("payload", Base64.encodeToString(payload.getBytes(), Base64.DEFAULT));
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        waitFor(() -> motionBean(app) != null);
        assertEquals(DID, motionBean(app).did);
        assertEquals(1700000001L, motionBean(app).ts);
        assertEquals("r", motionBean(app).recid);
    }
}
