/*
 * Carries topLoadingStart and a caller-supplied map. a() sends that map under the name from b(),
 * e() always returns false and f() always returns zero.
 */
package com.facebook.react.views.webview.a;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class c_2 extends com.facebook.react.uimanager.events.b_2<c_2> {
    public static final String a = "topLoadingStart";
    private WritableMap b;

    public c_2(int viewId, WritableMap params) {
        super(viewId);
        // Keeps the caller's reference, so later edits to that map appear when a() runs.
        this.b = params;
    }

    public void a(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(c(), b(), this.b);
    }

    public String b() {
        return a;
    }

    public boolean e() {
        return false;
    }

    public short f() {
        return (short) 0;
    }
}
