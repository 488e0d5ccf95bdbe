/*
 * Adapts a refresh callback to the controller: it calls reload with 1, then asks for the page held
 * in the controller's page field.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.widget.RefreshListener;

final class ListRefreshHandler implements RefreshListener {
    private ListController controller;

    ListRefreshHandler(ListController listController) {
        this.controller = listController;
    }

    @Override
    public final void onRefresh() {
        this.controller.reload(1);
        this.controller.loadPage(this.controller.page);
    }
}
