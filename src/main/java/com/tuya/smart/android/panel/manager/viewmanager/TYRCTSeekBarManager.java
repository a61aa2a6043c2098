/*
 * Exposes TYRCTSeekBar to React Native as the "TYRCTSlider" component. Range, step, value and raw
 * progress props are forwarded to the view. addEventEmitters attaches one SeekBar listener per
 * view. That listener sends "topChange" on every progress change, with fromUser and the converted
 * value, and sends "topSlidingComplete" when a touch ends. The custom event table maps
 * topSlidingComplete to the JS onSlidingComplete prop.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import android.widget.SeekBar;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.sdk.panel.component.seekBar.TYRCTSeekBar;

import java.util.Map;

public class TYRCTSeekBarManager extends SimpleViewManager<TYRCTSeekBar> {
    private static final String TAG = "TYRCTSlider";

    public TYRCTSeekBarManager() {
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final TYRCTSeekBar tyrctSeekBar) {
        tyrctSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The cast is valid because createViewInstance builds each bar with a
                // ThemedReactContext, which is a ReactContext. This local hides the outer
                // parameter of the same name.
                ReactContext reactContext = (ReactContext) tyrctSeekBar.getContext();
                WritableMap event = Arguments.createMap();
                event.putBoolean("fromUser", fromUser);
                // The raw integer progress goes through toRealProgress, so JS receives the scaled
                // value, not the bar position.
                event.putDouble("value", tyrctSeekBar.toRealProgress(progress));
                tyrctSeekBar.setProgress(progress);
                reactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(tyrctSeekBar.getId(), "topChange", event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ReactContext reactContext = (ReactContext) tyrctSeekBar.getContext();
                WritableMap event = Arguments.createMap();
                // Reads the bar's position at release time, so the completed value matches the
                // last reported change.
                event.putDouble("value", tyrctSeekBar.toRealProgress(tyrctSeekBar.getProgress()));
                reactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(tyrctSeekBar.getId(), "topSlidingComplete", event);
            }
        });
    }

    @Override
    protected TYRCTSeekBar createViewInstance(ThemedReactContext context) {
        return new TYRCTSeekBar(context);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(TYRCTSeekBar view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * With neither bound set, the defaults give a 0.0 to 1.0 range.
     */
    @ReactProp(name = "maximumValue", defaultDouble = 1.0)
    public void setMaximumValue(TYRCTSeekBar view, double maximumValue) {
        view.setMaxValue(maximumValue);
    }

    @ReactProp(name = "minimumValue", defaultDouble = 0.0)
    public void setMinimumValue(TYRCTSeekBar view, double minimumValue) {
        view.setMinValue(minimumValue);
    }

    @ReactProp(name = "progress")
    public void setProgress(TYRCTSeekBar view, int progress) {
        view.setProgress(progress);
    }

    @ReactProp(name = "step", defaultDouble = 0.0)
    public void setStep(TYRCTSeekBar tyrctSeekBar, double step) {
        tyrctSeekBar.setStep(step);
    }

    @ReactProp(name = "value", defaultDouble = 0.0)
    public void setValue(TYRCTSeekBar view, double value) {
        view.setValue(value);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Only topSlidingComplete is registered here; topChange relies on React Native's built-in
        // mapping to onChange.
        return MapBuilder.of(
                "topSlidingComplete", MapBuilder.of("registrationName", "onSlidingComplete")
        );
    }
}
