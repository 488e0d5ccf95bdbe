/*
 * Takes no arguments; SplashDismissTask calls it right after dismissing the dialog.
 */
package com.c3733.sdk.core.widget;

/** Called once the splash screen has been dismissed. */
public interface SplashCallback {
    void onFinish();
}
