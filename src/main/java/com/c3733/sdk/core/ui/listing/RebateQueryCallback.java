/*
 * Applies the result of a rebate query to the owning RebateFormView. On success it shows the
 * returned sum in orange, shows the rebate content as HTML only when it is not blank, and enables
 * submit only for a non-empty sum. Network failures and replies not marked successful both show a
 * toast and reset the sum, the content and the submit button.
 */
package com.c3733.sdk.core.ui.listing;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.res.StringRes;

final class RebateQueryCallback extends HttpCallback {
    private RebateFormView owner;

    RebateQueryCallback(RebateFormView view) {
        this.owner = view;
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CryptoUtil.showToast(msg);
        }
        owner.sumText.setVisibility(View.GONE);
        owner.rebateContentText.setVisibility(View.GONE);
        owner.sumValue = "";
        owner.rebateContent = "";
        // Clearing both stored strings and disabling submit keeps the result of an earlier query
        // from being submitted after a failed one.
        owner.submitButton.setEnabled(false);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            owner.sumValue = response.getString("sum");
            owner.rebateContent = response.getString("rebate_content");
            owner.sumText.setText(Html.fromHtml(StringRes.sumLabel + "\uff1a<font color=#fe6600>" + owner.sumValue + "</font>"));
            owner.sumText.setVisibility(View.VISIBLE);
            owner.submitButton.setEnabled(!TextUtils.isEmpty(owner.sumValue));
            if (CryptoUtil.isBlank(owner.rebateContent)) {
                owner.rebateContentText.setVisibility(View.GONE);
            } else {
                owner.rebateContentText.setVisibility(View.VISIBLE);
                owner.rebateContentText.setText(Html.fromHtml(owner.rebateContent));
            }
        } else {
            CryptoUtil.showToast(response.getMessage());
            owner.sumText.setVisibility(View.GONE);
            owner.rebateContentText.setVisibility(View.GONE);
            owner.sumValue = "";
            owner.rebateContent = "";
            owner.submitButton.setEnabled(false);
        }
    }
}
