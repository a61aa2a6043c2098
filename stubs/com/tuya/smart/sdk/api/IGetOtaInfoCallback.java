/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IGetOtaInfoCallback {
    void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans);

    void onFailure(String code, String error);
}
