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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.sdk.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.sdk.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.component.numberPicker.NumberPicker;
import com.tuya.smart.R;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The panels' timers: listed, added, edited, switched off and deleted from an opened panel. */
@RunWith(RobolectricTestRunner.class)
public class PanelTimersTest {
    private DeviceBean device;
    private Activity panel;
    private TYRCTPanelManager panelManager;
    private final TimeZone phoneZone = TimeZone.getDefault();

    @Before
    public void openPanelOfADevice() throws Exception {
        // The phone is in the stand-in devices' time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        signIn();
        device = pairDevice();
        panel = startPanel(openPanel(caller(), device, new PanelTestSupport.LoadLog()));
        panelManager = reactContext(panel).getNativeModule(TYRCTPanelManager.class);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(phoneZone);
    }

    /** The switch DP as the panel's JavaScript offers it for timers. */
    private static JavaOnlyMap switchDp() {
        JavaOnlyMap dp = new JavaOnlyMap();
        dp.putString("dpId", "1");
        dp.putString("dpName", "Switch");
        dp.putInt("selected", 0);
        dp.putArray("rangeKeys", JavaOnlyArray.of(true, false));
        dp.putArray("rangeValues", JavaOnlyArray.of("On", "Off"));
        return dp;
    }

    private AlarmActivity alarms;

