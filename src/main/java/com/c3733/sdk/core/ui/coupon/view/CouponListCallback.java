/*
 * Handles the response to one ApiClient.getCoupons request for a CouponListView, writing straight
 * into the owner's package-private fields. Both outcomes clear the owner's isLoading flag and end
 * the list's loading state. A success replaces the coupon list as a whole; a failure hides the
 * list and shows the tappable empty view with a retry hint.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.network.CouponListResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class CouponListCallback extends HttpCallback{

    private CouponListView owner;
    /**
     * The page this request was made for; page 1 also chooses the svip footer.
     */
    private int page;

    CouponListCallback(CouponListView owner, int page){
        super();
        this.owner = owner;
		this.page = page;
    }

    @Override
    public void onFailure(int errCode, String errMsg){
		// Cleared first, so a retry tap can issue the next loadPage.
		owner.isLoading = false;
        if (!TextUtils.isEmpty(errMsg)){
			CryptoUtil.showToast(errMsg);
        }
		owner.couponList.finishLoading();
        owner.couponList.setVisibility(View.INVISIBLE);
		owner.emptyView.setVisibility(View.VISIBLE);
		owner.emptyView.setText((errMsg != null ? errMsg : "") + "\n" + StringRes.TEXT_RETRY);
    }

    @Override
    public void onSuccess(ApiResponse response){
		owner.isLoading = false;
		owner.couponList.finishLoading();
        if (response.isSuccess()){
            // Cleared before adding, so each response replaces the list rather than appending to
            // it.
            owner.coupons.clear();
            CouponListResponse couponData = new CouponListResponse(response);
            if (couponData.coupons != null && !couponData.coupons.isEmpty()){
                owner.coupons.addAll(couponData.coupons);
            }

			// The footer is added at most once, as a header, and never while isLogin returns true.
			// For page 1 it is added even if hasMore is true; for any other page only once hasMore
			// is false.
			if ((!couponData.hasMore || this.page == 1) && !CryptoUtil.isLogin()
                    && owner.couponList.getHeaderViewsCount() == 0){
				owner.couponList.addHeaderView(owner.footerView);
				owner.footerView.setSvip(this.page == 1);
            }

			owner.adapter.notifyDataSetChanged();
            owner.emptyView.setVisibility(View.INVISIBLE);
            owner.couponList.setVisibility(View.VISIBLE);
        }
        else{
            owner.couponList.setVisibility(View.INVISIBLE);
			owner.emptyView.setVisibility(View.VISIBLE);
			// Shows the server message if there is one, otherwise only the retry hint.
			owner.emptyView.setText(response.getMessage() != null ? response.getMessage() : ("\n" + StringRes.TEXT_RETRY));
        }
    }
}
