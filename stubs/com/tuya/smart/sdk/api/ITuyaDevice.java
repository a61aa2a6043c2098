/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void publishDps(String dps, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void onDestroy();

    // ---- panel ----

    /** Publishes over the local network only (the device must be local online) or the cloud only. */
    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    /** Asks the device to report the DP: its value reaches the listeners' onDpUpdate. */
    void getDp(String dpId, IResultCallback callback);

    /** Asks the device to report these DPs, as getDp does. */
    void getDpList(List<String> dpIds, IResultCallback callback);
}
