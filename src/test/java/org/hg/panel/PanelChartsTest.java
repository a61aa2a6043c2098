package org.hg.panel;

import static org.hg.panel.PanelTestSupport.caller;
import static org.hg.panel.PanelTestSupport.openPanel;
import static org.hg.panel.PanelTestSupport.pairDevice;
import static org.hg.panel.PanelTestSupport.reactContext;
import static org.hg.panel.PanelTestSupport.rootView;
import static org.hg.panel.PanelTestSupport.signIn;
import static org.hg.panel.PanelTestSupport.startPanel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.tuya.smart.chart.mark.MarkView;
import com.tuya.smart.chart.mark.TYRCTChartMarker;
import com.tuya.smart.chart.view.TYRCTBaseChartView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MPAndroidChart views of a panel, made from props and touched as a user touches them. */
@RunWith(RobolectricTestRunner.class)
public class PanelChartsTest {
    private Activity panel;
    private ReactContext context;
    private List<ViewManager> managers;

    /** Keeps the colours of the lines, circles and bars drawn. */
    private static class ShapeCanvas extends Canvas {
        final List<Integer> lines = new ArrayList<>();
        final List<Integer> circles = new ArrayList<>();
        final List<Integer> bars = new ArrayList<>();

        ShapeCanvas() {
            super(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            if (paint.getStyle() == Paint.Style.STROKE) {
                lines.add(paint.getColor());
            }
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(paint.getColor());
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            bars.add(paint.getColor());
        }
    }

    @Before
    public void openPanelOfADevice() throws Exception {
        signIn();
        com.tuya.smart.sdk.bean.DeviceBean device = pairDevice();
        panel = startPanel(openPanel(caller(), device, new PanelTestSupport.LoadLog()));
        context = reactContext(panel);
        managers = rootView(panel).getReactInstanceManager().getOrCreateViewManagers((ReactApplicationContext) context);
    }

    private ViewManager manager(String name) {
        for (ViewManager manager : managers) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        throw new AssertionError("No view manager " + name);
    }

    @SuppressWarnings("unchecked")
    private TYRCTBaseChartView<?> create(String name, JavaOnlyMap props) {
        ViewManager manager = manager(name);
        View view = manager.createView(new ThemedReactContext((ReactApplicationContext) context, panel));
        manager.updateProperties(view, props);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        return (TYRCTBaseChartView<?>) view;
    }

