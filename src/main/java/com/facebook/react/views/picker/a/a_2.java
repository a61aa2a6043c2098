/*
 * Carries topSelect and a position fixed at construction. a() sends the name from b() with a new
 * map from j() on every call.
 */
package com.facebook.react.views.picker.a;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.b_2;

public class a_2 extends b_2<a_2> {
    public static final String a = "topSelect";
    private final int b;

    public a_2(int viewId, int position) {
        super(viewId);
        this.b = position;
    }

    private WritableMap j() {
        WritableMap eventData = Arguments.createMap();
        // Stored with putInt, so position 3 arrives as the integer 3. The drawer events instead
        // widen their values to double.
        eventData.putInt("position", this.b);
        return eventData;
    }

    public void a(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(c(), b(), j());
    }

    public String b() {
        return a;
    }
}
