/*
 * Stand-in for the Baidu map SDK: Marker, a point overlay with an image and a title. A draggable
 * marker is moved by BaiduMap.dragMarker (the stand-in's way to simulate a user's drag).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final String mTitle;
    private final boolean mDraggable;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, String title, boolean draggable) {
        super(map, zIndex);
        mPosition = position;
        mIcon = icon;
        mTitle = title;
        mDraggable = draggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isDraggable() {
        return mDraggable;
    }
}
