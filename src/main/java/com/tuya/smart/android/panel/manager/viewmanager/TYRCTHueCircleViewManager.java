/*
 * Exposes a hue color wheel to React Native. The JS hue prop, a fraction of the full circle,
 * positions the wheel. Each color the user picks returns to JS as a topChange event with its R, G
 * and B components and its hue.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import android.graphics.Color;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.sdk.panel.component.colorpicker.ColorPicker;

public class TYRCTHueCircleViewManager extends SimpleViewManager<ColorPicker> {

    private static final String TAG = "TYRCTHueCircleView";

    private ReactContext mReactContext;

    @Override
    protected ColorPicker createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new ColorPicker(reactContext);
    }


    @Override
    public String getName() {
        return TAG;
    }

    /**
     * JS hue is scaled to degrees, so 0.5 becomes 180; with the prop unset, the NaN default stays
     * NaN after scaling. Each call re-shows the wheel, clears the center circle and replaces the
     * listener.
     */
    @ReactProp(name = "hue", defaultFloat = Float.NaN)
    public void setHue(final ColorPicker picker, float hue) {
        picker.showColorWheel();
        picker.setHue(hue * 360);
        picker.setCenterCircleColor(Color.TRANSPARENT);
        picker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                WritableMap writeableMap = getMap(color);
                if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(picker.getId()
                            , "topChange", writeableMap);
                }
            }
        });
    }

    /**
     * Derives hue from the picked color through HSV and sends it as a negative fraction: pure
     * green, hue 120, gives -0.333, and pure red gives -0.0.
     */
    private WritableMap getMap(int hueResult) {
        float[] result = {0, 0, 0};
        Color.colorToHSV(hueResult, result);
        float hue = result[0];
        hue = -hue / 360;
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("R", Color.red(hueResult));
        writableMap.putInt("G", Color.green(hueResult));
        writableMap.putInt("B", Color.blue(hueResult));
        writableMap.putDouble("hue", hue);
        return writableMap;
    }
}
