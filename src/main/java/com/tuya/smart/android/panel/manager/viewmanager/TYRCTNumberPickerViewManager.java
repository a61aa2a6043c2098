/*
 * Exposes a wheel picker to React Native through a single values object holding the labels, the
 * selected index and whether the wheel wraps. The picker reports user changes back to JS as
 * topChange events carrying the new index.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.sdk.panel.component.numberPicker.NumberPicker;

public class TYRCTNumberPickerViewManager extends ViewGroupManager<NumberPicker> {

    private static final String TAG = "TYRCTNumberPicker";
    private static final String TAG_DISPLAYED_VALUES = "displayedValues";
    private static final String TAG_VALUE = "value";
    private static final String TAG_WRAP_SELECTOR_WHEEL = "wrapSelectorWheel";

    private ReactContext mReactContext;

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new NumberPicker(reactContext);
    }


    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "values")
    public void setValues(final NumberPicker picker, ReadableMap data) {
        if (data.hasKey(TAG_DISPLAYED_VALUES)) {
            ReadableArray values = data.getArray(TAG_DISPLAYED_VALUES);
            int size = values != null ? values.size() : 0;
            if (size > 0) {
                String[] arrayValues = new String[size];
                for (int i = 0; i < size; i++) {
                    arrayValues[i] = values.getString(i);
                }
                    // Labels are cleared, the max becomes the last index, and then the new labels
                    // are set, so three labels give indices 0 to 2. The picker's min value is not
                    // touched here.
                    picker.setDisplayedValues(null);
                    picker.setMaxValue(size - 1);
                    picker.setDisplayedValues(arrayValues);
                if (data.hasKey(TAG_VALUE)) {
                    // value is taken as a label index in the range 0 to size-1.
                    picker.setValue(data.getInt(TAG_VALUE));
                }
                if (data.hasKey(TAG_WRAP_SELECTOR_WHEEL)) {
                    picker.setWrapSelectorWheel(data.getBoolean(TAG_WRAP_SELECTOR_WHEEL));
                }

                // Replaced on each update. newIndex is the label position, not the label text, and
                // nothing is sent without an active Catalyst instance.
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        WritableMap writeableMap = Arguments.createMap();
                        writeableMap.putInt("newIndex", newVal);
                        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(picker.getId(), "topChange", writeableMap);
                        }
                    }
                });
            }
        }
    }


}
