/*
 * Carries topMessage and a string fixed at construction. a() wraps it under data in a new map, e()
 * always returns false and f() always returns zero.
 */
package com.facebook.react.views.webview.a;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class d_2 extends com.facebook.react.uimanager.events.b_2<d_2> {
    public static final String a = "topMessage";
    private final String b;

    public d_2(int viewTag, String data) {
        super(viewTag);
        this.b = data;
    }

    public void a(RCTEventEmitter rctEventEmitter) {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("data", this.b);
        // Uses the constant a directly. b() returns the same value, so the name matches either
        // way.
        rctEventEmitter.receiveEvent(c(), a, eventData);
    }

    public boolean e() {
        return false;
    }

    public String b() {
        return a;
    }

    public short f() {
        return (short) 0;
    }
}
