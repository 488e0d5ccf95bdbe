/*
 * Lists coupons of one type, fetched through ApiClient.getCouponPage with a CouponPagedCallback,
 * with load-more and scroll listeners attached to the list. Unlike CouponListView it adds no
 * footer, and it keeps its scroll position across detach and attach. onDetachedFromWindow saves
 * the first visible position and that row's top offset, and onAttachedToWindow applies them again.
 * The broadcast receiver is registered on attach and unregistered on detach.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public final class CouponPagedListView extends BaseView implements FloatViewCallback{
    /**
     * Starts at 1, and a tap on the empty view resets it to 1.
     */
    int page = 1;
    CouponAdapter adapter;
    List coupons;
    ScrollListView couponList;
    TextView emptyView;
    /**
     * Sent with every request and given to the adapter.
     */
    private int type;

	private CouponPagedReceiver receiver;
    /**
     * Saved on detach; both are 0 before the first detach, so the first attach scrolls to position
     * 0 with no offset.
     */
    private int savedFirstPosition, savedOffset;

    @Override
    public boolean handleClose(){
        return false;
    }

    @Override
    public boolean handleBack(){
        return false;
    }

    public CouponPagedListView(Context context, int type){
        super(context);
        this.type = type;
        this.setBackgroundColor(0xFFF2F2F2);

        emptyView = ViewFactory.createText(context, StringRes.TEXT_RETRY, Color.GRAY, getPixelWith750(26));
        emptyView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(emptyView, lp);
        emptyView.setOnClickListener(this);


		this.couponList = new ScrollListView(context);
		this.couponList.setDividerHeight(0);
		this.couponList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.couponList.setClipToPadding(false);

		coupons = new ArrayList();
		adapter = new CouponAdapter(getContext(), coupons, type);
		couponList.setAdapter(adapter);
		couponList.setOnLoadMoreListener(new CouponPagedLoadMoreListener(this));
        couponList.setOnScrollListener(new CouponPagedScrollListener(this));
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.couponList, llp);

        this.page = 1;
        loadPage(this.page);
    }

    void loadPage(int page){
        // Sends a request on every call, with no check for one already pending.
        ApiClient.getCouponPage(type, page, new CouponPagedCallback(this, page));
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
        this.receiver = new CouponPagedReceiver(this);
        getContext().registerReceiver(this.receiver, filter);

        if (couponList != null){
            // Example: detached with item 7 first visible and its top at -35 px, reattaching puts
            // item 7 back 35 px above the list's top edge.
            couponList.setSelectionFromTop(savedFirstPosition, savedOffset);
        }
    }

    @Override
    public final void onClick(View v){
        if(v == emptyView){
            emptyView.setVisibility(View.INVISIBLE);
            // A retry always restarts from the first page.
            page = 1;
            loadPage(this.page);
        }
    }

	@Override
	protected final void onDetachedFromWindow(){
        // Skips unregistering if attach never ran and no receiver was registered.
        if (receiver != null){
            getContext().unregisterReceiver(this.receiver);
        }
        super.onDetachedFromWindow();

        if (couponList != null){
            savedFirstPosition = couponList.getFirstVisiblePosition();
            // The first child is the first visible row; with no children the offset falls back to
            // 0.
            View topView = couponList.getChildAt(0);
            savedOffset = topView != null ? topView.getTop() : 0;
        }
	}
}
