/*
 * Stand-in for the Baidu map SDK (search): ReverseGeoCodeOption, a reverse geocoding query (a
 * point).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}
