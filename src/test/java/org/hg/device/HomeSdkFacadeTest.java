package org.hg.device;

import com.torvarix.smarthome.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Tuya jobs through HomeSdkFacade and its helpers, against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeSdkFacadeTest {

    /** What a callback was answered: "ok" or the error code, and the value. */
    private static class Answer<T> implements IResultCallback, ITuyaResultCallback<T>, ITuyaRoomResultCallback,
            ITuyaHomeResultCallback, ILoginCallback, ILogoutCallback {
        String result;
        Object value;

        @Override
        public void onSuccess() {
            result = "ok";
        }

        @Override
        public void onSuccess(T value) {
            ok(value);
        }

        @Override
        public void onSuccess(RoomBean bean) {
            ok(bean);
        }

        @Override
        public void onSuccess(HomeBean bean) {
            ok(bean);
        }

        @Override
        public void onSuccess(User user) {
            ok(user);
        }

        private void ok(Object value) {
            result = "ok";
            this.value = value;
        }

        @Override
        public void onError(String code, String error) {
            result = code;
        }

        @SuppressWarnings("unchecked")
        <V> V get() {
            idle();
            assertEquals("ok", result);
            return (V) value;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signInFreshAccount() {
        Answer<Void> out = new Answer<>();
        HomeSdkFacade.logout(out);
        out.get();
        HomeSdkFacade.setLoginInfo("86", "user-" + UUID.randomUUID(), "secret", "3");
    }

    private static HomeBean homeDetail() {
        Answer<HomeBean> home = new Answer<>();
        HomeSdkFacade.queryHomeDetail(home);
        return home.get();
    }

    private static List<SceneBean> scenes() {
        Answer<List<SceneBean>> list = new Answer<>();
        HomeSdkFacade.getSceneList(list);
        return list.get();
    }

    @Test
    public void signsInRetriesAfterALostSessionAndSignsOut() {
        List<HomeBean> homes = new ArrayList<>();
        HomeSdkFacade.getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                homes.addAll(homeBeans);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        assertEquals(1, homes.size());
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());

        // The session ends behind the facade; the next call logs in again and is sent once more.
        TuyaHomeSdk.getUserInstance().logout(new Answer<Void>());
        idle();
        assertTrue(scenes().isEmpty());
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());

        Answer<Void> out = new Answer<>();
        HomeSdkFacade.logout(out);
        out.get();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void noStoredLoginReportsAnErrorInsteadOfThrowing() {
        homeDetail();
        HomeSdkFacade.setLoginInfo(null, null, null, null);
        Answer<Void> login = new Answer<>();
        HomeSdkFacade.ensureLogin(login);
        idle();
        assertEquals("-1", login.result);
    }

    @Test
    public void loadsAndCachesTheHome() {
        DeviceBean device = Screens.pairDevice();
        HomeBean home = homeDetail();
        assertEquals(device.getDevId(), home.getDeviceList().get(0).getDevId());

        Answer<HomeBean> cached = new Answer<>();
        HomeSdkFacade.getCurrentHomeDetail(cached);
        assertEquals("ok", cached.result); // answered at once from the cache
        assertSame(home, cached.value);
    }

    @Test
    public void switchingADeviceTogglesDp1AndTellsTheListener() {
        Screens.pairDevice();
        DeviceBean device = homeDetail().getDeviceList().get(0);
        List<String> updates = new ArrayList<>();
        DevListenerAdapter listener = new DevListenerAdapter() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                updates.add(devId + dpStr);
            }
        };
        HomeSdkFacade.addDeviceListener(listener);

        Answer<Void> toggle = new Answer<>();
        DeviceSwitchHelper.toggleSwitch(device, toggle);
        toggle.get();
        assertEquals(Arrays.asList(device.getDevId() + "{\"1\":true}"), updates);
        assertTrue(DeviceSwitchHelper.isSwitchOn(homeDetail().getDeviceList().get(0)));
        HomeSdkFacade.removeDeviceListener(listener);
    }

    @Test
    public void roomsAreAddedRenamedSortedFilledAndDeleted() {
        String devId = Screens.pairDevice().getDevId();
        Answer<RoomBean> kitchen = new Answer<>();
        HomeRoomApi.addRoom("Kitchen", kitchen);
        long kitchenId = kitchen.<RoomBean>get().getRoomId();
        Answer<RoomBean> bedroom = new Answer<>();
        HomeRoomApi.addRoom("Bedroom", bedroom);
        long bedroomId = bedroom.<RoomBean>get().getRoomId();

        Answer<Void> rename = new Answer<>();
        HomeRoomApi.renameRoom(kitchenId, "Pantry", rename);
        rename.get();
        Answer<Void> sort = new Answer<>();
        HomeRoomApi.sortRooms(Arrays.asList(bedroomId, kitchenId), sort);
        sort.get();
        Answer<Void> moveIn = new Answer<>();
        HomeRoomApi.addDeviceToRoom(kitchenId, devId, moveIn);
        moveIn.get();

        List<RoomBean> rooms = homeDetail().getRooms();
        assertEquals("Bedroom", rooms.get(0).getName());
        assertEquals("Pantry", rooms.get(1).getName());
        assertEquals(devId, rooms.get(1).getDeviceList().get(0).getDevId());

        Answer<Void> moveOut = new Answer<>();
        HomeRoomApi.removeDeviceFromRoom(kitchenId, devId, moveOut);
        moveOut.get();
        Answer<Void> delete = new Answer<>();
        HomeRoomApi.removeRoom(bedroomId, delete);
        delete.get();
        rooms = homeDetail().getRooms();
        assertEquals(1, rooms.size());
        assertTrue(rooms.get(0).getDeviceList().isEmpty());

        Answer<Void> again = new Answer<>();
        HomeRoomApi.removeRoom(bedroomId, again);
        idle();
        assertEquals("NOT_FOUND", again.result);
    }

    @Test
    public void tapToRunSceneIsCreatedRunEditedAndDeleted() {
        DeviceBean device = Screens.pairDevice();
        homeDetail();
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        SceneTask delay = SceneTaskHelper.createDelayTask(0, 5);
        assertEquals(Integer.valueOf(5), SceneTaskHelper.getDelaySeconds(delay));
        SceneBean scene = new SceneBean();
        scene.setName("Leave home");
        scene.setActions(new ArrayList<>(Arrays.asList(delay, SceneTaskHelper.createDpTask(device.getDevId(), on))));
        Answer<SceneBean> created = new Answer<>();
        HomeSdkFacade.createScene(scene, created);
        scene = created.get();
        assertEquals(scene.getId(), scenes().get(0).getId());

        Answer<Void> run = new Answer<>();
        HomeSdkFacade.executeScene(scene.getId(), run);
        run.get();
        assertFalse(DeviceSwitchHelper.isSwitchOn(homeDetail().getDeviceList().get(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(DeviceSwitchHelper.isSwitchOn(homeDetail().getDeviceList().get(0)));

        scene.setName("Go out");
        Answer<SceneBean> modified = new Answer<>();
        HomeSdkFacade.modifyScene(scene, modified);
        modified.get();
        assertEquals("Go out", scenes().get(0).getName());

        Answer<Void> delete = new Answer<>();
        HomeSdkFacade.deleteScene(scene.getId(), delete);
        delete.get();
        assertTrue(scenes().isEmpty());
    }

    @Test
    public void automationWithDeviceAndTimerConditionsIsEnabledAndDisabled() {
        DeviceBean device = Screens.pairDevice();
        HashMap<String, Object> off = new HashMap<>();
        off.put("1", false);
        SceneBean scene = new SceneBean();
        scene.setName("Evening");
        scene.setMatchType(1);
        scene.setConditions(new ArrayList<>(Arrays.asList(
                SceneConditionHelper.createBoolCondition(null, device, "1", true),
                SceneConditionHelper.createTimerCondition("0111110", 19, 30))));
        scene.setActions(new ArrayList<>(Arrays.asList(SceneTaskHelper.createDpTask(device.getDevId(), off))));
        SceneHelper.ensureDefaultCondition(scene);
        Answer<SceneBean> created = new Answer<>();
        HomeSdkFacade.createScene(scene, created);
        scene = created.get();
        assertTrue(HomeSdkFacade.hasConditions(scene));
        assertTrue(scenes().get(0).isEnabled());

        Answer<Void> disable = new Answer<>();
        HomeSdkFacade.setSceneEnabled(scene.getId(), false, disable);
        disable.get();
        SceneBean listed = scenes().get(0);
        assertFalse(listed.isEnabled());
        assertEquals(SceneTaskHelper.ACTION_RULE_DISABLE, SceneTaskHelper.createSceneTask(listed).getActionExecutor());
        SceneCondition timer = listed.getConditions().get(1);
        assertEquals("19:30", SceneConditionHelper.getTime(timer));

        Answer<Void> enable = new Answer<>();
        HomeSdkFacade.setSceneEnabled(scene.getId(), true, enable);
        enable.get();
        assertTrue(scenes().get(0).isEnabled());
    }
}
