/*
 * Stand-in for the Baidu location SDK: BDLocation, one location fix (bd09ll coordinates, accuracy
 * radius in metres and an address string), as LocationClient delivers it.
 */
package com.baidu.location;

public class BDLocation {
    private double mLatitude;
    private double mLongitude;
    private float mRadius;
    private String mAddrStr;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, float radius, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
