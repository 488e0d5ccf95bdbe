/*
 * Holds one option row decoded from a JSON object. The no-argument constructor leaves every field
 * at its default, for rows built in code such as ListController's template.
 */
package com.c3733.sdk.core.network;

import org.json.JSONObject;

/**
 * One option (role) that a rebate can be applied for; a row of the option picker.
 */
public final class GoodsItem {
    public long id;
    public String title;
    public String iconUrl;
    public String description;
    public Badge tag;
    public String phone;

    public GoodsItem() {
    }

    public GoodsItem(JSONObject json) {
        this.id = json.optLong("id");
        this.title = json.optString("title");
        this.iconUrl = json.optString("iconUrl");
        this.description = json.optString("description");
        this.phone = json.optString("phone");
        // tag stays null when the reply has no "tag" object, so readers must check it. A tag
        // object with missing keys gets empty strings.
        JSONObject tagJson = json.optJSONObject("tag");
        if (tagJson != null) {
            this.tag = new Badge();
            this.tag.text = tagJson.optString("text");
            this.tag.color = tagJson.optString("color");
        }
    }
}
