/*
 * Shows coupons from ApiClient.getCoupons for a fixed page number, with a CouponFooterView that
 * the callback can add as a list header and an empty view that retries on tap. loadPage is gated
 * by isLoading, which CouponListCallback clears, so only one request runs at a time. The list is
 * requested in the constructor, on every return of the window to visible, and on a tap of the
 * empty view. A broadcast receiver for the action name from CryptoUtil is registered on each
 * attach.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.ui.coupon.adapter.CouponAdapter;
import com.c3733.sdk.core.ui.floatview.view.FloatViewCallback;
import com.c3733.sdk.core.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public final class CouponListView extends BaseView implements FloatViewCallback{
	/**
	 * The same page number is sent on every reload; no code in this class changes it after the
	 * constructor.
	 */
	int page;
	CouponAdapter adapter;
	/**
	 * Shared with the adapter; CouponListCallback clears and refills it, then notifies the
	 * adapter.
	 */
	List coupons;
	ScrollListView couponList;
	TextView emptyView;
	CouponFooterView footerView;
	boolean isLoading = false;

	CouponListReceiver receiver;
	CouponActionCallback callback;

	@Override
	public boolean handleClose(){
		return false;
	}

	@Override
	public boolean handleBack(){
		return false;
	}

	public CouponListView(Context context, CouponActionCallback callback, int page){
		super(context);
		this.callback = callback;
		setBackgroundColor(0xFFF2F2F2);

		emptyView = ViewFactory.createText(context, StringRes.TEXT_RETRY, Color.GRAY, getPixelWith750(26));
		emptyView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(emptyView, rllp);
		emptyView.setOnClickListener(this);

		couponList = new ScrollListView(context);
		couponList.setDividerHeight(0);
		couponList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		couponList.setClipToPadding(false);

		footerView = new CouponFooterView(context, callback);

		coupons = new ArrayList();
		adapter = new CouponAdapter(getContext(), coupons);
		adapter.setOnItemClickListener(new CouponItemClickListener(this));
		couponList.setAdapter(adapter);
		couponList.enableLoadMore();
		couponList.setOnLoadMoreListener(new CouponListLoadMoreListener(this));
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(couponList, llp);

		this.page = page;
		// The first request starts in the constructor, before the view is attached.
		loadPage(this.page);
	}

	void loadPage(int page){
		// While a request is pending, further calls return without sending one; for example, the
		// constructor's load followed at once by a visibility change yields a single request.
		if (!isLoading){
			isLoading = true;
			ApiClient.getCoupons(page, new CouponListCallback(this, page));
		}
	}

	@Override
	protected final void initData(){
	}

	@Override
	protected final void createViews(Context context){

	}

	@Override
	protected final void bindListeners(Context context){

	}

	@Override
	protected final void onAttachedToWindow(){
		super.onAttachedToWindow();

		String action = CryptoUtil.getActionName(getContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		this.receiver = new CouponListReceiver(this);
		// A new receiver is created and registered on each attach.
		getContext().registerReceiver(this.receiver, filter);
	}

	@Override
	public final void onClick(View v){
		if(v == emptyView){
			emptyView.setVisibility(View.INVISIBLE);
			loadPage(this.page);
		}
	}

	@Override
	protected final void onDetachedFromWindow(){
		// Posts CouponListCleanup to run 5 ms later on this thread's looper instead of running it
		// inline.
		new Handler().postDelayed(new CouponListCleanup(this), 5);
		super.onDetachedFromWindow();
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility){
		super.onWindowVisibilityChanged(visibility);
		// Any change back to visible reloads the same page, subject to the isLoading gate.
		if (visibility == View.VISIBLE){
			loadPage(this.page);
		}
	}
}
