package com.tuya.sdk.panel.common.utils;

import com.tuya.sdk.panel.common.bean.LatLngBean;

public class MapUtil {
    private static final double EARTH_RADIUS = 6371000;

    /** The great-circle distance in metres between two positions. */
    public static float calculateLineDistance(LatLngBean a, LatLngBean b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
    }
}
