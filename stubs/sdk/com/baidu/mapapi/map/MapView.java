/*
 * Stand-in for the Baidu map SDK: MapView, the view that shows a BaiduMap. It is a plain view
 * (inflated from layouts) painted in one land colour; the map's state lives in getMap(), which is
 * always the same BaiduMap. The lifecycle calls and the scale/zoom control switches are kept but
 * change nothing visible.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final int LAND_COLOR = 0xFFE8EFE0;

    private final BaiduMap mMap = new BaiduMap();
    private boolean mScaleControl = true;
    private boolean mZoomControls = true;
    private boolean mResumed;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(LAND_COLOR);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(LAND_COLOR);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showScaleControl(boolean show) {
        mScaleControl = show;
    }

    public void showZoomControls(boolean show) {
        mZoomControls = show;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
    }
}
