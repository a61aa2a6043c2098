/* Stand-in for React Native 0.59 (its runtime needs Android native libraries): see com.facebook.react.ReactInstanceManager. */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
