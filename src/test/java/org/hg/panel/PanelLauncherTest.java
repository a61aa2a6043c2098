package org.hg.panel;

import static org.hg.panel.PanelTestSupport.caller;
import static org.hg.panel.PanelTestSupport.idle;
import static org.hg.panel.PanelTestSupport.openPanel;
import static org.hg.panel.PanelTestSupport.pairDevice;
import static org.hg.panel.PanelTestSupport.reactContext;
import static org.hg.panel.PanelTestSupport.rootView;
import static org.hg.panel.PanelTestSupport.signIn;
import static org.hg.panel.PanelTestSupport.startPanel;
import static org.hg.panel.PanelTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a device's panel from the home screen's launcher, and the panel's error codes. */
@RunWith(RobolectricTestRunner.class)
public class PanelLauncherTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void opensTheDevicePanelWithItsDownloadedBundle() throws Exception {
        DeviceBean device = pairDevice();
        Activity caller = caller();
        PanelTestSupport.LoadLog log = new PanelTestSupport.LoadLog();
        Intent intent = openPanel(caller, device, log);

        assertEquals(Arrays.asList("start", "progress 100", "success"), log.events);
        assertEquals(WifiDevicePanelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(device.getDevId(), intent.getStringExtra("device_id"));
        assertEquals(TuyaHomeSdk.getDataInstance().getHomeBean(intent.getLongExtra("home_id", 0)).getHomeId(),
                intent.getLongExtra("home_id", 0));
        String bundle = TYRCTFileUtil.RNUIMainPath(intent.getStringExtra("uiPath"));
        assertArrayEquals(new URL(device.getUiUrl()).openStream().readAllBytes(), Files.readAllBytes(new File(bundle).toPath()));

        // The panel runs React Native on that bundle, with the component the JavaScript registers.
        WifiDevicePanelActivity panel = startPanel(intent);
        assertEquals("TYRCTApp", rootView(panel).getJSModuleName());
        assertEquals(bundle, rootView(panel).getReactInstanceManager().getJSBundleFile());

        // The "more" menu reaches the listener the home screen registers after a success.
        List<String> menu = new ArrayList<>();
        PanelLauncher.setRightMenuListener(menu::add);
        reactContext(panel).getNativeModule(TYRCTPanelManager.class).showDeviceMenu();
        assertEquals(Arrays.asList(device.getDevId()), menu);
        PanelLauncher.setRightMenuListener(null);

        // A bundle that is on the phone opens without a download.
        PanelTestSupport.LoadLog again = new PanelTestSupport.LoadLog();
        assertEquals(intent.getStringExtra("uiPath"), openPanel(caller, device, again).getStringExtra("uiPath"));
        assertEquals(Arrays.asList("start", "success"), again.events);
    }

    @Test
    public void groupPanelRunsForItsGroupId() {
        Intent intent = new Intent().putExtra("home_id", 1L).putExtra("uiPath", "group_ui");
        Activity noGroup = Robolectric.buildActivity(WifiGroupPanelActivity.class, intent).setup().get();
        assertTrue(noGroup.isFinishing());

        Activity group = Robolectric.buildActivity(WifiGroupPanelActivity.class,
                new Intent(intent).putExtra("group_id", 7L)).setup().get();
        assertFalse(group.isFinishing());
        assertEquals("7", rootView(group).getAppProperties().getString("groupId"));
    }

    @Test
    public void panelsThatCannotOpenGiveTheirErrorCodes() throws Exception {
        Activity caller = caller();
        DeviceBean mesh = pairDevice();
        mesh.bleMesh = true;
        PanelTestSupport.LoadLog log = new PanelTestSupport.LoadLog();
        assertNull(openPanel(caller, mesh, log));
        assertEquals("error 1903", log.last());

        DeviceBean unknown = new DeviceBean();
        unknown.devId = "no-such-device";
        log = new PanelTestSupport.LoadLog();
        assertNull(openPanel(caller, unknown, log));
        assertEquals("error 1906", log.last());

        DeviceBean plain = pairDevice();
        String ui = plain.ui;
        plain.ui = null;
        log = new PanelTestSupport.LoadLog();
        assertNull(openPanel(caller, plain, log));
        assertEquals("error 1907", log.last());

        plain.ui = ui;
        log = new PanelTestSupport.LoadLog();
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(caller, 0, plain.getDevId(), log);
        idle();
        assertEquals(Arrays.asList("start", "error 1905"), log.events);

        plain.uiUrl = plain.uiUrl.replace("main.jsbundle", "missing/main.jsbundle");
        log = new PanelTestSupport.LoadLog();
        assertNull(openPanel(caller, plain, log));
        assertTrue(log.last(), log.last().startsWith("error -"));
    }

    @Test
    public void aBundleServerThatNeverAnswersGivesAnErrorAfterTheTimeout() throws Exception {
        DeviceBean device = pairDevice();
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            device.uiUrl = "http://127.0.0.1:" + stalled.getLocalPort() + "/panel/main.jsbundle";
            PanelTestSupport.LoadLog log = new PanelTestSupport.LoadLog();
            assertNull(openPanel(caller(), device, log));
            // The read gives up after 10 s; openPanel has waited about 5 s of it.
            for (int i = 0; i < 3 && !log.last().startsWith("error"); i++) {
                waitFor(() -> log.last().startsWith("error"));
            }
            assertEquals("error -8", log.last());
        }
    }
}
