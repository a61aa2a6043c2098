/*
 * Carries the fixed name topDrawerClosed. a() sends the name from b() to the emitter with a new
 * empty map, and f() always returns zero.
 */
package com.facebook.react.views.drawer.a;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class a_2 extends com.facebook.react.uimanager.events.b_2<a_2> {
    public static final String a = "topDrawerClosed";

    public a_2(int viewId) {
        super(viewId);
    }

    public void a(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(c(), b(), Arguments.createMap());
    }

    public String b() {
        return a;
    }

    public short f() {
        return (short) 0;
    }
}
