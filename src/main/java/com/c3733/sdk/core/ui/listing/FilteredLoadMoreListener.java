/*
 * Reads owner.pageNumber when the list end is reached, so the request uses whatever page the owner
 * holds at that moment.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.widget.ScrollListView;

/**
 * End of the applications list: requests the next page.
 */
final class FilteredLoadMoreListener implements ScrollListView.OnLoadMoreListener {
    private final FilteredListView owner;

    FilteredLoadMoreListener(FilteredListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadPage(this.owner.pageNumber);
    }
}
