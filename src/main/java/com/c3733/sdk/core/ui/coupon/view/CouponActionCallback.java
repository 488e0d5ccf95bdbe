/*
 * Decouples the coupon views from navigation: they report an action and its badge, and the
 * implementer decides which page opens.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.network.Badge;

/**
 * What the coupon pages hand upward: the promo card's action (StringRes.ACTION_SVIP or
 * ACTION_NORMAL) with its badge. FloatPanel implements it.
 */
public interface CouponActionCallback {
    void onAction(Badge badge, String action);
}
