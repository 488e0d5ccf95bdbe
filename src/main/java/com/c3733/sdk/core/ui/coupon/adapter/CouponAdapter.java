/*
 * Adapts a raw list of Coupon objects to recycled CouponItemView rows. The list is shared with its
 * owner, which mutates it and then calls notifyDataSetChanged. Each row is bound with the
 * adapter's mode, and an optional listener is attached to each row at bind time.
 */
package com.c3733.sdk.core.ui.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.network.Coupon;
import com.c3733.sdk.core.ui.coupon.view.CouponItemView;

import java.util.List;

/**
 * Rows of CouponItemView over a coupon list. Mode -1 (receive button) for the page-number list; the
 * paged list passes its type as the mode (0 unused, 1 expired, 2 used).
 */
public class CouponAdapter extends BaseAdapter {

    /** A tap on a row (not on its receive button). */
    public interface OnItemClickListener {
        void onItemClick(Coupon coupon);
    }

    private Context context;
    /**
     * Raw List that the owner adds to and clears directly. Every element must be a Coupon, or
     * getView's cast throws.
     */
    private List coupons;
    private int mode;
    private OnItemClickListener listener;

    public CouponAdapter(Context context, List coupons) {
        this(context, coupons, -1);
    }

    public CouponAdapter(Context context, List coupons, int type) {
        this.context = context;
        this.coupons = coupons;
        this.mode = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it already is a CouponItemView, so a recycled view of
        // another type is never rebound.
        CouponItemView row = convertView instanceof CouponItemView ? (CouponItemView) convertView : new CouponItemView(context);
        final Coupon coupon = (Coupon) coupons.get(position);
        row.bindCoupon(coupon, mode);
        // The click listener is attached only when one is registered. Rows bound before
        // setOnItemClickListener keep no listener until they are rebound.
        if (listener != null) {
            row.setOnClickListener(v -> listener.onItemClick(coupon));
        }
        return row;
    }
}
