package com.c3733.sdk.core.network;

import com.c3733.sdk.core.data.AccountManager;
import com.c3733.sdk.core.util.ApiResponse;

/**
 * Wraps another callback. A successful reply's data is saved through AccountManager before the
 * wrapped callback sees it; failures and unsuccessful replies are passed on unchanged.
 */
final class ConfigCallback extends HttpCallback {

    private HttpCallback callback;

    ConfigCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            AccountManager.saveAccount(response.getData());
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

}
