/*
 * Carries topSelect and a position fixed at construction. a() builds a new WritableNativeMap
 * holding the position from j() and sends it under the name from b().
 */
package com.facebook.react.views.toolbar.a;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.b_2;

public class a_2 extends b_2<a_2> {
    private static final String a = "topSelect";
    private final int b;

    public a_2(int viewId, int position) {
        super(viewId);
        this.b = position;
    }

    public void a(RCTEventEmitter rctEventEmitter) {
        WritableMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putInt("position", j());
        rctEventEmitter.receiveEvent(c(), b(), writableNativeMap);
    }

    public String b() {
        return a;
    }

    /**
     * Returns false for every instance, whatever the position.
     */
    public boolean e() {
        return false;
    }

    public int j() {
        return this.b;
    }
}
