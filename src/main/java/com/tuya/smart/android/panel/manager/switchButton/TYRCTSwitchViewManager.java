/*
 * Supplies React Native with a native on/off switch. Each view is a SwitchButton built from the
 * attributes of the panel_switch_btn layout. The JS value prop sets its state without raising an
 * event, and user toggles travel back to JS as topChange events carrying the new boolean. The
 * manager keeps the context of the most recently created view and sends all events through it.
 */
package com.tuya.smart.android.panel.manager.switchButton;

import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.CompoundButton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TYRCTSwitchViewManager extends SimpleViewManager<SwitchButton> {

    private static final String TAG = "TYRCTSwitch";

    /**
     * Overwritten on every createViewInstance, so all switches from this manager emit events
     * through the latest context.
     */
    private ReactContext mReactContext;

    @Override
    protected SwitchButton createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        XmlResourceParser parser = reactContext.getResources().getLayout(R.layout.panel_switch_btn);
        try {
            int type = XmlPullParser.START_DOCUMENT;
            // Advance to the root tag so its attributes can be read
            try {
                while (type != XmlPullParser.START_TAG &&
                        type != XmlPullParser.END_DOCUMENT) {
                    type = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            SwitchButton button = new SwitchButton(reactContext, attrs);
            return button;
        } finally {
            parser.close();
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "value", defaultBoolean = false)
    public void setValue(final SwitchButton button, boolean value) {
        // Each call replaces the listener, which forwards isChecked on every toggle and sends
        // nothing when the context has no active Catalyst instance.
        button.setCheckedImmediatelyNoEvent(value);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WritableMap writeableMap = Arguments.createMap();
                writeableMap.putBoolean("value", isChecked);
                if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(button.getId()
                            , "topChange", writeableMap);
                }
            }
        });
    }
}
