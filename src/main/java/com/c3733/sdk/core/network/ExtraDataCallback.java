/*
 * Hands each parsed reply, whatever its status, to DataReporter.reportExtra; failures use
 * HttpCallback's own handling.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.data.DataReporter;
import com.c3733.sdk.core.util.ApiResponse;

final class ExtraDataCallback extends HttpCallback {

    @Override
    public final void onSuccess(ApiResponse response) {
        DataReporter.getInstance().reportExtra(response);
    }

}
