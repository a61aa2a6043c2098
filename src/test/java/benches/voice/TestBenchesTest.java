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
    public void voiceBenchSendsTheWifiBySoundWave() {
        configureFromBench("9");

        assertEquals(2, SEAT_API.sent.size());
        String frame = new String(SEAT_API.sent.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(frame.contains("HomeNet") && frame.contains("password1") && frame.contains("VIEW-000288-MJDSP"));
    }

    @Test
    public void voiceBenchSendsNothingWhenTheModeIsCleared() {
        configureFromBench("");

        assertEquals(0, SEAT_API.sent.size());
    }

    /** Types HomeNet / password1 and the mode into the bench and taps configure. */
    private static void configureFromBench(String mode) {
        SEAT_API.sent.clear();
        com.example.test_voice_transfer.MainActivity bench =
                Robolectric.buildActivity(com.example.test_voice_transfer.MainActivity.class).setup().get();
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_ssid)).setText("HomeNet");
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_pwd)).setText("password1");
        ((EditText) bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_mode)).setText(mode);
        bench.findViewById(com.example.test_voice_transfer.R.id.config_wifi_btn).performClick();
    }
}
