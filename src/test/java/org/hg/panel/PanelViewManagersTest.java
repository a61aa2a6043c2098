package org.hg.panel;

import static org.hg.panel.PanelTestSupport.caller;
import static org.hg.panel.PanelTestSupport.idle;
import static org.hg.panel.PanelTestSupport.openPanel;
import static org.hg.panel.PanelTestSupport.pairDevice;
import static org.hg.panel.PanelTestSupport.reactContext;
import static org.hg.panel.PanelTestSupport.rootView;
import static org.hg.panel.PanelTestSupport.signIn;
import static org.hg.panel.PanelTestSupport.startPanel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.component.colorpicker.ColorPicker;
import com.tuya.sdk.panel.component.loopView.LoopView;
import com.tuya.sdk.panel.component.numberPicker.NumberPicker;
import com.tuya.sdk.panel.component.seekBar.TYRCTSeekBar;
import com.tuya.smart.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel's views, created by their managers from the props JavaScript sets. */
@RunWith(RobolectricTestRunner.class)
public class PanelViewManagersTest {
    private DeviceBean device;
    private WifiDevicePanelActivity panel;
    private ReactContext context;
    private List<ViewManager> managers;

    /** Keeps where each text was drawn. */
    private static class TextCanvas extends Canvas {
        final Map<String, Float> textY = new HashMap<>();

        TextCanvas() {
            super(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            textY.put(text, y);
        }
    }

    @Before
    public void openPanelOfADevice() throws Exception {
        signIn();
        device = pairDevice();
        panel = startPanel(openPanel(caller(), device, new PanelTestSupport.LoadLog()));
        context = reactContext(panel);
        managers = rootView(panel).getReactInstanceManager().getOrCreateViewManagers((ReactApplicationContext) context);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T create(String name, JavaOnlyMap props) {
        for (ViewManager manager : managers) {
            if (manager.getName().equals(name)) {
                View view = manager.createView(new ThemedReactContext((ReactApplicationContext) context, panel));
                manager.updateProperties(view, props);
                return (T) view;
            }
        }
        throw new AssertionError("No view manager " + name);
    }

    private static JavaOnlyMap props(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof JavaOnlyArray) {
                map.putArray(key, (JavaOnlyArray) value);
            } else if (value instanceof JavaOnlyMap) {
                map.putMap(key, (JavaOnlyMap) value);
            } else {
                map.putString(key, (String) value);
            }
        }
        return map;
    }

    /** The "topChange" events sent to the view with this tag. */
    private List<ReadableMap> changes(View view) {
        List<ReadableMap> found = new ArrayList<>();
        for (Object[] call : context.getJSModuleCalls()) {
            if ("receiveEvent".equals(call[0]) && call[1].equals(view.getId()) && "topChange".equals(call[2])) {
                found.add((ReadableMap) call[3]);
            }
        }
        return found;
    }

    @Test
    public void controlsTakeTheirPropsAndReportChanges() {
        SwitchButton button = create("TYRCTSwitch", props("value", true));
        assertTrue(button.isChecked());
        assertTrue(changes(button).isEmpty());
        button.setChecked(false);
        assertEquals(false, changes(button).get(0).getBoolean("value"));

        TYRCTSeekBar slider = create("TYRCTSlider", props("minimumValue", 10.0, "maximumValue", 20.0, "step", 0.5, "value", 14.0));
        assertEquals(20, slider.getMax());
        assertEquals(8, slider.getProgress());
        assertEquals(12.5, slider.toRealProgress(5), 1e-9);

        LoopView picker = create("TYRCTPicker", props("items", JavaOnlyArray.of("Low", "Mid", "High"), "selectedIndex", 2));
        assertEquals(2, picker.getSelectedItem());

        NumberPicker number = create("TYRCTNumberPicker", props("values",
                props("displayedValues", JavaOnlyArray.of("1 h", "2 h", "3 h"), "value", 1, "wrapSelectorWheel", false)));
        assertEquals(1, number.getValue());
        ((View) number.getChildAt(2)).performClick();
        assertEquals(2, changes(number).get(0).getInt("newIndex"));

        ColorPicker hue = create("TYRCTHueCircleView", props("hue", 0.5));
        assertEquals(180f, hue.getHue(), 1e-3);
    }

    @Test
    public void displayedValuesOfARangeFromOneLabelEachValue() {
        NumberPicker hours = new NumberPicker(panel);
        hours.setMaxValue(3);
        hours.setMinValue(1);
        hours.setDisplayedValues(new String[]{"1 h", "2 h", "3 h"});
        hours.setValue(3);
        assertEquals("2 h", ((TextView) hours.getChildAt(0)).getText().toString());
        assertEquals("3 h", ((TextView) hours.getChildAt(1)).getText().toString());
    }

