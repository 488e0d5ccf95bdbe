/*
 * Handles the list's load-more event by asking the owning TabbedListView for the page at its
 * current pageIndex. It reads the owner's allItems and pageIndex fields directly, so the owner's
 * paging state decides which page comes next.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.widget.ScrollListView;

/**
 * End of the records list: requests the next page.
 */
final class ListLoadMoreListener implements ScrollListView.OnLoadMoreListener {
    private final TabbedListView owner;

    ListLoadMoreListener(TabbedListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        // The adapter's empty-state row counts as a row, so the list asks for more before page 1
        // has arrived; page 1 is on its way then, and asking again would skip page 2.
        if (!this.owner.allItems.isEmpty()) {
            this.owner.loadPage(this.owner.pageIndex);
        }
    }
}
