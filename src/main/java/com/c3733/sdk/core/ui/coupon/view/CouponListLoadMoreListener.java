/*
 * Answers the list-end signal without making a request.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.widget.ScrollListView;

/**
 * The list end of CouponListView. Its page number is fixed (reloads replace the rows), so the end
 * of the rows is the end of the list: the footer says no more.
 */
final class CouponListLoadMoreListener implements ScrollListView.OnLoadMoreListener {
    private CouponListView owner;

    CouponListLoadMoreListener(CouponListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        // finishLoading comes first so the footer leaves its loading state before switching to the
        // no-more state.
        owner.couponList.finishLoading();
        owner.couponList.showNoMoreData();
    }
}
