/*
 * Connects a multi-line chart to React Native and, besides forwarding props, tracks every shadow
 * node this manager creates so the chart's axis dimensions follow its JS style. Nodes are recorded
 * in createShadowNodeInstance, looked up by react tag after each prop update to push style width
 * and height into the view, and removed when the matching view is dropped. Array and map props are
 * converted into String arrays and String maps, discarding entries of other types.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.tuya.sdk.panel.component.lineChart.TYRCTMultiLineChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TYRCTMultiLineChartManager extends SimpleViewManager<TYRCTMultiLineChart> {
    private static final String TAG = "TYRCTMultiLineChartView";
    /**
     * Holds only the shadow node created most recently by this manager. onAfterUpdateTransaction
     * reads its size from the node in mNodes whose tag matches the view, falling back to this one.
     */
    private LayoutShadowNode mNode;
    /**
     * Shared between shadow-node creation and the view callbacks, which React Native can run on
     * different threads, so every access holds its lock. It grows by one per created shadow node
     * and shrinks only in onDropViewInstance.
     */
    private final List<LayoutShadowNode> mNodes = new ArrayList<>();

    @Override
    protected TYRCTMultiLineChart createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTMultiLineChart(reactContext);
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        mNode = super.createShadowNodeInstance();
        synchronized (mNodes) {
            mNodes.add(mNode);
        }
        return mNode;
    }

    @Override
    public void onDropViewInstance(TYRCTMultiLineChart view) {
        super.onDropViewInstance(view);
        synchronized (mNodes) {
            Iterator<LayoutShadowNode> it = mNodes.iterator();
            while (it.hasNext()) {
                if (it.next().getReactTag() == view.getId()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns the first node with the given tag. If none matches, it returns mNode, the newest
     * node created, which may belong to another chart.
     */
    private LayoutShadowNode findNode(int tag) {
        synchronized (mNodes) {
            for (LayoutShadowNode node : mNodes) {
                if (node.getReactTag() == tag) {
                    return node;
                }
            }
        }
        return mNode;
    }

    /**
     * Runs after each batch of prop updates and copies the width and height declared in the node's
     * style into the chart's x-axis width and y-axis height.
     */
    @Override
    protected void onAfterUpdateTransaction(TYRCTMultiLineChart view) {
        LayoutShadowNode node = findNode(view.getId());
        view.setXAxisWidth(node.getStyleWidth().value);
        view.setYAxisHeight(node.getStyleHeight().value);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "axisLineColor")
    public void setAxisLineColor(TYRCTMultiLineChart view, String color) {
        view.setAxisLineColor(color);
    }

    /**
     * Builds a series map from the JS object, keeping only array-valued keys, each turned into a
     * String array: {"a": ["1","2"], "b": 3} becomes {"a": {"1","2"}}. A null map gives an empty
     * map, which is still passed to the chart.
     */
    @ReactProp(name = "dataList")
    public void setDataList(TYRCTMultiLineChart view, ReadableMap data) {
        ReadableMapKeySetIterator iter = data == null ? null : data.keySetIterator();
        Map<String, String[]> map = new HashMap<>();
        while (iter != null && iter.hasNextKey()) {
            String key = iter.nextKey();
            ReadableType type = data.getType(key);
            switch (type) {
                case Array:
                    map.put(key, parseToString(data.getArray(key)));
                    break;
            }
        }
        view.setPointsMap(map);
    }

    @ReactProp(name = "gridColor")
    public void setGridColor(TYRCTMultiLineChart view, String color) {
        view.setGridColor(color);
    }

    @ReactProp(name = "index")
    public void setIndex(TYRCTMultiLineChart view, int index) {
        view.setIndex(index);
    }

    @ReactProp(name = "isShowGrid")
    public void setIsShowGrid(TYRCTMultiLineChart view, boolean isShowGrid) {
        view.setIsShowGrid(isShowGrid);
    }

    @ReactProp(name = "isShowTips")
    public void setIsShowTips(TYRCTMultiLineChart view, boolean isShowTips) {
        view.setIsShowTips(isShowTips);
    }

    /**
     * Keeps only string-valued entries, so {"a": "#FF0000", "b": 3} yields {"a": "#FF0000"}.
     */
    @ReactProp(name = "lineColors")
    public void setLineColors(TYRCTMultiLineChart view,ReadableMap colorMap) {
        ReadableMapKeySetIterator iter = colorMap.keySetIterator();
        Map<String, String> map = new HashMap<>();
        while (iter.hasNextKey()) {
            String key = iter.nextKey();
            ReadableType type = colorMap.getType(key);
            switch (type) {
                case String:
                    map.put(key, colorMap.getString(key));
                    break;
            }
        }
        view.setPointsColorMap(map);
    }

    @ReactProp(name = "xAxisInterval")
    public void setXAxisInterval(TYRCTMultiLineChart view, int xAxisInterval) {
        view.setXAxisInterval(xAxisInterval);
    }

    /**
     * This prop is separate from the x-axis width that onAfterUpdateTransaction sets from the
     * node's style.
     */
    @ReactProp(name = "xAxisPerWidth", defaultFloat = 0.0f)
    public void setXAxisPerWidth(TYRCTMultiLineChart view, float xAxisWidth) {
        view.setXAxisPerWidth(xAxisWidth);
    }

    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTMultiLineChart view, ReadableArray xAxisTitleArray) {
        view.setXAxisTitleArray(parseToString(xAxisTitleArray));
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTMultiLineChart view, String xTextColor) {
        view.setXTextColor(xTextColor);
    }

    @ReactProp(name = "xTextFontSize", defaultFloat = 0.0f)
    public void setXTextFontSize(TYRCTMultiLineChart view, float xTextFontSize) {
        view.setXTextFontSize(xTextFontSize);
    }

    /**
     * Y titles use the same string filter as the x titles and the dataList series.
     */
    @ReactProp(name = "yAxisTitleArray")
    public void setYAxisTitleArray(TYRCTMultiLineChart view, ReadableArray yAxisTitleArray) {
        view.setYAxisTitleArray(parseToString(yAxisTitleArray));
    }

    @ReactProp(name = "yAxisUnit")
    public void setYAxisUnit(TYRCTMultiLineChart view, String yAxisUnit) {
        view.setYAxisUnit(yAxisUnit);
    }

    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTMultiLineChart view, String yTextColor) {
        view.setYTextColor(yTextColor);
    }

    @ReactProp(name = "yTextFontSize", defaultFloat = 0.0f)
    public void setYTextFontSize(TYRCTMultiLineChart view, float yTextFontSize) {
        view.setYTextFontSize(yTextFontSize);
    }

    /**
     * Keeps string entries in order and drops all others; null or empty input gives an empty
     * array, never null.
     */
    private String[] parseToString(ReadableArray mContentArray) {
        ArrayList<String> list = new ArrayList();
        for (int i = 0; mContentArray != null && i < mContentArray.size(); i++) {
            ReadableType type = mContentArray.getType(i);
            switch (type) {
                case String:
                    list.add(mContentArray.getString(i));
                    break;
            }
        }
        String[] pointArr;
        if (list.size() == 0) {
            pointArr = new String[]{};
        } else {
            pointArr = list.toArray(new String[list.size()]);
        }
        return pointArr;
    }
}
