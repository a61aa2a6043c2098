package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.room.RoomManagementActivity;
import com.torvarix.smarthome.activity.room.RoomSettingsActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.DeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;

import java.lang.reflect.Field;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Room management: sort rooms by dragging, rename one, move a device into it and out, delete it. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    /** The row holding a text, up to the view that has the given child. */
    static View row(Activity activity, String text, int childId) {
        View row = HomeJobsTest.itemOf(activity, text);
        while (row.findViewById(childId) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(childId);
    }

    private static DeviceBean device(int clientEquipmentId) {
        for (com.torvarix.smarthome.bean.DeviceListBean type : AppInitializer.deviceList) {
            for (DeviceBean device : type.equipmentList) {
                if (device.clientEquipmentId == clientEquipmentId) {
                    return device;
                }
            }
        }
        return null;
    }

    @Test
    public void sortsRoomsRenamesOneMovesADeviceInAndOutAndDeletesIt() throws Exception {
        AppServer server = StartTesting.freshInstall();
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, "fay@example.com", "secret1");
        int camera = server.addDevice("fay@example.com", 1, "VIEW-000288-MJDSP", "Front camera");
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
        for (String name : new String[]{"Kitchen", "Bedroom"}) {
            TuyaHomeSdk.newHomeInstance(home[0]).addRoom(name, new ITuyaRoomResultCallback() {
                @Override
                public void onSuccess(RoomBean bean) {
                }

                @Override
                public void onError(String code, String error) {
                }
            });
        }
        StartTesting.closeScreens();
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        waitFor(() -> AppInitializer.rooms.size() == 2 && device(camera) != null);

        RoomManagementActivity.start(main);
        RoomManagementActivity rooms = nextScreen(RoomManagementActivity.class);
        // Drag Kitchen below Bedroom in edit mode, then Done.
        click((View) HomeJobsTest.itemOf(rooms, rooms.getString(R.string.edit)).getParent());
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        Field helper = RoomManagementActivity.class.getDeclaredField("itemTouchHelper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper.get(rooms))).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        click((View) HomeJobsTest.itemOf(rooms, rooms.getString(R.string.done)).getParent());
        waitFor(() -> "Bedroom".equals(AppInitializer.rooms.get(0).getName()));
        click(row(rooms, "Kitchen", R.id.container_of_item));
        RoomSettingsActivity settings = nextScreen(RoomSettingsActivity.class);

        click(settings.findViewById(R.id.container_room_name));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) HomeJobsTest.find(rename.getWindow().getDecorView(), "Kitchen")).setText("Cooking");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(row(settings, "Front camera", R.id.btn_add));
        click((View) HomeJobsTest.itemOf(settings, settings.getString(R.string.save)).getParent());
        waitFor(settings::isFinishing);
        long roomId = AppInitializer.rooms.get(1).getRoomId();
        assertEquals("Cooking", AppInitializer.rooms.get(1).getName());
        assertEquals(roomId, device(camera).roomId);
        // The home's room tabs show the new name, as they show a new room.
        waitFor(() -> HomeJobsTest.find(main.findViewById(R.id.magic_indicator), "Cooking") != null);

        RoomSettingsActivity.start(rooms, roomId);
        settings = nextScreen(RoomSettingsActivity.class);
        click(row(settings, "Front camera", R.id.btn_delete));
        click((View) HomeJobsTest.itemOf(settings, settings.getString(R.string.save)).getParent());
        waitFor(settings::isFinishing);
        assertEquals(-1L, device(camera).roomId);

        click((View) HomeJobsTest.itemOf(rooms, rooms.getString(R.string.edit)).getParent());
        click(row(rooms, "Cooking", R.id.btn_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AppInitializer.rooms.size() == 1);
        assertEquals("Bedroom", AppInitializer.rooms.get(0).getName());
    }
}
