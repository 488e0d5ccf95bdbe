/*
 * Passes a request's outcome to the wrapped callback, then clears ApiClient's requesting flag.
 * This happens on both the failure and the success path, so the flag is reset once the request
 * ends either way.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.ApiResponse;

final class ForwardingCallback extends HttpCallback {

    private HttpCallback callback;

    ForwardingCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
        ApiClient.setRequesting(false);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
        ApiClient.setRequesting(false);
    }

}
