/*
 * Resets pageNumber before loading, so later load-more requests continue from the fresh first page
 * rather than the old position.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.widget.RefreshListener;

/**
 * Pull-to-refresh of the applications tab: starts again at page 1.
 */
final class FilteredScrollListener implements RefreshListener {
    private final FilteredListView owner;

    FilteredScrollListener(FilteredListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.pageNumber = 1;
        this.owner.loadPage(1);
    }
}
