/*
 * Reads the owner's dialog and callback fields only when it runs, so a callback assigned after
 * this task was created is still called.
 */
package com.c3733.sdk.core.widget;

/** Ends a SplashScreen: dismisses its dialog, then calls its callback. */
final class SplashDismissTask implements Runnable {
    private final SplashScreen owner;

    SplashDismissTask(SplashScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
        if (owner.callback != null) {
            owner.callback.onFinish();
        }
    }
}
