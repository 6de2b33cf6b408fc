/*
 * Stand-in for the Baidu map SDK: MarkerOptions, the description of a marker (position, image,
 * title, z-index, draggable); BaiduMap.addOverlay makes a Marker from it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private int mZIndex;
    private boolean mDraggable;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (mPosition == null) {
            throw new IllegalStateException("marker position not set");
        }
        return new Marker(map, mZIndex, mPosition, mIcon, mTitle, mDraggable);
    }
}
