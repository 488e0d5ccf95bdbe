/*
 * Completes a receive request started by CouponItemView.onClick. It dismisses the loading
 * indicator on both outcomes. On success it marks the coupon used and disables the card's button;
 * otherwise it shows the error message as a toast.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.LoadingHelper;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.common.CryptoUtil;

final class CouponUseCallback extends HttpCallback{
    private CouponItemView itemView;

	CouponUseCallback(CouponItemView itemView){
		this.itemView = itemView;
	}

	@Override
	public void onFailure(int errCode, String errMsg){
        LoadingHelper.dismiss();
        CryptoUtil.showToast(errMsg);
	}

	@Override
	public void onSuccess(ApiResponse response){
        LoadingHelper.dismiss();
        if (response.isSuccess()){
			// Marking the shared coupon object lets a later bindCoupon of the same coupon render
			// it as already received.
			this.itemView.coupon.used = true;
			this.itemView.actionButton.setEnabled(false);
			this.itemView.actionButton.setText(StringRes.BUTTON_RECEIVED);
			this.itemView.actionButton.setOnClickListener(null);
			CryptoUtil.showToast(StringRes.MSG_RECEIVE_SUCCESS);
		}
		else{
			CryptoUtil.showToast(response.getMessage());
		}
	}
}
