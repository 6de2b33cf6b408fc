/*
 * Stand-in for the Baidu location SDK: LocationClientOption, the options of a LocationClient. Only
 * the scan span changes what the stand-in does (fixes repeat every span ms; a span under 1000
 * gives one fix per start); the others are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean mOpenGps;
    String mCoorType = "gcj02";
    int mScanSpan;
    String mAddrType;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }
}
