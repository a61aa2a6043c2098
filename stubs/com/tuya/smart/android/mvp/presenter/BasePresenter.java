/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.mvp.presenter;

public class BasePresenter {
    public void onDestroy() {
    }
}
