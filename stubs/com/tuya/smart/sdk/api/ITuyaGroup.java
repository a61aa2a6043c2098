/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

public interface ITuyaGroup {
    void registerGroupListener(IGroupListener listener);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void onDestroy();
}
