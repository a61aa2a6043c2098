package com.tuya.sdk.panel.common.geocode;

import android.content.Context;

import com.tuya.sdk.panel.common.bean.TuyaLatLonPoint;

import java.util.ArrayList;

/** Finds the addresses of positions (reverse geocoding). */
public interface IGeoCodeSearch {
    void getLocationAddress(Context context, ArrayList<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener);
}
