/*
 * Exposes a LoopView wheel picker to React Native as the "TYRCTPicker" component, turning each JS
 * prop into one setter call on the view. Selection changes go back to JS as "topChange" events
 * whose payload holds "newIndex". The selection listener is attached inside setItems, so a picker
 * sends no events until its items prop has been applied. All pickers from this manager share
 * mReactContext, which is overwritten by each createViewInstance call.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.sdk.panel.component.loopView.LoopView;
import com.tuya.sdk.panel.component.loopView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class TYRCTPickerViewManager  extends SimpleViewManager<LoopView> {
    /**
     * Set on every createViewInstance, so it holds the context of the most recently created picker
     * and is read by every picker's listener.
     */
    private ReactContext mReactContext;
    private static final String TAG = "TYRCTPicker";
    @Override
    protected LoopView createViewInstance(ThemedReactContext themedReactContext) {
        mReactContext = themedReactContext;
        return new LoopView(themedReactContext);
    }

    @Override
    public String getName() {
        // React Native matches this string against the native component name requested from JS.
        return TAG;
    }

    @ReactProp(name = "centerTextColor")
    public void setCenterTextColor(LoopView picker, int centerTextColor) {
        picker.setCenterTextColor(centerTextColor);
    }

    @ReactProp(name = "dividerColor")
    public void setDividerColor(LoopView picker, int dividerColor) {
        picker.setDividerColor(dividerColor);
    }

    @ReactProp(name = "initSelectedIndex")
    public void setInitSelectedIndex(LoopView picker, int initSelectedIndex) {
        picker.setInitPosition(initSelectedIndex);
    }


    @ReactProp(name = "items")
    public void setItems(final LoopView picker, ReadableArray readableArray) {
        int length = 0;
        // A null or missing array leaves length at 0, so the picker receives an empty list rather
        // than null.
        if (null != readableArray) {
            length = readableArray.size();
        }
        List<String> list = new ArrayList<String>();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                list.add(readableArray.getString(i));
            }
        }
        picker.setItems(list);
        // A new listener replaces the old one each time the items prop changes, so there is one
        // active listener per picker.
        picker.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("newIndex", index);
                // getJSModule needs a live bridge, so the event is dropped while no Catalyst
                // instance is active.
                if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            picker.getId(),
                            "topChange",
                            writableMap);
                }
            }
        });
    }

    @ReactProp(name = "loop", defaultBoolean = false)
    public void setLoop(LoopView picker, boolean loop) {
        // Only false makes a call. A later true makes no call, so this manager cannot turn looping
        // back on once it is off.
        if (!loop) {
            picker.setNotLoop();
        }
    }

    @ReactProp(name = "outerTextColor")
    public void setOuterTextColor(LoopView picker, int outerTextColor) {
        picker.setOuterTextColor(outerTextColor);
    }

    @ReactProp(name = "scaleCenter")
    public void setScaleCenter(LoopView picker, float scaleCenter) {
        // setScaleX stretches the whole view horizontally, not just the centre row; 1.2 makes it
        // 20% wider.
        picker.setScaleX(scaleCenter);
    }

    @ReactProp(name = "selectedIndex")
    public void setSelectedIndex(LoopView picker, int selectedIndex) {
        picker.setCurrentPosition(selectedIndex);
    }

    @ReactProp(name = "textSize")
    public void setTextSize(LoopView picker, float textSize) {
        picker.setTextSize(textSize);
    }

}
