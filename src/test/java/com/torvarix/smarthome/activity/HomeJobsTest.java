package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.type;
import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity2;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity3;
import com.torvarix.smarthome.activity.tuya.AddTuyaSwitchActivity;
import com.torvarix.smarthome.activity.user.BindEmailActivity;
import com.torvarix.smarthome.activity.user.ChangePasswordActivity1;
import com.torvarix.smarthome.activity.user.ChangePasswordActivity2;
import com.torvarix.smarthome.activity.user.EditNicknameActivity;
import com.torvarix.smarthome.activity.user.EditUserInfoActivity;
import com.torvarix.smarthome.activity.user.SelectLocationActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.AppPreferences;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.common.utils.StorageUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The home screen and its tabs, the profile from the Me tab, and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
    }

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    public static View itemOf(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    static View find(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the home item showing name. */
    private static View inItem(Activity activity, String name, int id) {
        View item = (View) itemOf(activity, name).getParent();
        while (item.findViewById(id) == null) {
            item = (View) item.getParent();
        }
        return item.findViewById(id);
    }

    /** The image of the view with this id (the link icon, the switch) in the home item showing name. */
    private static int imageIn(Activity activity, String name, int id) {
        ImageView icon = (ImageView) inItem(activity, name, id);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheDevicesByTypeRoomTabsAndSceneShortcutsAndTheOtherTabsOpen() {
        SignInJobsTest.signUpFromStart(server, "cat@example.com");
        server.addDevice("cat@example.com", 1, "VIEW-000288-MJDSP", "Front camera");
        server.addDevice("cat@example.com", 4, "ZMKM0001", "Door");
        long[] home = new long[1];
        HomeSdkFacade.queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                home[0] = homes.get(0).getHomeId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        waitFor(() -> home[0] != 0);
        TuyaHomeSdk.newHomeInstance(home[0]).addRoom("Kitchen", new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        boolean[] sceneMade = new boolean[1];
        SceneBean scene = new SceneBean();
        scene.setName("Good night");
        scene.setStickyOnTop(true);
        scene.setActions(new ArrayList<>(java.util.Collections.singletonList(
                TuyaHomeSdk.getSceneManagerInstance().createDelayTask(0, 5))));
        HomeSdkFacade.createScene(scene, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean created) {
                sceneMade[0] = true;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        waitFor(() -> sceneMade[0]);

        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        waitFor(() -> itemOf(main, "Front camera") != null && itemOf(main, "Door") != null
                && visibleTexts(main).contains("Kitchen") && visibleTexts(main).contains("Good night"));
        // Two types from the server; the model number picks the link icon.
        assertEquals(2, AppInitializer.deviceList.size());
        assertEquals(R.mipmap.ic_wifi, imageIn(main, "Front camera", R.id.iv_network_type));
        assertEquals(R.mipmap.ic_bluetooth, imageIn(main, "Door", R.id.iv_network_type));

        ViewPager tabs = main.findViewById(R.id.view_pager);
        click(main.findViewById(R.id.btn_menu_2));
        assertEquals(1, tabs.getCurrentItem());
        click(main.findViewById(R.id.btn_menu_3));
        assertEquals(2, tabs.getCurrentItem());
        waitFor(() -> visibleTexts(main).contains("cat"));
    }

    @Test
    public void aSwitchAddedFromTheHomeScreenOpensItsPanel() {
        SignInJobsTest.signUpFromStart(server, "fay@example.com");
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        click(main.findViewById(R.id.btn_add_device));
        CameraJobsTest.tapItem(nextScreen(AddDeviceActivity.class), "Switch");
        CameraJobsTest.tapItem(nextScreen(AddDeviceActivity2.class), "Switch");
        click(nextScreen(AddTuyaSwitchActivity.class).findViewById(R.id.btn_next));
        AddIRRemoteControllerActivity2 wifi = nextScreen(AddIRRemoteControllerActivity2.class);
        type(wifi, R.id.et_wifi_ssid, "Home");
        type(wifi, R.id.et_wifi_password, "secret");
        click(wifi.findViewById(R.id.btn_next));
        nextScreen(AddIRRemoteControllerActivity3.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The phone has room for the panel's bundle, which the new device's product names.
        ShadowStatFs.registerStats(new File(StorageUtil.getTuyaCacheDirectory()), 100000, 100000, 100000);
        CameraJobsTest.tapItem(main, main.getString(R.string.device_type_switch));
        WifiDevicePanelActivity panel = nextScreen(WifiDevicePanelActivity.class);
        assertFalse(panel.isFinishing());
        assertEquals(main.getString(R.string.device_type_switch), TuyaHomeSdk.getDataInstance()
                .getDeviceBean(panel.getIntent().getStringExtra("device_id")).getName());
    }

    @Test
    public void aSwitchOnTheHomeScreenTurnsOnAndOffAgain() {
        SignInJobsTest.signUpFromStart(server, "gil@example.com");
        String name = Screens.pairDevice().getName();
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        waitFor(() -> itemOf(main, name) != null);
        for (boolean on : new boolean[]{true, false}) {
            click(inItem(main, name, R.id.iv_checkbox));
            int image = on ? R.mipmap.ic_check_box_home_checked : R.mipmap.ic_check_box_home_unchecked;
            waitFor(() -> imageIn(main, name, R.id.iv_checkbox) == image);
        }
    }

    @Test
    public void profileChangesNicknameAvatarLocationEmailAndPasswordThenSignsOut() throws Exception {
        SignInJobsTest.signUpFromStart(server, "dan@example.com");
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        click(main.findViewById(R.id.btn_menu_3));
        click(main.findViewById(R.id.iv_user_icon));
        EditUserInfoActivity profile = nextScreen(EditUserInfoActivity.class);

        click(profile.findViewById(R.id.btn_user_nickname));
        EditNicknameActivity nickname = nextScreen(EditNicknameActivity.class);
        type(nickname, R.id.et_nickname, "Danny");
        click(nickname.findViewById(R.id.btn_save));
        waitFor(nickname::isFinishing);
        assertEquals("Danny", AppPreferences.getLoginUser().nickname);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile.findViewById(R.id.btn_user_icon));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(find(popup, profile.getString(R.string.pick_from_album)));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> AppPreferences.getLoginUser().headImg.startsWith("/files/"));
        String avatar = AppPreferences.getLoginUser().getFullHeadImg();
        assertTrue(avatar.startsWith(com.torvarix.smarthome.config.AppConfig.baseUrl + "/files/"));
        assertTrue(new java.net.URL(avatar).openStream().read() >= 0);

        click(profile.findViewById(R.id.btn_user_location));
        SelectLocationActivity location = nextScreen(SelectLocationActivity.class);
        waitFor(() -> itemOf(location, "United States") != null);
        click(itemOf(location, "United States"));
        waitFor(location::isFinishing);
        assertEquals("United States", AppPreferences.getLoginUser().countryName);

        BindEmailActivity.launch(profile, 15);
        BindEmailActivity bind = nextScreen(BindEmailActivity.class);
        type(bind, R.id.et_email, "daniel@example.com");
        AppPreferences.setLatestSendVerificationCodeTime(0);
        click(bind.findViewById(R.id.btn_obtain_verification_code));
        waitFor(() -> server.lastCode("daniel@example.com") != null);
        type(bind, R.id.et_verification_code, server.lastCode("daniel@example.com"));
        click(bind.findViewById(R.id.btn_bind));
        waitFor(bind::isFinishing);
        assertEquals("daniel@example.com", AppPreferences.getLoginUser().email);

        click(profile.findViewById(R.id.btn_change_password));
        ChangePasswordActivity1 step1 = nextScreen(ChangePasswordActivity1.class);
        AppPreferences.setLatestSendVerificationCodeTime(0);
        click(step1.findViewById(R.id.btn_send));
        waitFor(() -> server.lastCode("daniel@example.com") != null);
        type(step1, R.id.et_verification_code, server.lastCode("daniel@example.com"));
        click(step1.findViewById(R.id.btn_next));
        ChangePasswordActivity2 step2 = nextScreen(ChangePasswordActivity2.class);
        type(step2, R.id.et_password_new, "changed3");
        click(step2.findViewById(R.id.btn_confirm));
        waitFor(step2::isFinishing);

        click(profile.findViewById(R.id.btn_sign_out));
        nextScreen(SignInActivity.class);
        assertEquals(null, AppPreferences.getLoginUser());
    }

    @Test
    public void anExpiredSessionSignsOutAndOpensSignIn() {
        SignInJobsTest.signUpFromStart(server, "eve@example.com");
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        click(main.findViewById(R.id.btn_menu_3));
        click(main.findViewById(R.id.iv_user_icon));
        EditUserInfoActivity profile = nextScreen(EditUserInfoActivity.class);
        click(profile.findViewById(R.id.btn_user_nickname));
        EditNicknameActivity nickname = nextScreen(EditNicknameActivity.class);

        server.expireTokens("eve@example.com");
        type(nickname, R.id.et_nickname, "Evie");
        click(nickname.findViewById(R.id.btn_save));
        nextScreen(SignInActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(null, AppPreferences.getLoginUser());
    }
}
