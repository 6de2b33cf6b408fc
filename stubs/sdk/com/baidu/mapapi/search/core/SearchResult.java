/*
 * Stand-in for the Baidu map SDK (search): SearchResult, the base of the search answers, carrying
 * the error code (NO_ERROR on success).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
