/*
 * Callbacks fired when a list refresh or load-more finishes, with timeout flags.
 */
package com.galmevo.bts.common;

public interface RefreshListener {
    void onRefreshed(boolean canLoadMore, String id, int row, boolean isTimeOut);

    void onLoadMore(boolean isLoadFromNet, String lastId, boolean isTimeOut);
}
