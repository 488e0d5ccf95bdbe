package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.network.ApiClient;

/**
 * The core's side of the start: it exists from GameSDK.init until the init fails, and hears the
 * result of the init request.
 */
public final class CoreApi {

    private static CoreApi coreApi;

    private CoreApi() {
    }

    /**
     * Null before the start and after a failed init.
     */
    public static CoreApi getCoreApi() {
        return coreApi;
    }

    public static void start() {
        coreApi = new CoreApi();
    }

    /**
     * The server's settings are applied: the notice is requested and the game is told.
     */
    public void initSuccess() {
        GameSDK sdk = GameSDK.defaultSDK();
        ApiClient.getNotice(sdk.getActivityContext());
        if (sdk.getInitListener() != null) {
            sdk.getInitListener().onInitSuccess();
        }
    }

    /**
     * Ends the start; SDKUtil.initFailure tells the game the message.
     */
    public void initFailure() {
        coreApi = null;
    }
}
