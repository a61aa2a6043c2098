package com.torvarix.smarthome.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.smarthome.R;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The dialogs the screens open return what was chosen in them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    // Each click is followed by idling the main looper: Butter Knife's click debouncing re-enables
    // clicks through it.
    private AppCompatActivity activity;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void datePickerReturnsTheDayPickedOnItsWheels() {
        Calendar date = Calendar.getInstance();
        date.set(2021, Calendar.MARCH, 20);
        Calendar min = Calendar.getInstance();
        min.set(2020, Calendar.MARCH, 15);
        Calendar max = Calendar.getInstance();
        max.set(2022, Calendar.DECEMBER, 31);
        DatePickerBottomWheelViewDialog dialog = new DatePickerBottomWheelViewDialog(activity, date, false, min, max,
                new DatePickerBottomWheelViewDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        results.add(year + "-" + month + "-" + day);
                    }
                });
        dialog.showAtBottom();
        ((WheelView<?>) dialog.getContentView().findViewById(R.id.wheel_view_day)).setSelection(0);
        dialog.getContentView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2021-3-1"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customPeriodReportsStartAndEndTimes() {
        CustomPeriodDialog dialog = new CustomPeriodDialog(activity, 7, 5, 22, 30, new CustomPeriodDialog.OnPeriodSetListener() {
            @Override
            public void onPeriodChanged(String startTime, String endTime) {
                results.add(startTime + "-" + endTime);
            }
        });
        dialog.showAtBottom();
        ((WheelView<?>) dialog.getContentView().findViewById(R.id.wheel_view_end_time_hour)).setSelection(23);
        dialog.getContentView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("07:05-23:30"), results);
    }

    @Test
    public void editTextDialogReturnsTheTypedText() {
        EditTextDialog dialog = new EditTextDialog(activity, "Name", "Old", new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel(EditTextDialog dialog) {
                results.add("cancel");
            }

            @Override
            public void onConfirm(EditTextDialog dialog, CharSequence text) {
                results.add(text.toString());
            }
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Living room");
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Living room"), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoicePopupReturnsTheTappedItem() {
        SingleChoiceBottomPopupWindow popup = new SingleChoiceBottomPopupWindow(activity, new String[]{"Any", "Every"},
                new SingleChoiceBottomPopupWindow.OnChoiceListener() {
                    @Override
                    public void onChoiceSelected(int position, String text) {
                        results.add(position + ":" + text);
                    }
                });
        popup.showAtBottom();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:Every"), results);
    }

    @Test
    public void launchScenarioHandsTheSceneOnWhenConfirmed() {
        SceneBean scene = new SceneBean();
        scene.setName("Movie");
        scene.setActions(new ArrayList<>());
        LaunchScenarioDialog dialog = new LaunchScenarioDialog(activity, scene, new LaunchScenarioDialog.ScenarioLaunchListener() {
            @Override
            public void onLaunch(SceneBean launched) {
                results.add(launched);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(scene, results.get(0));
    }
}
