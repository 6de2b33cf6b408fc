/*
 * Stand-in for the Baidu map SDK (search): GeoCoder, the geocoding service. Answers are made from
 * the query and delivered later on the main thread (posted, never from inside the call):
 * - reverseGeoCode(point): the same point, the address "Near <lat>, <lng>" written from it, and
 *   address parts: city "Care City", district " District 1", street " near <lat>, <lng>" (the
 *   leading spaces let the parts read as one line when joined);
 * - geocode(city, address): the address as asked, resolved to the current location (the last
 *   fix of the location stand-in, else the "care.location" setting or its default point); an empty
 *   address is not found.
 * After destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    static final String CITY = "Care City";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        final GeoCodeResult result;
        if (option.mAddress == null || option.mAddress.trim().length() == 0) {
            result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.mAddress, null);
        } else {
            double[] position = DevicePosition.current();
            result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.mAddress,
                    new LatLng(position[0], position[1]));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        LatLng point = option.mLocation;
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = CITY;
        detail.district = " District 1";
        detail.street = String.format(Locale.US, " near %.5f, %.5f", point.latitude, point.longitude);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point,
                DevicePosition.describe(point.latitude, point.longitude), detail);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
