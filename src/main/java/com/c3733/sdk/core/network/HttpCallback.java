/*
 * Subclasses override onSuccess(ApiResponse) and onFailure. The string onSuccess is the entry
 * point that decides which of the two runs.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.ApiResponse;

/**
 * Receives the outcome of one request on the main thread. The reply text becomes an ApiResponse;
 * a transport error, a bad status or unreadable text end in onFailure.
 */
public class HttpCallback {

    /**
     * Parses the reply text. Code -2 (login required) is reported through onFailure.
     */
    public void onSuccess(String content) {
        ApiResponse response;
        try {
            response = new ApiResponse(content);
        } catch (Exception e) {
            // A parse error goes out as code -1 with the exception's message, which may be null.
            onFailure(-1, e.getMessage());
            return;
        }
        // Every other code, including server-reported failures, reaches onSuccess(ApiResponse), so
        // subclasses must check isSuccess themselves, as CouponPagedCallback does.
        if (response.getCode() == -2) {
            onFailure(-2, response.getMessage());
        } else {
            onSuccess(response);
        }
    }

    public void onSuccess(ApiResponse response) {
    }

    public void onFailure(int code, String message) {
    }

}
