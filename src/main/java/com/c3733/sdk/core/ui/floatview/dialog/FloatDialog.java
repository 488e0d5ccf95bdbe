/*
 * Wraps AlertDialog.Builder so callers supply the texts, cancelability and one listener. Each call
 * builds and shows a new dialog, so the context must be able to host a dialog window, such as an
 * activity.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button dialog over the game; the positive button calls onShow, the negative onRetry.
 */
public final class FloatDialog {

    private final Context context;

    public FloatDialog(Context context) {
        this.context = context;
    }

    /**
     * listener must be non-null, because both buttons dereference it. With cancelable true, the
     * back key closes the dialog without calling either method.
     */
    public void show(String title, String message, String positiveText, String negativeText, boolean cancelable, final DialogListener listener) {
        new AlertDialog.Builder(this.context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onShow();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRetry();
                    }
                })
                .show();
    }
}
