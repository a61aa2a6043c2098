package org.hg.panel;

import static org.hg.panel.PanelTestSupport.caller;
import static org.hg.panel.PanelTestSupport.events;
import static org.hg.panel.PanelTestSupport.idle;
import static org.hg.panel.PanelTestSupport.openPanel;
import static org.hg.panel.PanelTestSupport.pairDevice;
import static org.hg.panel.PanelTestSupport.reactContext;
import static org.hg.panel.PanelTestSupport.signIn;
import static org.hg.panel.PanelTestSupport.startPanel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.torvarix.smarthome.activity.WebViewActivity;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.smart.R;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The panel's native modules, called as its JavaScript calls them, through the panel's package. */
@RunWith(RobolectricTestRunner.class)
public class PanelModulesTest {
    private DeviceBean device;
    private WifiDevicePanelActivity panel;
    private ReactContext context;
    private TYRCTPanelManager panelManager;
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void openPanelOfADevice() throws Exception {
        signIn();
        device = pairDevice();
        panel = startPanel(openPanel(caller(), device, new PanelTestSupport.LoadLog()));
        context = reactContext(panel);
        panelManager = context.getNativeModule(TYRCTPanelManager.class);
    }

    private Object answer() {
        idle();
        return answers.get(answers.size() - 1)[0];
    }

    private static JavaOnlyMap map(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof JavaOnlyMap) {
                map.putMap(key, (JavaOnlyMap) value);
            } else {
                map.putString(key, (String) value);
            }
        }
        return map;
    }

    @Test
    public void putDpDataSwitchesTheDeviceAndReportsTheNewDps() {
        panelManager.putDpData(map("command", map("1", true, "2", 50), "option", 0),
                args -> answers.add(args), args -> answers.add(args));
        assertEquals("TY_SUCCESS", ((ReadableMap) answer()).getString("result"));
        assertEquals(true, device.getDps().get("1"));
        assertEquals(50, device.getDps().get("2"));
        List<Object> changes = events(context, "dpDataChange");
        assertEquals(1, changes.size());
        assertTrue(((ReadableMap) changes.get(0)).getBoolean("1"));
        assertEquals(50, ((ReadableMap) changes.get(0)).getInt("2"));

        // A DP the device does not have is reported as an error; the device keeps its DPs.
        panelManager.getDpsWithDevId(device.getDevId(), JavaOnlyArray.of(1), args -> answers.add(args), args -> answers.add(args));
        assertEquals("TY_SUCCESS", ((ReadableMap) answer()).getString("result"));
        assertEquals(2, events(context, "dpDataChange").size());
        panelManager.getDpsWithDevId(device.getDevId(), JavaOnlyArray.of(9), args -> answers.add(args), args -> answers.add(args));
        assertTrue(((ReadableMap) answer()).hasKey("error"));
    }

    @Test
    public void devInfoDevicesAndRoomsComeFromTheHome() {
        panelManager.getDevInfo(new JavaOnlyMap(), args -> answers.add(args));
        ReadableMap info = (ReadableMap) answer();
        assertEquals(device.getDevId(), info.getString("devId"));
        assertEquals(device.getName(), info.getString("name"));
        assertEquals(false, info.getMap("dps").getBoolean("1"));

        panelManager.getDeviceList(args -> answers.add(args), args -> answers.add(args));
        ReadableArray devices = (ReadableArray) answer();
        assertEquals(1, devices.size());
        assertEquals(device.getDevId(), devices.getMap(0).getString("devId"));

        panelManager.getRoomsInCurrentHome(args -> answers.add(args), args -> answers.add(args));
        assertEquals("can not get room data", ((ReadableMap) answer()).getString("error"));
        long homeId = panel.getIntent().getLongExtra("home_id", 0);
        TuyaHomeSdk.newHomeInstance(homeId).addRoom("Kitchen", new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        panelManager.getRoomsInCurrentHome(args -> answers.add(args), args -> answers.add(args));
        assertEquals("Kitchen", ((ReadableArray) answer()).getMap(0).getString("name"));
    }

    @Test
    public void aesWithTheMeshLocalKeyRoundTrips() {
        DeviceBean gateway = pairDevice();
        device.meshId = gateway.getDevId();
        panelManager.aes128EncryptedStringWithPassword("{\"1\":true}", args -> answers.add(args));
        String encrypted = (String) answer();
        assertNotEquals("", encrypted);
        panelManager.aes128DecryptedStringWithPassword(encrypted, args -> answers.add(args));
        assertEquals("{\"1\":true}", answer());

        // Another key cannot read it.
        gateway.localKey = "0123456789abcdef";
        panelManager.aes128DecryptedStringWithPassword(encrypted, args -> answers.add(args));
        assertEquals("", answer());
    }

    @Test
    public void publicDialogsShowAndCallBack() {
        TYRCTPublicManager publicManager = context.getNativeModule(TYRCTPublicManager.class);
        publicManager.simpleConfirmDialog("Reset", "Reset the timer?", args -> answers.add(new Object[]{"confirm"}),
                args -> answers.add(new Object[]{"cancel"}));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("cancel", answer());

        publicManager.showEditDialog("Name", "Lamp", args -> answers.add(args), args -> answers.add(new Object[]{"cancel"}));
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText text = edit.findViewById(R.id.edit_text);
        assertEquals("Lamp", text.getText().toString());
        text.setText("Desk lamp");
        edit.findViewById(R.id.confirm).performClick();
        assertEquals("Desk lamp", answer());
        assertTrue(!edit.isShowing());

        publicManager.bottomListDialog(JavaOnlyArray.of("Low", "High"), "Low", args -> answers.add(args));
        Dialog list = ShadowDialog.getLatestDialog();
        ListView items = list.findViewById(R.id.list_view);
        shadowOf(items).populateItems();
        shadowOf(items).performItemClick(1);
        assertEquals("High", answer());
        assertTrue(!list.isShowing());

        // A page the panel jumps to opens in the app's web page screen.
        publicManager.jumpTo("https://example.com/help");
        Intent page = shadowOf(panel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/help", page.getStringExtra("url"));
    }
}
