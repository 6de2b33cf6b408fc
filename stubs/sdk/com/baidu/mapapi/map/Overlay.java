/*
 * Stand-in for the Baidu map SDK: Overlay, something placed on a BaiduMap. It carries the app's
 * extra info and leaves the map on remove().
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    private final BaiduMap mMap;
    private final int mZIndex;
    private Bundle mExtraInfo;

    Overlay(BaiduMap map, int zIndex) {
        mMap = map;
        mZIndex = zIndex;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
