/*
 * Stand-in for the Baidu map SDK: BaiduMap, the state of one map (centre, zoom, overlays, the
 * my-location layer) and the listeners the app registers. Applying a status change
 * (setMapStatus / animateMapStatus) updates the state and calls the status-change listener's
 * start, change and finish at once. Nothing is rendered.
 *
 * Beyond the SDK's API it has plain methods that simulate the user, for tests and the launcher:
 * performMarkerClick(Marker), dragMarker(Marker, LatLng) and moveTo(LatLng) (a pan of the map).
 */
package com.baidu.mapapi.map;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float DEFAULT_ZOOM = 12f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private LatLng mCenter;
    private float mZoom = DEFAULT_ZOOM;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMarkerDragListener mMarkerDragListener;
    private OnMapStatusChangeListener mStatusChangeListener;

    BaiduMap() {
        double[] position = DevicePosition.fromSetting();
        mCenter = new LatLng(position[0], position[1]);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(mCenter, mZoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus start = getMapStatus();
        if (update.mTarget != null) {
            mCenter = update.mTarget;
        }
        if (update.mZoom != null) {
            mZoom = update.mZoom;
        }
        fireStatusChange(start, getMapStatus());
    }

    private void fireStatusChange(MapStatus start, MapStatus end) {
        OnMapStatusChangeListener listener = mStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(start);
            listener.onMapStatusChange(end);
            listener.onMapStatusChangeFinish(end);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void clear() {
        mOverlays.clear();
    }

    /** The overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(mOverlays);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mMarkerDragListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * Simulates the user tapping a marker on this map: calls the marker-click listener. Returns the
     * listener's answer, or false when there is none or the marker is not on the map.
     */
    public boolean performMarkerClick(Marker marker) {
        if (mMarkerClickListener == null || !mOverlays.contains(marker)) {
            return false;
        }
        return mMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * Simulates the user dragging a draggable marker of this map to a point: calls the drag
     * listener's start, moves the marker, then calls drag and drag-end. Returns false (and does
     * nothing) when the marker is not on the map or not draggable.
     */
    public boolean dragMarker(Marker marker, LatLng to) {
        if (!mOverlays.contains(marker) || !marker.isDraggable()) {
            return false;
        }
        OnMarkerDragListener listener = mMarkerDragListener;
        if (listener != null) {
            listener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (listener != null) {
            listener.onMarkerDrag(marker);
            listener.onMarkerDragEnd(marker);
        }
        return true;
    }

    /**
     * Simulates the user panning the map until its centre is the given point: calls the
     * status-change listener's start, change (half way) and finish.
     */
    public void moveTo(LatLng to) {
        MapStatus start = getMapStatus();
        OnMapStatusChangeListener listener = mStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(start);
            listener.onMapStatusChange(new MapStatus(new LatLng((start.target.latitude + to.latitude) / 2,
                    (start.target.longitude + to.longitude) / 2), mZoom));
        }
        mCenter = to;
        if (listener != null) {
            listener.onMapStatusChangeFinish(getMapStatus());
        }
    }
}
