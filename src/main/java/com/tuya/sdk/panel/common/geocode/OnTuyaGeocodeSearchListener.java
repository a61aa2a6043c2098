package com.tuya.sdk.panel.common.geocode;

import com.tuya.sdk.panel.common.bean.TuyaLatLonAddress;

import java.util.List;

public interface OnTuyaGeocodeSearchListener {
    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addresses);

    void onTuyaRegeocodeError(Exception e);
}
