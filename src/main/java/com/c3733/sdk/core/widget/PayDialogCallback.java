package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.ui.pay.dialog.PayConfirmDialog;
import com.c3733.sdk.core.util.RootUtil;

/** Reports a confirmed pay option back through its PayOptionView's listener. */
final class PayDialogCallback implements PayConfirmDialog.Callback {
    private final PayOptionView owner;

    PayDialogCallback(PayOptionView owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(RootUtil data) {
        if (owner.listener != null) {
            owner.listener.onPayDataRefresh(data);
        }
    }
}
