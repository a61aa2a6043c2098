package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.type;
import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dps.server.PushServer;
import com.evvedor.ppcs_api.PushManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixretro.playlibrary.SimulatedTSCamera;
import com.ixretro.tocopush.PushSingletons;
import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraActivity1;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraByQRCodeActivity2;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraByQRCodeActivity3;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraByQRCodeActivity4;
import com.torvarix.smarthome.activity.tscamera.TSCameraControllerActivityNew;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TS cameras (model 101) from the home screen: add by QR, live view, SD playback, settings, share, alarms. */
@RunWith(RobolectricTestRunner.class)
public class TSCameraJobsTest {
    private AppServer server;
    private PushServer pushServer;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
        pushServer = new PushServer();
        // The Application of this test starts push against this test's push server.
        PushSingletons.reset();
        PushManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        StartTesting.closeScreens();
        PushManager.deinit();
        pushServer.close();
    }

    /** Signs up, starts again and returns the home screen. */
    private MainActivity home(String email) {
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, email, "secret1");
        StartTesting.closeScreens();
        StartTesting.launch();
        return nextScreen(MainActivity.class);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest parent that takes clicks. */
    static void tapText(Activity activity, String text) {
        try { waitFor(() -> withText(activity.getWindow().getDecorView(), text) != null); } catch (AssertionError e) { throw new AssertionError(visibleTexts(activity).toString(), e); }
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static String readQRCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Home "+" → camera → TS camera → Wi-Fi → QR read by the camera → added; returns the live view it opens. */
    private TSCameraControllerActivityNew addByQRCode(MainActivity main, String did) throws Exception {
        click(main.findViewById(R.id.btn_add_device));
        AddDeviceActivity add = nextScreen(AddDeviceActivity.class);
        tapText(add, "Camera");
        AddDeviceActivity2 models = nextScreen(AddDeviceActivity2.class);
        tapText(models, "TS camera");
        AddTSCameraActivity1 step1 = nextScreen(AddTSCameraActivity1.class);
        click(step1.findViewById(R.id.btn_next));
        AddTSCameraByQRCodeActivity2 wifi = nextScreen(AddTSCameraByQRCodeActivity2.class);
        type(wifi, R.id.et_wifi_ssid, "HomeWiFi");
        type(wifi, R.id.et_wifi_password, "wifi-pass");
        click(wifi.findViewById(R.id.btn_next));
        AddTSCameraByQRCodeActivity3 qr = nextScreen(AddTSCameraByQRCodeActivity3.class);
        String code = readQRCode(qr.findViewById(R.id.iv_qr_code));
        String uid = String.valueOf(AppPreferences.getLoginUser().id);
        assertTrue(code, code.startsWith("s=HomeWiFi&p=wifi-pass&u=" + uid + "&l=2&t="));

        SimulatedTSCamera camera = new SimulatedTSCamera(did, 3, 7, Collections.emptyList());
        camera.scanQRCode(code);
        click(qr.findViewById(R.id.btn_next));
        AddTSCameraByQRCodeActivity4 config = nextScreen(AddTSCameraByQRCodeActivity4.class);
        waitFor(config::isFinishing);
        camera.stop();
        assertEquals("admin", camera.getConfig().getString("admin_pwd"));
        assertEquals(uid, camera.getConfig().getString("uuid"));
        return nextScreen(TSCameraControllerActivityNew.class);
    }

    @Test
    public void addsATSCameraByQRCodeAndItShowsOnTheHomeScreen() throws Exception {
        MainActivity main = home("ts-add@example.com");
        TSCameraControllerActivityNew live = addByQRCode(main, "TSCAM-700001-QRADD");
        DeviceBean added = AppInitializer.deviceList.get(0).equipmentList.get(0);
        assertEquals("TSCAM-700001-QRADD", added.equipmentDid);
        assertEquals(7, added.getAttributeChannel());
        assertNotNull(withText(main.getWindow().getDecorView(), added.equipmentNote));
        // Subscribed for the camera's alarms on channel 7.
        waitFor(() -> pushServer.sendAlarm("TSCAM-700001-QRADD", 2, 1700000000L, "m", "r") == 1);
        assertEquals(added.equipmentNote, live.getTitle().toString());
    }
}
