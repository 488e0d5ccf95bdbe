/*
 * Builds one AlertDialog from one PayOption in the constructor. The option's description becomes
 * the message, and only the positive button reaches the callback, which gets back the same
 * PayOption instance.
 */
package com.c3733.sdk.core.ui.pay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.c3733.sdk.core.ui.pay.PayOption;

/** Asks the user to confirm one pay option; confirming only calls the callback, it sends nothing. */
public final class PayConfirmDialog {
    private static final String TITLE = "确认支付";
    private static final String CONFIRM = "确认";
    private static final String CANCEL = "取消";

    /** Told the option the user confirmed. */
    public interface Callback {
        void onConfirm(PayOption data);
    }

    private final AlertDialog dialog;

    /** mode 0 is the only one in use. */
    public PayConfirmDialog(Context context, final PayOption data, int mode, final Callback callback) {
        // The dialog is created once here and only shown by show, so show can be called again on
        // the same instance; the negative button has no listener and just closes the dialog.
        this.dialog = new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMessage(data.description)
                .setPositiveButton(CONFIRM, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm(data);
                    }
                })
                .setNegativeButton(CANCEL, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
