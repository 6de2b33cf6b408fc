/*
 * Stand-in for the Baidu map SDK: BitmapDescriptor, the image of a marker. It keeps what it was
 * made from (a drawable resource id or a bitmap); the stand-in map does not draw it.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** The drawable resource id it was made from, or 0. */
    public int getResourceId() {
        return mResourceId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
