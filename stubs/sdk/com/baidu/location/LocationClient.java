/*
 * Stand-in for the Baidu location SDK: LocationClient, the device's location source. After
 * start() it delivers a BDLocation to every registered listener on the main thread (posted, never
 * from inside start()), then again every scan span while started (one fix when the span is under
 * 1000 ms). Each fix is read from the setting "care.location" ("lat,lng"), or the default point
 * when unset (see DevicePosition), so a test moves the device by changing that property.
 * stop() cancels further fixes.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final float RADIUS = 30f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            deliverFix();
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    private void deliverFix() {
        double[] position = DevicePosition.fromSetting();
        DevicePosition.setLastFix(position[0], position[1]);
        // A copy: a listener may unregister itself while the fix is being delivered.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            if (!mStarted) {
                break;
            }
            // Each listener gets its own object, as the app keeps and edits the fixes it receives.
            listener.onReceiveLocation(new BDLocation(position[0], position[1], RADIUS,
                    DevicePosition.describe(position[0], position[1])));
        }
    }
}
