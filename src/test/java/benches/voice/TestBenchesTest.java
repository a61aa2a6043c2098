package benches.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.smarteye.SEAT_API;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sound-wave bench (benches/voice), started from its own activity. */
@RunWith(RobolectricTestRunner.class)
public class TestBenchesTest {

    @Test
    public void voiceBenchSendsTheWifiBySoundWave() throws InterruptedException {
        configureFromBench("9");

        waitForFrames(2);
        String frame = new String(SEAT_API.sent.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(frame.contains("HomeNet") && frame.contains("password1") && frame.contains("VIEW-000288-MJDSP"));
    }

    @Test
    public void voiceBenchSendsNothingWhenTheModeIsCleared() {
        configureFromBench("");

        assertEquals(0, SEAT_API.sent.size());
    }

    @Test
    public void configureClickReturnsAtOnceAndBothClicksSendTheirRounds() throws InterruptedException {
        com.example.test_voice_transfer.MainActivity bench = configureFromBench("9");
        long start = System.currentTimeMillis();
        bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_btn).performClick();

        assertTrue(System.currentTimeMillis() - start < 1000);
        waitForFrames(4);
    }

    /** Waits up to 10 s for the bench to have sent count frames. */
    private static void waitForFrames(int count) throws InterruptedException {
        for (int i = 0; i < 200 && frames() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, frames());
    }

    private static int frames() {
        synchronized (SEAT_API.sent) {
            return SEAT_API.sent.size();
        }
    }

    /** Types HomeNet / password1 and the mode into the bench and taps configure. */
    private static com.example.test_voice_transfer.MainActivity configureFromBench(String mode) {
        SEAT_API.sent.clear();
        com.example.test_voice_transfer.MainActivity bench =
                Robolectric.buildActivity(com.example.test_voice_transfer.MainActivity.class).setup().get();
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_ssid)).setText("HomeNet");
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_pwd)).setText("password1");
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_mode)).setText(mode);
        bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_btn).performClick();
        return bench;
    }
}
