package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.ApiResponse;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of one list reply (data.list) and whether a later page follows (data.has_more).
 */
public class CouponListResponse {
    public List<Coupon> coupons = new ArrayList<Coupon>();
    public boolean hasMore;

    public CouponListResponse(ApiResponse response) {
        this.hasMore = response.getBoolean("has_more", false);
        JSONArray list = response.getJsonArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                this.coupons.add(new Coupon(list.optJSONObject(i)));
            }
        }
    }
}
