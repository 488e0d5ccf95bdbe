/*
 * Keeps its owner so a broadcast reloads whatever page the owner holds at receive time, read from
 * owner.page.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The coupon refresh broadcast (CryptoUtil.getActionName) reloads CouponListView's page.
 */
final class CouponListReceiver extends BroadcastReceiver {
    private CouponListView owner;

    CouponListReceiver(CouponListView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.loadPage(owner.page);
    }
}