    private static JavaOnlyMap map(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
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

    /** The events the chart view sent to JavaScript with this name. */
    private List<ReadableMap> events(View view, String name) {
        List<ReadableMap> found = new ArrayList<>();
        for (Object[] call : context.getJSModuleCalls()) {
            if ("receiveEvent".equals(call[0]) && call[1].equals(view.getId()) && name.equals(call[2])) {
                found.add((ReadableMap) call[3]);
            }
        }
        return found;
    }

    private static void touch(View chart, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View chart, float x, float y) {
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        touch(chart, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void lineChartFromPropsDrawsItsLineAndSendsSelectionAndGestures() {
        TYRCTBaseChartView<?> view = create("TYRCLineChartView", map(
                "width", 300, "height", 200, "backgroundColor", "#FFFFFF", "markType", 1,
                "title", map("enable", true, "text", "Power"),
                "legend", map("enable", true, "data", JavaOnlyArray.of(map("label", "Today", "form", "CIRCLE", "formColor", "#FF0000"))),
                "xAxis", map("enable", true, "data", JavaOnlyArray.of("Mon", "Tue", "Wed")),
                "yAxis", map("enable", true, "limitline", JavaOnlyArray.of(map("value", 4, "desc", "High", "type", "add"))),
                "data", JavaOnlyArray.of(map("data", JavaOnlyArray.of(1, 5, 3), "color", JavaOnlyArray.of("#FF0000"),
                        "circle", map("enable", true, "color", "#0000FF"), "crossLine", map("enable", true)))));
        BarLineChartBase<?> chart = (BarLineChartBase<?>) view.getChart();
        assertEquals(3, chart.getData().getEntryCount());
        assertEquals("Power", chart.getDescription().getText());
        assertEquals("Today", chart.getLegend().getEntries().get(0).label);
        assertEquals("Tue", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
        assertEquals(4f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0);
        ShapeCanvas canvas = new ShapeCanvas();
        chart.draw(canvas);
        assertEquals(Color.RED, (int) canvas.lines.get(0));
        assertEquals(3, canvas.circles.size());

        // The middle value (the highest) is tapped, then again, which selects nothing.
        float margin = 10 * panel.getResources().getDisplayMetrics().density;
        tap(chart, chart.getWidth() / 2f, margin);
        ReadableMap selected = events(view, "onValueSelect").get(0);
        assertEquals("[0, -1, 1]", selected.getString("data"));
        assertEquals(chart.getWidth() / 2f, selected.getDouble("x"), 0.5);
        assertTrue(chart.getMarker() instanceof MarkView && chart.getHighlighted() != null);
        // A marker of the panel's own views, drawn at the selected value, up and left of it.
        View marker = manager("TYRCTChartMarker").createView(new ThemedReactContext((ReactApplicationContext) context, panel));
        ((ViewGroupManager) manager("TYRCLineChartView")).addView(view, marker, 0);
        assertSame(marker, chart.getMarker());
        ((TYRCTChartMarker) marker).setOffset(-20, -20);
        chart.draw(new ShapeCanvas());
        assertEquals(-20, chart.getMarker().getOffsetForDrawingAtPoint(chart.getWidth() / 2f, margin).x, 0);
        assertEquals(-margin, chart.getMarker().getOffsetForDrawingAtPoint(chart.getWidth() / 2f, margin).y, 0);
        tap(chart, chart.getWidth() / 2f, margin);
        assertEquals(1, events(view, "onNothingSelect").size());

        // A drag moves, two fingers moving apart scale.
        touch(chart, MotionEvent.ACTION_DOWN, 100, 100);
        touch(chart, MotionEvent.ACTION_MOVE, 150, 110);
        touch(chart, MotionEvent.ACTION_UP, 150, 110);
        ReadableMap moved = events(view, "onTranslate").get(0);
        assertEquals(50, moved.getDouble("dx"), 0);
        assertEquals(10, moved.getDouble("dy"), 0);
        touch(chart, MotionEvent.ACTION_DOWN, 100, 100);
        touch(chart, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(chart, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2, events(view, "onScale").get(0).getDouble("scaleX"), 0.001);

        // The commands from JavaScript.
        ViewManager manager = manager("TYRCLineChartView");
        shadowOf(view).clearWasInvalidated();
        manager.receiveCommand(view, (Integer) manager.getCommandsMap().get("refresh"), null);
        assertTrue(shadowOf(view).wasInvalidated());
        manager.receiveCommand(view, (Integer) manager.getCommandsMap().get("clear"), null);
        assertNull(chart.getData());
    }

    @Test
    public void clearCommandClearsTheChartItIsSentTo() {
        JavaOnlyArray data = JavaOnlyArray.of(map("data", JavaOnlyArray.of(1, 5, 3), "color", JavaOnlyArray.of("#FF0000")));
        TYRCTBaseChartView<?> first = create("TYRCLineChartView", map("width", 300, "data", data));
        TYRCTBaseChartView<?> second = create("TYRCLineChartView", map("width", 300, "data", data));
        ViewManager manager = manager("TYRCLineChartView");
        manager.receiveCommand(first, (Integer) manager.getCommandsMap().get("clear"), null);
        assertNull(first.getChart().getData());
        assertNotNull(second.getChart().getData());
    }

    @Test
    public void barChartStacksAndGroupsItsBarsAndTellsTheTappedSegment() {
        TYRCTBaseChartView<?> stacked = create("TYRCBarChartView", map("data", JavaOnlyArray.of(JavaOnlyArray.of(
                map("data", JavaOnlyArray.of(1, 2), "color", JavaOnlyArray.of("#FF0000")),
                map("data", JavaOnlyArray.of(3, 4), "color", JavaOnlyArray.of("#00FF00"))))));
        BarLineChartBase<?> chart = (BarLineChartBase<?>) stacked.getChart();
        ShapeCanvas canvas = new ShapeCanvas();
        chart.draw(canvas);
        assertEquals(4, canvas.bars.size());
        assertEquals(Color.RED, (int) canvas.bars.get(0));
        assertEquals(Color.GREEN, (int) canvas.bars.get(1));
        // The top segment of the second bar (2 + 4), at the chart's top right.
        float margin = 10 * panel.getResources().getDisplayMetrics().density;
        tap(chart, chart.getWidth() - margin - 2, margin + 2);
        assertEquals("[0, 1, 1]", events(stacked, "onValueSelect").get(0).getString("data"));
        // Beside the bars nothing is selected.
        tap(chart, chart.getWidth() / 2f, margin + 2);
        assertEquals(1, events(stacked, "onNothingSelect").size());

        // Two series side by side: the second series' bars follow the first's in each group.
        TYRCTBaseChartView<?> grouped = create("TYRCBarChartView", map(
                "group", map("enable", true, "fromX", 0, "groupSpace", 0.2, "barSpace", 0.1, "barWidth", 0.3),
                "data", JavaOnlyArray.of(map("data", JavaOnlyArray.of(1, 2), "color", JavaOnlyArray.of("#FF0000")),
                        map("data", JavaOnlyArray.of(3, 4), "color", JavaOnlyArray.of("#00FF00")))));
        chart = (BarLineChartBase<?>) grouped.getChart();
        com.github.mikephil.charting.data.BarData bars = (com.github.mikephil.charting.data.BarData) chart.getData();
        assertEquals(0.3f, bars.getBarWidth(), 0.001);
        assertEquals(0.3f, bars.getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.001);
        assertEquals(0.7f, bars.getDataSetByIndex(1).getEntryForIndex(0).getX(), 0.001);
        assertEquals(1.3f, bars.getDataSetByIndex(0).getEntryForIndex(1).getX(), 0.001);
    }
}
