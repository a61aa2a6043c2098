package com.torvarix.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.CryptoHelper;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the app's core that the screens and the server protocol rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void protocolEncryptionRoundTripsAndRejectsOtherKeys() {
        String json = "{\"email\":\"a@b.c\",\"countryLang\":\"EN\",\"name\":\"客厅\"}";
        String sealed = CryptoHelper.encrypt(json, AppInitializer.getAesKey(), AppInitializer.getAesIv());
        assertNotEquals(json, sealed);
        assertEquals(json, CryptoHelper.decrypt(sealed, AppInitializer.getAesKey(), AppInitializer.getAesIv()));
        assertNull(CryptoHelper.decrypt(sealed, "0123456789abcdef", AppInitializer.getAesIv()));
        assertNull(CryptoHelper.decrypt("not base64 at all", AppInitializer.getAesKey(), AppInitializer.getAesIv()));
    }

    @Test
    public void theLoginUserIsStoredAndCleared() {
        UserBean user = new UserBean();
        user.id = 7;
        user.token = "t-1";
        user.tuyaUsername = "u7@example.com";
        user.tuyaPassword = "pw";
        user.tuyaCountryCode = "86";
        AppPreferences.setLoginUser(user);
        assertEquals("t-1", AppPreferences.getLoginUser().token);

        AppPreferences.setLoginUser(null);
        assertNull(AppPreferences.getLoginUser());
    }

    @Test
    public void theAppReloadsItsStoredListsWhenItStarts() {
        DeviceBean camera = new DeviceBean();
        camera.equipmentModelNo = 2;
        camera.equipmentDid = "VIEW-000001-ABCDE";
        camera.equipmentNote = "Porch";
        DeviceListBean cameras = new DeviceListBean();
        cameras.equipmentList = new ArrayList<>(Collections.singletonList(camera));
        AppPreferences.setDeviceList(Collections.singletonList(cameras));
        RoomBean room = new RoomBean();
        room.setRoomId(3);
        room.setName("Kitchen");
        AppPreferences.setTuyaRoomList(Collections.singletonList(room));
        SceneBean scene = new SceneBean();
        scene.setId("s1");
        scene.setName("Good night");
        AppPreferences.setTuyaSceneList(Collections.singletonList(scene));
        AppPreferences.setTuyaAutomationList(new ArrayList<SceneBean>());

        AppInitializer.deviceList.clear();
        AppInitializer.rooms.clear();
        AppInitializer.scenes.clear();
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("Porch", AppInitializer.getCameraNote("VIEW-000001-ABCDE"));
        assertEquals("VIEW-404", AppInitializer.getCameraNote("VIEW-404"));
        assertEquals("Kitchen", AppInitializer.rooms.get(0).getName());
        assertEquals("Good night", AppInitializer.scenes.get(0).getName());
        assertTrue(AppInitializer.localScenes.isEmpty());
    }
}
