/*
 * Implements both scroll callbacks as no-ops. It fills the list's outer scroll-listener slot
 * without reacting to any event.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.widget.AbsListView;

/**
 * The outside scroll listener of CouponPagedListView's list. ScrollListView finds the list end
 * itself (then CouponPagedLoadMoreListener) and only passes scroll events on, and the position is
 * saved on detach, so there is nothing left for a scroll event to do here.
 */
final class CouponPagedScrollListener implements AbsListView.OnScrollListener {
    /**
     * The owner argument is not stored.
     */
    CouponPagedScrollListener(CouponPagedListView owner) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
