/*
 * Callbacks run from AlertDialog's button clicks, which close the dialog on their own.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

/**
 * The buttons of a FloatDialog: onShow for the positive one, onRetry for the negative one.
 */
public interface DialogListener {
    void onShow();

    void onRetry();
}
