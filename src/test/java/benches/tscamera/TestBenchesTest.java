package benches.tscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretro.playlibrary.SimulatedTSCamera;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TS camera bench (benches/tscamera), started from its own activity. */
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
    public void tsCameraBenchConnectsPlaysAndDisconnects() throws InterruptedException {
        com.ixretro.play.MainActivity bench = Robolectric.buildActivity(com.ixretro.play.MainActivity.class).setup().get();
        ((EditText) bench.findViewById(com.ixretro.play.R.id.device_id)).setText("TSCAM-200001-BENCH");
        bench.findViewById(com.ixretro.play.R.id.conn).performClick();
        TextView status = bench.findViewById(com.ixretro.play.R.id.text3);
        waitFor(() -> status.getText().length() > 0);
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
    public void tsCameraBenchScansACameraThatSeesNoWifi() throws Exception {
        SimulatedTSCamera camera = new SimulatedTSCamera("TSCAM-200002-BENCH", 3, 7, Collections.emptyList());
        camera.startAccessPoint();
        try {
            com.ixretro.play.MainActivity bench = Robolectric.buildActivity(com.ixretro.play.MainActivity.class).setup().get();
            View wifiPwd = bench.findViewById(com.ixretro.play.R.id.wifi_pwd);
            bench.findViewById(com.ixretro.play.R.id.get_wifi_list).performClick();
            waitFor(() -> wifiPwd.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, wifiPwd.getVisibility());
        } finally {
            camera.stop();
        }
    }
}
