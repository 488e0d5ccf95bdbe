/*
 * Handles the response to the pay request sent by PayOptionView. It always dismisses the loading
 * indicator first. It then sends a login prompt or a data refresh to the row's listener, or shows
 * the server's message as a toast.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.LoadingHelper;

final class PayRequestCallback extends HttpCallback {
    private PayOptionView owner;

    PayRequestCallback(PayOptionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingHelper.dismiss();
        // Failure code -2 is handled as a login requirement. Every other failure only shows its
        // message.
        if (code == -2) {
            owner.listener.onLoginRequired();
        } else {
            CryptoUtil.showToast(message);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingHelper.dismiss();
        if (response.isSuccess()) {
            // On success the listener gets the row's current option so it can reload payment data.
            owner.listener.onPayDataRefresh(owner.data);
        } else {
            CryptoUtil.showToast(response.getMessage());
        }
    }
}
