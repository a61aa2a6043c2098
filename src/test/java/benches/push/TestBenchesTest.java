package benches.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dps.server.PushServer;
import com.ixretro.tocopush.PushSingletons;
import com.jaldario.ppcs_api.NDT_API;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push bench (benches/push), started from its own activity. */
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
