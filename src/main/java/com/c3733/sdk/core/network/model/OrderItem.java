/*
 * Decodes one record row. extra is kept as the raw JSON object so the detail page can build its
 * OrderDetail from it later.
 */
package com.c3733.sdk.core.network.model;

import org.json.JSONObject;

/**
 * One row of the records page; extra holds the OrderDetail fields its detail page shows.
 */
public final class OrderItem {
    public String id;
    public int type;
    public String title;
    public String subtitle;
    public JSONObject extra;
    private boolean completed;

    public OrderItem(JSONObject json) {
        this.id = json.optString("id");
        this.type = json.optInt("type");
        this.title = json.optString("title");
        this.subtitle = json.optString("subtitle");
        this.completed = json.optBoolean("completed");
        // extra is null when the row has no "extra" object; FloatPanel.showDetail passes it
        // straight to new OrderDetail.
        this.extra = json.optJSONObject("extra");
    }

    public boolean isCompleted() {
        return this.completed;
    }
}
