package com.tuya.smart.android.panel.manager.viewmanager;

import android.widget.SeekBar;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.e_2;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.a.a_2;
import com.facebook.react.uimanager.ag;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.sdk.panel.component.seekBar.TYRCTSeekBar;

import java.util.Map;

/**
 * Sends "topChange" on every progress change and "topSlidingComplete" when the touch is released.
 */
public class TYRCTSeekBarManager extends SimpleViewManager<TYRCTSeekBar> {
    private static final String TAG = "TYRCTSlider";

    public TYRCTSeekBarManager() {
    }

    @Override
    protected void addEventEmitters(final ag reactContext, final TYRCTSeekBar tyrctSeekBar) {
        tyrctSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The cast assumes the view's context is a ReactContext. Any other context throws
                // ClassCastException.
                ReactContext reactContext = (ReactContext) tyrctSeekBar.getContext();
                WritableMap event = Arguments.createMap();
                event.putBoolean("fromUser", fromUser);
                // JS receives toRealProgress(progress) rather than the raw integer position.
                event.putDouble("value", tyrctSeekBar.toRealProgress(progress));
                // The progress is written back to the view before the event is sent.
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
                // The stop callback carries no progress value, so the view's current progress is
                // read instead.
                ReactContext reactContext = (ReactContext) tyrctSeekBar.getContext();
                WritableMap event = Arguments.createMap();
                event.putDouble("value", tyrctSeekBar.toRealProgress(tyrctSeekBar.getProgress()));
                reactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(tyrctSeekBar.getId(), "topSlidingComplete", event);
            }
        });
    }

    @Override
    protected TYRCTSeekBar createViewInstance(ag context) {
        return new TYRCTSeekBar(context);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @a_2(a = "enabled", f = true)
    public void setEnabled(TYRCTSeekBar view, boolean enabled) {
        view.setEnabled(enabled);
    }

    @a_2(a = "maximumValue", c = 1.0)
    public void setMaximumValue(TYRCTSeekBar view, double maximumValue) {
        view.setMaxValue(maximumValue);
    }

    @a_2(a = "minimumValue", c = 0.0)
    public void setMinimumValue(TYRCTSeekBar view, double minimumValue) {
        view.setMinValue(minimumValue);
    }

    @a_2(a = "progress")
    public void setProgress(TYRCTSeekBar view, int progress) {
        view.setProgress(progress);
    }

    @a_2(a = "step", c = 0.0)
    public void setStep(TYRCTSeekBar tyrctSeekBar, double step) {
        tyrctSeekBar.setStep(step);
    }

    @a_2(a = "value", c = 0.0)
    public void setValue(TYRCTSeekBar view, double value) {
        view.setValue(value);
    }

    /**
     * Maps "topSlidingComplete" to the JS handler name "onSlidingComplete". "topChange" is not
     * listed in this map.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return e_2.a(
                "topSlidingComplete", e_2.a("registrationName", "onSlidingComplete")
        );
    }
}
