/*
 * Forwards every pull-to-refresh to the owning RecordListView's loadData and keeps no paging state
 * of its own, unlike ListRefreshListener.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.widget.RefreshListener;

/**
 * Pull-to-refresh of the rebates tab: loads the whole list again.
 */
final class ListScrollListener implements RefreshListener {
    private final RecordListView owner;

    ListScrollListener(RecordListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.loadData();
    }
}
