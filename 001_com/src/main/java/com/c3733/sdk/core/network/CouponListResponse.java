package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of one list reply (data.list) and whether a later page follows (data.has_more).
 */
public class CouponListResponse {
    public List<Coupon> coupons = new ArrayList<Coupon>();
    public boolean hasMore;

    public CouponListResponse(ApiResponse response) {
        JSONObject data = response.getData();
        if (data == null) {
            return;
        }
        this.hasMore = data.optBoolean("has_more");
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    this.coupons.add(new Coupon(item));
                }
            }
        }
    }
}
