/*
 * Bridges a coupon row tap to the owner's action callback. It reads owner.callback at tap time, so
 * a callback set after this listener was created still applies.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.network.Badge;
import com.c3733.sdk.core.network.Coupon;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.coupon.adapter.CouponAdapter;

/**
 * A tap on a row of CouponListView. An svip coupon (type 1) opens the svip page, as the svip promo
 * card does; other rows act only through their receive button.
 */
final class CouponItemClickListener implements CouponAdapter.OnItemClickListener {
    private CouponListView owner;

    CouponItemClickListener(CouponListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Coupon coupon) {
        // The tap is dropped when no callback is set or when the coupon is not type 1.
        if (coupon.type == 1 && owner.callback != null) {
            owner.callback.onAction(Badge.svipBadge(), StringRes.ACTION_SVIP);
        }
    }
}
