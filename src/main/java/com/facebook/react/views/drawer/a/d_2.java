/*
 * Carries topDrawerStateChanged and an int state fixed at construction. a() sends the name from
 * b() with a map from k(), and f() always returns zero.
 */
package com.facebook.react.views.drawer.a;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class d_2 extends com.facebook.react.uimanager.events.b_2<d_2> {
    public static final String a = "topDrawerStateChanged";
    private final int b;

    public d_2(int viewId, int drawerState) {
        super(viewId);
        this.b = drawerState;
    }

    private WritableMap k() {
        WritableMap eventData = Arguments.createMap();
        // The int goes in through putDouble, so a state of 2 arrives as 2.0, not as an integer.
        eventData.putDouble("drawerState", (double) j());
        return eventData;
    }

    public void a(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(c(), b(), k());
    }

    public String b() {
        return a;
    }

    public short f() {
        return (short) 0;
    }

    public int j() {
        return this.b;
    }
}
