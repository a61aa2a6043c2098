package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.Screens.caller;
import static com.torvarix.smarthome.Screens.next;
import static com.torvarix.smarthome.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity1;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity1;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraActivity1;
import com.torvarix.smarthome.bean.DeviceModelBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The model grid's routing by model number and the QR contents the add screens read. */
@RunWith(RobolectricTestRunner.class)
public class CameraAddRulesTest {
    private Activity home;

    @Before
    public void setUp() {
        StartTesting.grantPermissions();
        home = caller();
    }

    private static DeviceModelBean model(int number) {
        DeviceModelBean model = new DeviceModelBean();
        model.equipmentModelNo = number;
        model.equipmentModelName = "Model " + number;
        return model;
    }

    /** The model grid with these models (and a DID from an earlier scan, or none); taps row position. */
    private AddDeviceActivity2 pick(String did, int position, int... numbers) {
        List<DeviceModelBean> models = new ArrayList<>();
        for (int number : numbers) {
            models.add(model(number));
        }
        AddDeviceActivity2.startWithModels(home, models, did, -1, 14);
        AddDeviceActivity2 grid = next(home);
        tap(Screens.row((RecyclerView) grid.findViewById(R.id.recycler_view), position).findViewById(R.id.container_of_add_device_manual_item));
        return grid;
    }

    /** Answers the scanner the grid started with text; returns the request code it was started with. */
    private static int scan(Activity screen, String text) {
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("org.hg.zxingqrcodescanner.ZXingQRCodeReaderActivity", scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("data", text));
        Screens.idle();
        return scan.requestCode;
    }

    private static Intent started(Activity screen, Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void modelsRouteToTheirAddStepsAndCamerasScanForTheirDidFirst() {
        AddDeviceActivity2 grid = pick(null, 0, 1, 2);
        assertEquals(13, scan(grid, "name=cam\ndid=VIEW-000001-ABCDE"));
        assertEquals("VIEW-000001-ABCDE", started(grid, AddLineCameraActivity1.class).getStringExtra("did"));

        grid = pick(null, 1, 1, 2);
        assertEquals(12, scan(grid, "VIEW-000002-ABCDE\nmore"));
        assertEquals("VIEW-000002-ABCDE", started(grid, AddWifiCameraActivity1.class).getStringExtra("did"));

        // A code without a DID gives an empty one, which the first step turns away.
        grid = pick(null, 1, 1, 2);
        scan(grid, "did=OTHER-1");
        Intent empty = started(grid, AddWifiCameraActivity1.class);
        assertEquals("", empty.getStringExtra("did"));
        Activity step = org.robolectric.Robolectric.buildActivity(AddWifiCameraActivity1.class, empty).setup().get();
        assertTrue(step.isFinishing());
        assertEquals(home.getString(R.string.qr_code_dont_match), ShadowToast.getTextOfLatestToast());

        // With a DID from an earlier scan there is no second scan.
        grid = pick("VIEW-000003-ABCDE", 0, 1);
        assertEquals("VIEW-000003-ABCDE", started(grid, AddLineCameraActivity1.class).getStringExtra("did"));

        grid = pick(null, 0, 101);
        started(grid, AddTSCameraActivity1.class);
        grid = pick(null, 0, 3);
        assertEquals(home.getString(R.string.developing), ShadowToast.getTextOfLatestToast());
        // Every pick sets the result, so a finished add also closes the grid with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    @Test
    public void theAddScreensScanTurnsAwayEmptyForeignAndMalformedCodes() {
        AddDeviceActivity.start(home);
        AddDeviceActivity add = next(home);
        Screens.tapRight(add);
        scan(add, "");
        assertEquals(add.getString(R.string.empty_qr_code), ShadowToast.getTextOfLatestToast());
        Screens.tapRight(add);
        scan(add, "YLJT_JSON:{\"dataType\":2,\"p1\":\"5\",\"p2\":\"k\"}");
        assertEquals(add.getString(R.string.qr_code_dont_match), ShadowToast.getTextOfLatestToast());
        Screens.tapRight(add);
        scan(add, "YLJT_JSON:{\"dataType\":1,\"p1\":\"x\",\"p2\":\"k\"}");
        assertEquals(add.getString(R.string.qr_code_dont_match), ShadowToast.getTextOfLatestToast());
        Screens.tapRight(add);
        scan(add, "https://example.com/item");
        assertEquals("https://example.com/item", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }
}
