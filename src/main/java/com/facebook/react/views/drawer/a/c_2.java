/*
 * Carries topDrawerSlide and a float offset fixed at construction. a() sends the name from b()
 * with the map built by k(), and f() always returns zero.
 */
package com.facebook.react.views.drawer.a;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class c_2 extends com.facebook.react.uimanager.events.b_2<c_2> {
    public static final String a = "topDrawerSlide";
    private final float b;

    public c_2(int viewTag, float offset) {
        super(viewTag);
        this.b = offset;
    }

    private WritableMap k() {
        WritableMap eventData = Arguments.createMap();
        // The float is widened to double under the offset key, so 0.25f arrives as 0.25.
        eventData.putDouble("offset", (double) j());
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

    public float j() {
        return this.b;
    }
}
