/*
 * Callbacks a list view fires for pull-to-refresh and drag-to-load-more.
 */
package com.pelnelix.base.view.listener;

public interface AbOnListViewListener {

    /**
     * 刷新的时候调用.
     */
    public void onRefresh();

    /**
     * 拖动加载更多的时候调用.
     */
    public void onLoadMore();
}
