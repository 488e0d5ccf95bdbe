/*
 * When run, asks the navigator of the callback's owner to go back; when that navigator is null,
 * nothing happens.
 */
package com.c3733.sdk.core.ui.listing;

/**
 * Leaves the order form after a successful submit.
 */
final class SubmitDismissTask implements Runnable {
    private final SubmitCallback callback;

    SubmitDismissTask(SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.owner.navigator != null) {
            this.callback.owner.navigator.goBack();
        }
    }
}
