package org.hg.panel;

import static org.hg.panel.PanelTestSupport.caller;
import static org.hg.panel.PanelTestSupport.events;
import static org.hg.panel.PanelTestSupport.idle;
import static org.hg.panel.PanelTestSupport.openPanel;
import static org.hg.panel.PanelTestSupport.pairDevice;
import static org.hg.panel.PanelTestSupport.reactContext;
import static org.hg.panel.PanelTestSupport.signIn;
import static org.hg.panel.PanelTestSupport.startPanel;
import static org.hg.panel.PanelTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.sdk.panel.component.musicManager.MusicPlayService;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTMusicManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

/** A panel's music light: the phone's songs played through the service, and the microphone. */
@RunWith(RobolectricTestRunner.class)
public class PanelMusicLightTest {
    private ReactContext context;
    private TYRCTMusicManager music;
    private MusicPlayService service;
    private final List<Object[]> answers = new ArrayList<>();

    /** The phone's media library: two songs. */
    public static class Songs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"Morning", "Band A", "/sdcard/Music/morning.mp3"});
            cursor.addRow(new Object[]{"Night", "Band B", "/sdcard/Music/night.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Robolectric's visualizer, with the capture sizes and rate of a phone's audio effects. */
    @Implements(Visualizer.class)
    public static class PhoneVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /** A microphone the app may not use: the recorder is left uninitialised, as without the permission. */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 640;
        }

        @Implementation
        protected int native_setup(Object recorder, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int audioFormat, int buffSizeInBytes, int[] sessionId, Parcel attributionSource,
                long nativeRecordInJavaObj, int maxSharedAudioHistoryMs, int halInputFlags) {
            return AudioRecord.ERROR;
        }
    }

    @Before
    public void openPanelOfAMusicLight() throws Exception {
        signIn();
        PanelTestSupport.LoadLog log = new PanelTestSupport.LoadLog();
        com.tuya.smart.sdk.bean.DeviceBean device = pairDevice();
        context = reactContext(startPanel(openPanel(caller(), device, log)));
        music = context.getNativeModule(TYRCTMusicManager.class);
        Robolectric.buildContentProvider(Songs.class).create(MediaStore.AUTHORITY);
        service = Robolectric.buildService(MusicPlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayService.class), service.onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/morning.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private Object answer() {
        idle();
        return answers.get(answers.size() - 1)[0];
    }

    private Object field(String name) throws Exception {
        Field field = MusicPlayService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    @Test
    @Config(shadows = PhoneVisualizer.class)
    public void songPlaysThroughTheServiceAndItsSpectrumColoursTheLight() throws Exception {
        music.getMusicList(args -> answers.add(args));
        ReadableArray songs = ((ReadableMap) answer()).getArray("data");
        assertEquals(2, songs.size());
        assertEquals("Morning", songs.getMap(0).getString("name"));
        assertEquals("Band B", songs.getMap(1).getString("author"));

        music.playMusic(1, args -> answers.add(args), args -> answers.add(args));
        assertEquals("TY_SUCCESS", ((ReadableMap) answer()).getString("result"));
        MediaPlayer player = (MediaPlayer) field("mPlayer");
        assertTrue(player.isPlaying());
        Visualizer visualizer = (Visualizer) field("mVisualizer");
        ShadowVisualizer shadow = shadowOf(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                for (int i = 0; i < fft.length; i++) {
                    fft[i] = 90;
                }
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
        List<Object> colours = events(context, "audioRgbChange");
        assertEquals(1, colours.size());
        ReadableMap rgb = (ReadableMap) colours.get(0);
        assertTrue(rgb.getInt("R") + rgb.getInt("G") + rgb.getInt("B") > 0);

        // Song numbers start at 1; the third does not exist.
        music.playMusic(3, args -> answers.add(args), args -> answers.add(args));
        assertEquals("index is not exit", ((ReadableMap) answer()).getString("error"));
        music.pauseMusic(args -> answers.add(args), args -> answers.add(args));
        assertFalse(player.isPlaying());
        music.stopMusic(args -> answers.add(args), args -> answers.add(args));
        assertEquals(null, field("mPlayer"));
    }

    @Test
    public void playingASongBeforeTheListIsLoadedAnswersWithAnError() {
        music.playMusic(1, args -> answers.add(args), args -> answers.add(args));
        assertEquals("index is not exit", ((ReadableMap) answer()).getString("error"));
    }

    @Test
    public void microphoneLevelsTurnIntoColours() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int t;

            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    audio[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
                }
                return size;
            }
        });
        music.startVoice(args -> answers.add(args));
        assertEquals("TY_SUCCESS", ((ReadableMap) answer()).getString("result"));
        waitFor(() -> !events(context, "audioRgbChange").isEmpty());
        music.stopVoice(args -> answers.add(args));
        List<Object> colours = events(context, "audioRgbChange");
        assertFalse(colours.isEmpty());
        ReadableMap rgb = (ReadableMap) colours.get(0);
        assertTrue(rgb.getInt("R") + rgb.getInt("G") + rgb.getInt("B") > 0);
    }

    @Test
    @Config(shadows = NoMicrophone.class)
    public void microphoneWithoutPermissionStartsNothing() {
        music.startVoice(args -> answers.add(args));
        assertEquals("TY_SUCCESS", ((ReadableMap) answer()).getString("result"));
        music.stopVoice(args -> answers.add(args));
    }
}
