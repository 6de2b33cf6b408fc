/*
 * Stand-in for the Baidu map SDK (search): SuggestionSearch, the place-suggestion service. It
 * offers the keyword back as the one suggestion (key = keyword, city = the query's city or
 * "Care City", district empty, point = the current location of the location stand-in), delivered
 * later on the main thread. An empty keyword gives no suggestions.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
        if (option.mKeyword != null && option.mKeyword.trim().length() > 0) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.mKeyword;
            info.city = option.mCity != null && option.mCity.length() > 0 ? option.mCity : "Care City";
            info.district = "";
            double[] position = DevicePosition.current();
            info.pt = new LatLng(position[0], position[1]);
            list.add(info);
        }
        final SuggestionResult result = new SuggestionResult(list);
        if (list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }
}
