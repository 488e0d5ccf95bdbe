/*
 * Drives the upgrade dialog that UpdateCheckCallback shows when the version check fails with code
 * -100. On show it puts up a loading view, generic when the game id is blank and game-specific
 * otherwise, and removes it a second later. On retry a forced upgrade only hides the loading view.
 * Otherwise the saved reply goes to ApiClient.handleUpdateResponse with the parent's callback, and
 * any error there is reported as an init failure.
 */
package com.c3733.sdk.core.network;

import android.os.Handler;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.dialog.DialogListener;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;
import com.c3733.sdk.core.util.LoadingUtil;
import com.c3733.sdk.utils.SDKUtil;

/**
 * 强制更新回调
 */
final class ForceUpdateDialogListener implements DialogListener {

    private String gameId;
    private boolean forceUpdate;
    private ApiResponse response;
    private UpdateCheckCallback parent;

    ForceUpdateDialogListener(UpdateCheckCallback parent, String gameId, boolean forceUpdate, ApiResponse response) {
        this.parent = parent;
        this.gameId = gameId;
        this.forceUpdate = forceUpdate;
        this.response = response;
    }

    @Override
    public final void onShow() {
        if (CryptoUtil.isBlank(gameId)) {
            LoadingUtil.showLoading();
        } else {
            LoadingUtil.showGameLoading(GameSDK.defaultSDK().getContext(), gameId, 0);
        }
        // Hides the loading view after 1000 ms, as UpdateDialogListener does.
        new Handler().postDelayed(new DismissLoadingTask(this), 1000);
    }

    @Override
    public final void onRetry() {
        if (forceUpdate) {
            LoadingUtil.hideLoading();
        } else {
            try {
                ApiClient.handleUpdateResponse(response, parent.callback);
            } catch (Exception e) {
                AppLogger.logException(e);
                // With no caller callback, the failure goes to CoreApi if one exists, and to
                // SDKUtil.
                if (parent.callback != null) {
                    parent.callback.onFailure(-1, StringRes.initFailed);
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

}
