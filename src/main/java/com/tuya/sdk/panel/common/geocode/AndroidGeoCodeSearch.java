package com.tuya.sdk.panel.common.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.tuya.sdk.panel.common.bean.TuyaLatLonAddress;
import com.tuya.sdk.panel.common.bean.TuyaLatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reverse geocoding through the system's Geocoder: the first address of each position. */
public class AndroidGeoCodeSearch implements IGeoCodeSearch {

    @Override
    public void getLocationAddress(Context context, ArrayList<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener) {
        Geocoder geocoder = new Geocoder(context);
        List<TuyaLatLonAddress> result = new ArrayList<>();
        try {
            for (TuyaLatLonPoint point : points) {
                List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    TuyaLatLonAddress found = new TuyaLatLonAddress();
                    found.address = address.getAddressLine(0);
                    found.subAddress = address.getSubLocality();
                    found.latitude = point.latitude;
                    found.longitude = point.longitude;
                    result.add(found);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            listener.onTuyaRegeocodeError(e);
            return;
        }
        listener.onTuyaRegeocodeSearched(result);
    }
}
