/*
 * Reads owner.page when the list end is reached, so it asks for whatever page the owner holds
 * then: the next page after rows, or 1 after a refresh broadcast.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.widget.ScrollListView;

/**
 * The list end of CouponPagedListView requests its next page (owner.page, advanced by
 * CouponPagedCallback after each page with rows).
 */
final class CouponPagedLoadMoreListener implements ScrollListView.OnLoadMoreListener {
    private CouponPagedListView owner;

    CouponPagedLoadMoreListener(CouponPagedListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadPage(owner.page);
    }
}
