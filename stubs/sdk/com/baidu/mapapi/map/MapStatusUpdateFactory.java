/*
 * Stand-in for the Baidu map SDK: MapStatusUpdateFactory, makes the status changes the app applies
 * with BaiduMap.setMapStatus / animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, null);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }
}