    private AlarmActivity alarms() {
        panelManager.goToAlarmListActivity(JavaOnlyArray.of(switchDp()));
        alarms = start(AlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        return alarms;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(Activity alarms) {
        RecyclerView list = alarms.findViewById(R.id.rv_clock_time);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String rowText(Activity alarms, int row, int id) {
        return ((TextView) list(alarms).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void save(Activity setting) {
        Toolbar toolbar = setting.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        idle();
    }

    private static void setTime(Activity setting, int hour, int minute, int meridiem) {
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(hour);
        ((NumberPicker) setting.findViewById(R.id.np_minute)).setValue(minute);
        ((NumberPicker) setting.findViewById(R.id.np_meridiem)).setValue(meridiem);
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void deviceTimerIsAddedEditedSwitchedOffAndDeleted() {
        panelManager.goToAlarmListActivity(JavaOnlyArray.of(switchDp()));
        AlarmActivity alarms = start(AlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.list_background_tip).getVisibility());
        assertEquals("No timers yet", ((TextView) alarms.findViewById(R.id.tv_none_content)).getText().toString());
        assertNotNull(((ImageView) alarms.findViewById(R.id.iv_none_content)).getDrawable());

        // Add: 7:30 PM on Monday and Friday, switching the device off.
        alarms.findViewById(R.id.tv_add_clock_time).performClick();
        AlarmSettingActivity setting = start(AlarmSettingActivity.class, shadowOf(alarms).getNextStartedActivity());
        assertEquals(View.GONE, setting.findViewById(R.id.tv_gcm_tip).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.np_meridiem).getVisibility());
        setTime(setting, 7, 30, 1);
        setting.findViewById(R.id.add_alarm_repeat_layout).performClick();
        Intent repeat = shadowOf(setting).getNextStartedActivity();
        AlarmOptionActivity days = start(AlarmOptionActivity.class, repeat);
        ListView dayList = days.findViewById(R.id.lv_choose_clock_day);
        shadowOf(dayList).performItemClick(1);
        shadowOf(dayList).performItemClick(5);
        days.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        shadowOf(setting).receiveResult(repeat, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        assertEquals("Monday Friday", ((TextView) setting.findViewById(R.id.add_alarm_repeat_setting)).getText().toString());
        RecyclerView dps = setting.findViewById(R.id.add_alarm_list);
        dps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        dps.layout(0, 0, 480, 800);
        dps.getChildAt(0).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        save(setting);
        assertTrue(setting.isFinishing());
        ReactContext context = reactContext(panel);
        assertEquals(1, events(context, "linkageTimeUpdate").size());
        assertEquals("07:30 PM", rowText(alarms, 0, R.id.tv_show_open_off_time));
        assertEquals("Monday Friday", rowText(alarms, 0, R.id.tv_day_time));
        assertEquals("Switch: Off", rowText(alarms, 0, R.id.tv_desc_dp));

        // Edit: the screen starts at the timer's own time and DP value; 12 AM is saved as 00.
        list(alarms).getChildAt(0).performClick();
        setting = start(AlarmSettingActivity.class, shadowOf(alarms).getNextStartedActivity());
        assertEquals(7, ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
        assertEquals(1, ((NumberPicker) setting.findViewById(R.id.np_meridiem)).getValue());
        setTime(setting, 12, 5, 0);
        save(setting);
        assertEquals("12:05 AM", rowText(alarms, 0, R.id.tv_show_open_off_time));
        assertEquals("Switch: Off", rowText(alarms, 0, R.id.tv_desc_dp));
        assertEquals(1, list(alarms).getAdapter().getItemCount());

        // Switch it off: the row is masked and the cloud keeps it off.
        SwitchButton onOff = list(alarms).getChildAt(0).findViewById(R.id.sb_open_clock_time);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        idle();
        alarms.finish();
        alarms = start(AlarmActivity.class, alarms.getIntent());
        onOff = list(alarms).getChildAt(0).findViewById(R.id.sb_open_clock_time);
        assertEquals(false, onOff.isChecked());
        assertEquals(View.VISIBLE, list(alarms).getChildAt(0).findViewById(R.id.v_offline).getVisibility());

        // Delete it with a long press.
        list(alarms).getChildAt(0).performLongClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(alarms).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.list_background_tip).getVisibility());
        assertEquals(4, events(context, "linkageTimeUpdate").size());
    }

    @Test
    public void groupTimersBelongToTheGroup() throws Exception {
        long homeId = panel.getIntent().getLongExtra("home_id", 0);
        long[] groupId = new long[1];
        TuyaHomeSdk.newHomeInstance(homeId).createGroup(device.getProductId(), "Lights",
                Arrays.asList(device.getDevId()), new ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        groupId[0] = id;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        idle();
        Activity caller = caller();
        PanelTestSupport.LoadLog log = new PanelTestSupport.LoadLog();
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithGroup(caller, homeId, groupId[0], log);
        waitFor(() -> log.events.contains("success"));
        Activity groupPanel = start(WifiGroupPanelActivity.class, shadowOf(caller).getNextStartedActivity());
        TYRCTPanelManager groupManager = reactContext(groupPanel).getNativeModule(TYRCTPanelManager.class);

        groupManager.goToAlarmListActivity(JavaOnlyArray.of(switchDp()));
        GroupAlarmActivity alarms = start(GroupAlarmActivity.class, shadowOf(groupPanel).getNextStartedActivity());
        alarms.findViewById(R.id.tv_add_clock_time).performClick();
        AlarmSettingActivity setting = start(AlarmSettingActivity.class, shadowOf(alarms).getNextStartedActivity());
        save(setting);
        assertEquals(1, list(alarms).getAdapter().getItemCount());

        // The device's own timers are another list.
        panelManager.goToAlarmListActivity(JavaOnlyArray.of(switchDp()));
        AlarmActivity deviceAlarms = start(AlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        assertEquals(0, list(deviceAlarms).getAdapter().getItemCount());
    }

    @Test
    public void singleDpTimersKeepTheirCategoryAndHideRepeatWhenThePanelSaysSo() {
        JavaOnlyMap info = new JavaOnlyMap();
        info.putString("category", "switch_1");
        info.putInt("repeat", 1);
        info.putArray("data", JavaOnlyArray.of(switchDp()));
        panelManager.gotoDpAlarm(info);
        NewDpAlarmActivity alarms = start(NewDpAlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        alarms.findViewById(R.id.tv_add_clock_time).performClick();
        NewDpAlarmSettingActivity setting = start(NewDpAlarmSettingActivity.class, shadowOf(alarms).getNextStartedActivity());
        assertEquals(View.GONE, setting.findViewById(R.id.add_alarm_repeat_layout).getVisibility());
        save(setting);
        assertEquals(1, list(alarms).getAdapter().getItemCount());

        // The device's timer list of another category does not hold it.
        panelManager.goToAlarmListActivity(JavaOnlyArray.of(switchDp()));
        AlarmActivity all = start(AlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        assertEquals(0, list(all).getAdapter().getItemCount());
    }

    @Test
    public void timeZoneTipShowsTheDeviceZoneAndANewTimerThenStartsAtMidnight() {
        device.timezoneId = "Asia/Kolkata";
        panelManager.goToAlarmListActivity(JavaOnlyArray.of(switchDp()));
        AlarmActivity alarms = start(AlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        alarms.findViewById(R.id.tv_add_clock_time).performClick();
        AlarmSettingActivity setting = start(AlarmSettingActivity.class, shadowOf(alarms).getNextStartedActivity());
        TextView tip = setting.findViewById(R.id.tv_gcm_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Timers run in the time zone GMT+05:30", tip.getText().toString());
        assertEquals(12, ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
        assertEquals(0, ((NumberPicker) setting.findViewById(R.id.np_meridiem)).getValue());

        // A device without a time zone gets the phone's.
        device.timezoneId = null;
        start(AlarmSettingActivity.class, setting.getIntent());
        assertEquals("Etc/UTC", device.getTimezoneId());
    }

    @Test
    public void repeatDaysReadAsNamesAndHoursConvertBetween12And24() {
        alarms().findViewById(R.id.tv_add_clock_time).performClick();
        Intent add = shadowOf(alarms).getNextStartedActivity();
        AlarmSettingActivity setting = start(AlarmSettingActivity.class, add);
        TextView repeat = setting.findViewById(R.id.add_alarm_repeat_setting);
        String[] loops = {"0000000", "0111110", "1000001", "1111111", "0010100"};
        String[] texts = {"Once", "Weekdays", "Weekend", "Every day", "Tuesday Thursday"};
        for (int i = 0; i < loops.length; i++) {
            setting.setRepeatShowTime(loops[i]);
            assertEquals(texts[i], repeat.getText().toString());
        }

        // 12-hour form: 12 AM is hour 0, 12 PM hour 12, 3 PM hour 15.
        int[][] picked = {{12, 0, 0}, {12, 1, 12}, {3, 1, 15}, {3, 0, 3}};
        for (int[] each : picked) {
            setTime(setting, each[0], 0, each[1]);
            assertEquals(each[2], setting.getHour());
        }

        // 24-hour form: no AM/PM, the hour as picked.
        Settings.System.putString(setting.getContentResolver(), Settings.System.TIME_12_24, "24");
        setting = start(AlarmSettingActivity.class, add);
        assertEquals(View.GONE, setting.findViewById(R.id.np_meridiem).getVisibility());
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(15);
        assertEquals(15, setting.getHour());
    }
}
