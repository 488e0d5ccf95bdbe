/*
 * Passes a PayConfirmDialog confirmation on to the owning PayOptionView: onConfirm hands the
 * chosen PayOption to that view's listener field.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.ui.pay.PayOption;
import com.c3733.sdk.core.ui.pay.dialog.PayConfirmDialog;

/** Reports a confirmed pay option back through its PayOptionView's listener. */
final class PayDialogCallback implements PayConfirmDialog.Callback {
    private final PayOptionView owner;

    PayDialogCallback(PayOptionView owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(PayOption data) {
        // The listener is read when the dialog confirms, so a listener set or cleared after the
        // dialog opened is the one used; with null the confirmation is dropped.
        if (owner.listener != null) {
            owner.listener.onPayDataRefresh(data);
        }
    }
}
