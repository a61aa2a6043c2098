package com.ixretro.tocopush;

import static com.evvedor.ppcs_api.PushJobsTest.motionBean;
import static com.evvedor.ppcs_api.PushJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dps.server.PushServer;
import com.evvedor.ppcs_api.FCMMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixretro.push.DPSPushReceiver;
import com.jaldario.ppcs_api.PpcsCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The rules the push jobs rest on: the codec, the server replies and the alarm payload. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    private static final byte[] KEY = PushServer.KEY.getBytes(StandardCharsets.US_ASCII);

    private static String decode(byte[] key, byte[] encoded) {
        byte[] plain = new byte[encoded.length];
        new PpcsCodec().decode(key, encoded, plain, plain.length);
        return new String(plain, StandardCharsets.US_ASCII).trim();
    }

    @Test
    public void codecRoundTripsOnlyWithItsKey() {
        String text = "DID=TOSEE-000123-ABCDE&CH=1&ACT=Subscribe&UTCT=0x6b209876&";
        byte[] encoded = new byte[text.length() * 2 + 3];
        new PpcsCodec().encode(KEY, text.getBytes(StandardCharsets.US_ASCII), encoded, encoded.length);
        assertEquals(text, decode(KEY, encoded));
        assertNotEquals(text, decode("AnotherKeyOf16By".getBytes(StandardCharsets.US_ASCII), encoded));
    }

    /** A server that answers a query with Subs= first and puts other fields before RET= and List=. */
    @Test
    public void repliesAreReadWhateverFieldComesFirst() throws Exception {
        try (DatagramSocket server = new DatagramSocket(PushServer.PORT, InetAddress.getLoopbackAddress())) {
            Thread thread = new Thread(() -> {
                byte[] buf = new byte[2048];
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        server.receive(packet);
                        int nul = 0;
                        while (buf[nul] != 0) {
                            nul++;
                        }
                        byte[] body = new byte[packet.getLength() - nul - 1];
                        System.arraycopy(buf, nul + 1, body, 0, body.length);
                        String request = decode(KEY, body);
                        String utct = "UTCT=0x" + Long.toHexString(System.currentTimeMillis() / 1000) + "&";
                        String reply = !request.contains("ACT=") ? "Subs=1,SUB-1&" + utct
                                : request.contains("ACT=ChkSubscribe") ? "SEQ=2&List=D1:3,D2:4&" + utct
                                : "SEQ=1&RET=OK&" + utct;
                        byte[] out = new byte[reply.length() * 2 + 3];
                        new PpcsCodec().encode(KEY, reply.getBytes(StandardCharsets.US_ASCII), out, out.length);
                        server.send(new DatagramPacket(out, reply.length() * 2 + 2, packet.getSocketAddress()));
                    }
                } catch (Exception closed) {
                }
            });
            thread.start();
            PushClient client = PushClient.getInstance(RuntimeEnvironment.getApplication(), "app", "fcm-token");
            AtomicReference<Boolean> subscribed = new AtomicReference<>();
            AtomicReference<Map<String, String>> list = new AtomicReference<>();
            client.setInitCallback((ok, code) -> { });
            client.subscribeAsync("TOSEE-000001-AAAAA", 3, (ok, code) -> subscribed.set(ok));
            waitFor(() -> subscribed.get() != null);
            assertEquals(true, subscribed.get());
            client.queryAsync("TOSEE-000001-AAAAA", 3, (map, code) -> list.set(map));
            waitFor(() -> list.get() != null);
            Map<String, String> expected = new HashMap<>();
            expected.put("D1", "3");
            expected.put("D2", "4");
            assertEquals(expected, list.get());
        }
    }

    @Test
    public void incompletePayloadSendsNoAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String noRecid = "{\"id\":\"TOSEE-000001-AAAAA\",\"mode\":2,\"ts\":1,\"msgid\":\"m\"}";
        new DPSPushReceiver().onReceive(app, new Intent("com.ixretro.push").putExtra("payload", noRecid));
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .setData(Collections.singletonMap("payload", Base64.encodeToString(noRecid.getBytes(), 0))).build());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(motionBean(app));
    }
}
