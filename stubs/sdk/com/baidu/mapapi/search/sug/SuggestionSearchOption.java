/*
 * Stand-in for the Baidu map SDK (search): SuggestionSearchOption, a suggestion query (a keyword,
 * a city and a point near which to look).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String mKeyword;
    String mCity;
    LatLng mLocation;

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}
