package com.c3733.sdk.core.network;

import org.json.JSONObject;

/**
 * One coupon of a coupon list reply. expireTime is in seconds.
 */
public class Coupon {
    public String id;
    public String price;
    public String unit;
    public String validity;
    public String title;
    /** 0 normal, 1 svip, 2 special. */
    public int type;
    /** True once the player has received it. */
    public boolean used;
    public String remark;
    public long expireTime;

    public Coupon(JSONObject json) {
        this.id = json.optString("id");
        this.price = json.optString("price");
        this.unit = json.optString("unit");
        this.validity = json.optString("validity");
        this.title = json.optString("title");
        this.type = json.optInt("type");
        this.used = json.optBoolean("used");
        this.remark = json.optString("remark");
        this.expireTime = json.optLong("expireTime");
    }
}
