/*
 * Stand-in for the Baidu map SDK (search): ReverseGeoCodeResult, the answer to a reverse geocoding
 * query: the point asked for, an address and its parts (city, district, street).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng mLocation;
    private final String mAddress;
    private final AddressComponent mAddressDetail;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        mLocation = location;
        mAddress = address;
        mAddressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
    }
}
