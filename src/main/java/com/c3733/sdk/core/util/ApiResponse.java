/*
 * Parses the whole reply once in the constructor and keeps the code, message and data; the
 * accessors then read only the data object, which is never null.
 */
package com.c3733.sdk.core.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply {"code":..., "msg":..., "data":{...}}. Code 1 is success; the key accessors read
 * from the data object.
 */
public class ApiResponse {

    private int code;

    private String message;

    private JSONObject data;

    /**
     * Throws JSONException when content is not a JSON object. A missing code reads as 0, so
     * isSuccess is false, and a missing or non-object data becomes an empty object.
     */
    public ApiResponse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        this.code = json.optInt("code");
        this.message = json.isNull("msg") ? null : json.optString("msg");
        JSONObject object = json.optJSONObject("data");
        this.data = object != null ? object : new JSONObject();
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Null when the key is absent or null.
     */
    public String getString(String key) {
        // optString turns other value types into text: a number 5 comes back as "5".
        return data.isNull(key) ? null : data.optString(key);
    }

    public int getInt(String key) throws JSONException {
        // Throws JSONException when the key is missing or its value can't be read as an int.
        return data.getInt(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return data.optBoolean(key, def);
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        return data.getJSONObject(key);
    }

    /**
     * Null when the key is absent or not an array.
     */
    public JSONArray getJsonArray(String key) {
        return data.optJSONArray(key);
    }

}
