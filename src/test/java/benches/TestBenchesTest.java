package benches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dps.server.PushServer;
import com.ixretro.tocopush.PushSingletons;
import com.jaldario.ppcs_api.NDT_API;
import com.smarteye.SEAT_API;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK test benches, each started from its own activity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TestBenchesTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceBenchSendsTheWifiBySoundWave() {
        SEAT_API.sent.clear();
        com.example.test_voice_transfer.MainActivity bench =
                Robolectric.buildActivity(com.example.test_voice_transfer.MainActivity.class).setup().get();
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_ssid)).setText("HomeNet");
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_pwd)).setText("password1");
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_mode)).setText("9");
        bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_btn).performClick();

        assertEquals(2, SEAT_API.sent.size());
        String frame = new String(SEAT_API.sent.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(frame.contains("HomeNet") && frame.contains("password1") && frame.contains("VIEW-000288-MJDSP"));
    }

    @Test
    public void tsCameraBenchConnectsPlaysAndDisconnects() throws InterruptedException {
        com.ixretro.play.MainActivity bench = Robolectric.buildActivity(com.ixretro.play.MainActivity.class).setup().get();
        ((EditText) bench.findViewById(com.ixretro.play.R.id.device_id)).setText("TSCAM-200001-BENCH");
        bench.findViewById(com.ixretro.play.R.id.conn).performClick();
        TextView status = bench.findViewById(com.ixretro.play.R.id.text3);
        assertEquals("连接成功\n", status.getText().toString());

        bench.findViewById(com.ixretro.play.R.id.get_config).performClick();
        bench.findViewById(com.ixretro.play.R.id.play).performClick();
        waitFor(() -> status.getText().toString().contains("gotIFrameCallback"));
        assertTrue(status.getText().toString().contains("gotIFrameCallback"));

        bench.findViewById(com.ixretro.play.R.id.disconn).performClick();
        assertFalse(bench.findViewById(com.ixretro.play.R.id.play).isEnabled());
        assertTrue(bench.findViewById(com.ixretro.play.R.id.conn).isEnabled());
    }

    @Test
    public void pushBenchSubscribesAndUnsubscribesADid() throws Exception {
        try (PushServer server = new PushServer()) {
            PushSingletons.reset();
            com.ixretro.push.MainActivity2 bench = Robolectric.buildActivity(com.ixretro.push.MainActivity2.class).setup().get();
            TextView info = bench.findViewById(com.ixretro.config.R.id.info);
            ((EditText) bench.findViewById(com.ixretro.config.R.id.dev_did)).setText("TSCAM-300001-PUSHB");
            ((EditText) bench.findViewById(com.ixretro.config.R.id.dev_eventCH)).setText("1");

            bench.findViewById(com.ixretro.config.R.id.dps_init).performClick();
            waitFor(() -> info.getText().toString().contains("DPS Init"));
            bench.findViewById(com.ixretro.config.R.id.dps_sub).performClick();
            waitFor(() -> info.getText().toString().contains("DPS Subscribe"));
            assertTrue(info.getText().toString(), info.getText().toString().contains("DPS Subscribe 成功"));

            bench.findViewById(com.ixretro.config.R.id.dps_unsub).performClick();
            waitFor(() -> info.getText().toString().contains("DPS UnSubscribe"));
            assertTrue(info.getText().toString(), info.getText().toString().contains("DPS UnSubscribe 成功"));
        } finally {
            NDT_API.NDT_PPCS_DeInitialize();
        }
    }
}
