/*
 * Resets the owner's page before loading, so paging starts over instead of continuing from where
 * it stopped.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The coupon refresh broadcast (CryptoUtil.getActionName) reloads CouponPagedListView from page 1.
 */
final class CouponPagedReceiver extends BroadcastReceiver {
    private CouponPagedListView owner;

    CouponPagedReceiver(CouponPagedListView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Setting owner.page first means a load-more that fires before the reply arrives also asks
        // for page 1, not a stale later page.
        owner.page = 1;
        owner.loadPage(1);
    }
}
