/*
 * Handles pull-to-refresh by setting the owner's pageIndex back to 1 and then loading page 1, so
 * the paging state restarts together with the list.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.widget.RefreshListener;

/**
 * Pull-to-refresh of the records page: starts again at page 1.
 */
final class ListRefreshListener implements RefreshListener {
    private final TabbedListView owner;

    ListRefreshListener(TabbedListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.pageIndex = 1;
        this.owner.loadPage(1);
    }
}
