/*
 * Handles the version-check reply during SDK init. A transport failure is retried once with
 * refreshed SdkInfo before it is reported. A successful reply with update rule 1 or 2 shows an
 * update dialog, and any other rule goes straight to ApiClient.handleUpdateResponse. A failed
 * reply with code -100 shows an upgrade dialog, and other failed replies are reported to the
 * caller's callback or, without one, to CoreApi and SDKUtil.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.dialog.FloatDialog;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;
import com.c3733.sdk.utils.SDKUtil;

/**
 * 版本检测回调
 */
final class UpdateCheckCallback extends HttpCallback {

    /**
     * Package-visible so the dialog listeners can continue init, or report failure, through the
     * same caller.
     */
    final HttpCallback callback;

    UpdateCheckCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String message) {
        // failureCount lives in ApiClient. Starting from 0, the first failure makes it 1 and
        // resends pendingRequest; the second makes it 2 and is reported.
        if (++ApiClient.failureCount < 2) {
            SdkInfo.getInstance().refresh();
            ApiClient.request(ApiClient.pendingRequest);
        } else {
            if (callback != null) {
                callback.onFailure(code, message);
            } else {
                CoreApi coreApi = CoreApi.getCoreApi();
                if (coreApi != null) {
                    coreApi.initFailure();
                }
                SDKUtil.initFailure(message);
            }
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {

        // Any reply ends the retry cycle, so the counter and the saved request are cleared before
        // the reply is examined.
        ApiClient.failureCount = 0;
        ApiClient.pendingRequest = null;

        try {
            if (response.isSuccess()) {

                int updateRule = response.getInt("update_rule");

                if (updateRule == 1 || updateRule == 2) {

                    String gameId = response.getString("game_id");

                    String negativeText;
                    // Rules 1 and 2 differ here only in the negative button text;
                    // UpdateDialogListener decides what retry does for each.
                    if (updateRule == 1) {
                        negativeText = StringRes.forceUpdateNegative;
                    } else {
                        negativeText = StringRes.optionalUpdateNegative;
                    }

                    FloatDialog dialog = new FloatDialog(GameSDK.defaultSDK().getActivityContext());

                    dialog.show(StringRes.dialogTitle, StringRes.updateMessage, StringRes.updatePositive, negativeText, false, new UpdateDialogListener(this, gameId, updateRule, response));

                } else {
                    ApiClient.handleUpdateResponse(response, callback);
                }
            } else {

                if (response.getCode() == -100) {

                    boolean forceUpdate = response.getBoolean("force", true);

                    String gameId = response.getString("game_id");

                    FloatDialog dialog = new FloatDialog(GameSDK.defaultSDK().getActivityContext());

                    dialog.show(StringRes.dialogTitle, response.getMessage(), StringRes.upgradePositive, StringRes.upgradeNegative, false, new ForceUpdateDialogListener(this, gameId, forceUpdate, response));

                } else {
                    if (callback != null) {
                        callback.onFailure(response.getCode(), response.getMessage());
                    } else {
                        CoreApi coreApi = CoreApi.getCoreApi();
                        if (coreApi != null) {
                            coreApi.initFailure();
                        }
                        SDKUtil.initFailure(response.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the reply or showing a dialog is reported as failure -1
            // with the generic init-failed text.
            AppLogger.logException(e);
            if (callback != null) {
                callback.onFailure(-1, StringRes.initFailed);
            } else {
                CoreApi coreApi = CoreApi.getCoreApi();
                if (coreApi != null) {
                    coreApi.initFailure();
                }
                SDKUtil.initFailure(StringRes.initFailed);
            }
        }
    }
}
