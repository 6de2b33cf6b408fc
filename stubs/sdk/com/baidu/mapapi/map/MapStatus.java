/*
 * Stand-in for the Baidu map SDK: MapStatus, the centre (target) and zoom level of a map. A status
 * built without a target leaves the map's centre as it is when applied.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = BaiduMap.DEFAULT_ZOOM;

        public Builder() {
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom);
        }
    }
}
