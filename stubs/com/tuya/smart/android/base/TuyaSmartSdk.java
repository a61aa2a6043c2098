/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.base;

import com.tuya.smart.sdk.TuyaSdk;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {
    public static EventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
