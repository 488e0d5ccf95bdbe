/*
 * Copies a reply object into public fields, one per key of the same name. Missing string keys
 * become empty strings and missing numbers become zero, so no field is null after construction and
 * views can read them without null checks.
 */
package com.c3733.sdk.core.network;

import org.json.JSONObject;

/**
 * One rebate application, shown as a card in the applications list and in full by RecordDetailView.
 */
public final class OrderDetail {
    public String iconUrl;
    public String name;
    public String subtitle;
    public String statusColor;
    public String statusText;
    public String gameName;
    public String roleName;
    public String amount;
    public String orderNo;
    public String serverName;
    public String remark;
    /** Seconds since the epoch. */
    public long time;
    public String notice;
    public int state;
    public String highlightColor;
    public String highlightValue;

    /**
     * json must be non-null, since the first optString call dereferences it.
     */
    public OrderDetail(JSONObject json) {
        this.iconUrl = json.optString("iconUrl");
        this.name = json.optString("name");
        this.subtitle = json.optString("subtitle");
        this.statusColor = json.optString("statusColor");
        this.statusText = json.optString("statusText");
        this.gameName = json.optString("gameName");
        this.roleName = json.optString("roleName");
        this.amount = json.optString("amount");
        this.orderNo = json.optString("orderNo");
        this.serverName = json.optString("serverName");
        this.remark = json.optString("remark");
        // A missing time reads as 0, which formats as the epoch itself rather than as an empty
        // value.
        this.time = json.optLong("time");
        this.notice = json.optString("notice");
        // state is kept as the raw number from the reply, with no range check.
        this.state = json.optInt("state");
        // highlightColor is kept as text; no color parsing happens here.
        this.highlightColor = json.optString("highlightColor");
        this.highlightValue = json.optString("highlightValue");
    }
}
