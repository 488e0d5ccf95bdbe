/*
 * A Runnable that captures the receiver at construction and unregisters exactly that one when it
 * runs.
 */
package com.c3733.sdk.core.ui.coupon.view;

/**
 * Unregisters, shortly after a detach, the receiver that CouponListView registered for that attach.
 * The receiver is taken when the detach happens: an attach within the delay registers a new one,
 * which must stay.
 */
final class CouponListCleanup implements Runnable {
    private CouponListView owner;
    private CouponListReceiver receiver;

    CouponListCleanup(CouponListView owner) {
        this.owner = owner;
        // Copying the field now, rather than reading owner.receiver in run, leaves a receiver from
        // a newer attach registered.
        this.receiver = owner.receiver;
    }

    @Override
    public void run() {
        // If nothing was registered, there is nothing to undo.
        if (receiver != null) {
            owner.getContext().unregisterReceiver(receiver);
        }
    }
}
