/*
 * Stand-in for the Baidu map SDK: MapStatusUpdate, a change to a map's status: a new centre, a new
 * zoom, or both (null means unchanged).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng mTarget;
    final Float mZoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
