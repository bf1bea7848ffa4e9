/*
 * Callbacks a refresh layout fires for pull-to-refresh and load-more.
 */
package com.galmevo.bts.ui.base;

public interface OnBHRefreshListener {
    void onRefresh();
    void onLoadMore();
}
