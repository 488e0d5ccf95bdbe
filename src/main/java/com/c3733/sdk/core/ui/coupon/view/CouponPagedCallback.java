/*
 * Each instance remembers the page it requested, so a reply is applied to that page even if
 * owner.page has moved on. Success mutates the owner's shared coupon list and adapter. Failures
 * and server errors hide the list behind the retry text. Every path ends the list's loading state
 * first.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.network.CouponListResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ApiResponse;

/**
 * Result handler for CouponPagedListView.loadPage. Page 1 replaces the rows, later pages append;
 * the owner's page advances only after a page with rows.
 */
final class CouponPagedCallback extends HttpCallback {
    private CouponPagedListView owner;
    /**
     * The requested page number, fixed at construction; owner.page is only ever written from it.
     */
    private int page;

    CouponPagedCallback(CouponPagedListView owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        owner.couponList.finishLoading();
        showRetry(errMsg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        owner.couponList.finishLoading();
        if (!response.isSuccess()) {
            showRetry(response.getMessage());
            return;
        }
        CouponListResponse couponData = new CouponListResponse(response);
        // Clearing only for page 1 lets a refresh replace stale rows while later pages append.
        if (page == 1) {
            owner.coupons.clear();
        }
        if (!couponData.coupons.isEmpty()) {
            owner.coupons.addAll(couponData.coupons);
            // Example: rows arriving for page 2 set owner.page to 3. An empty page leaves it
            // unchanged, so the next load-more asks for the same page again.
            owner.page = page + 1;
            owner.couponList.setNoMoreData(!couponData.hasMore);
        } else if (page == 1) {
            owner.couponList.showEmptyView();
        } else {
            owner.couponList.showNoMoreData();
        }
        owner.adapter.notifyDataSetChanged();
        // The text view is hidden only after a successful reply, which also clears an earlier
        // retry state.
        owner.emptyView.setVisibility(View.INVISIBLE);
        owner.couponList.setVisibility(View.VISIBLE);
    }

    /** Hides the list and shows the message with the retry line; a tap on it reloads page 1. */
    private void showRetry(String message) {
        owner.couponList.setVisibility(View.INVISIBLE);
        owner.emptyView.setVisibility(View.VISIBLE);
        // Example: the message "timeout" gives "timeout" with TEXT_RETRY on the next line, while a
        // null or empty message gives TEXT_RETRY alone.
        owner.emptyView.setText(TextUtils.isEmpty(message) ? StringRes.TEXT_RETRY : message + "\n" + StringRes.TEXT_RETRY);
    }
}
