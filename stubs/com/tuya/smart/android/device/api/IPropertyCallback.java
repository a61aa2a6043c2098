/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String message);
}