    @Test
    public void topBarsShowTheirTitleAndReportTheirButtons() {
        List<String> menu = new ArrayList<>();
        PanelLauncher.setRightMenuListener(menu::add);
        Toolbar toolbar = create("TYRCTTopBar", props("title", "Lamp", "showRightMenu", true));
        assertEquals("Lamp", toolbar.getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.panel_menu_more, 0);
        assertEquals(device.getDevId(), menu.get(0));
        PanelLauncher.setRightMenuListener(null);

        RelativeLayout bar = create("TYRCTNewTopBar", props("centerText", "Lamp", "isLeftBack", true, "rightText", "Save"));
        assertEquals("Lamp", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        bar.findViewById(R.id.left_button).performClick();
        bar.findViewById(R.id.title).performClick();
        bar.findViewById(R.id.right_button).performClick();
        List<ReadableMap> clicks = changes(bar);
        assertEquals("leftBtn", clicks.get(0).getString("clickedAction"));
        assertEquals("centerBtn", clicks.get(1).getString("clickedAction"));
        assertEquals("rightBtn", clicks.get(2).getString("clickedAction"));
    }

    private static TextCanvas draw(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        TextCanvas canvas = new TextCanvas();
        chart.draw(canvas);
        return canvas;
    }

    @Test
    public void lineChartsDrawTheirDataToScale() {
        View simple = create("TYRCTLineChartView", props("xAxisTitleArray", JavaOnlyArray.of("Mon", "Tue", "Wed"),
                "pointArray", JavaOnlyArray.of("0", "50", "100"), "yAxisMax", 100.0, "yAxisNum", 4,
                "yAxisHeight", 240.0, "xAxisWidth", 300.0));
        TextCanvas canvas = draw(simple.findViewById(R.id.simpleLineChart));
        // 0 sits on the bottom of the plot, the maximum on the first of the 4 grid lines (4/5 up).
        float zero = canvas.textY.get("0");
        assertEquals(0.5, (zero - canvas.textY.get("50")) / (zero - canvas.textY.get("100")), 0.01);
        float plot = (240 - 40) * panel.getResources().getDisplayMetrics().density;
        assertEquals(0.8 * plot, zero - canvas.textY.get("100"), 2);
        assertTrue(canvas.textY.containsKey("Wed"));

        View curve = create("TYRCTCurveChartView", props("xAxisTitleArray", JavaOnlyArray.of("1", "2", "3"),
                "pointArray", JavaOnlyArray.of("36.5", "38.0", "37.2"), "yAxisHeight", 240.0, "xAxisWidth", 300.0,
                "isCentigrade", true, "xAxisIntervalNum", 1));
        canvas = draw(curve.findViewById(R.id.curveLineChart));
        assertTrue(canvas.textY.get("38.0") < canvas.textY.get("37.2"));
        assertTrue(canvas.textY.get("37.2") < canvas.textY.get("36.5"));

        ViewManager multiManager = null;
        for (ViewManager manager : managers) {
            if (manager.getName().equals("TYRCTMultiLineChartView")) {
                multiManager = manager;
            }
        }
        LayoutShadowNode node = multiManager.createShadowNodeInstance();
        node.setStyleWidth(300);
        node.setStyleHeight(240);
        View multi = create("TYRCTMultiLineChartView", props("xAxisTitleArray", JavaOnlyArray.of("8:00", "9:00", "10:00"),
                "yAxisTitleArray", JavaOnlyArray.of("0", "50", "100"), "xAxisPerWidth", 60.0, "xAxisInterval", 1,
                "dataList", props("temp", JavaOnlyArray.of("10", "60", "90"))));
        canvas = draw(multi.findViewById(R.id.lineChart));
        assertTrue(canvas.textY.containsKey("9:00"));
    }

    @Test
    public void multiLineChartWithOnlyAHeightStyleDrawsItsLabels() {
        for (ViewManager manager : managers) {
            if (manager.getName().equals("TYRCTMultiLineChartView")) {
                manager.createShadowNodeInstance().setStyleHeight(240);
            }
        }
        View multi = create("TYRCTMultiLineChartView", props("xAxisTitleArray", JavaOnlyArray.of("8:00", "9:00", "10:00"),
                "yAxisTitleArray", JavaOnlyArray.of("0", "50", "100"), "xAxisPerWidth", 60.0,
                "dataList", props("temp", JavaOnlyArray.of("10", "60", "90"))));
        assertTrue(draw(multi.findViewById(R.id.lineChart)).textY.containsKey("9:00"));
    }
}
