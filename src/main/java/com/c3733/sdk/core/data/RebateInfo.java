package com.c3733.sdk.core.data;

import org.json.JSONObject;

/**
 * One rebate of the rebate centre, parsed from a row of the rebate list.
 */
public final class RebateInfo {
    public String id;
    public String gameId;
    public String name;
    public String iconUrl;

    public RebateInfo(JSONObject json) {
        this.id = json.optString("id");
        this.gameId = json.optString("gameId");
        this.name = json.optString("name");
        this.iconUrl = json.optString("iconUrl");
    }
}
