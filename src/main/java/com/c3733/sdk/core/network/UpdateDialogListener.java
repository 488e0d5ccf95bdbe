/*
 * Drives the update dialog shown for update rules 1 and 2. On show it puts up a loading view,
 * generic for a blank game id and game-specific otherwise, and posts DismissLoadingTask to hide it
 * 1000 ms later. On retry, rule 1 only hides the loading view. Rule 2 passes the saved reply and
 * the parent's callback to ApiClient.handleUpdateResponse and reports any error as an init
 * failure.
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
 * 更新弹窗回调
 */
final class UpdateDialogListener implements DialogListener {

    private String gameId;
    private int updateRule;
    private ApiResponse response;
    private UpdateCheckCallback parent;

    UpdateDialogListener(UpdateCheckCallback parent, String gameId, int updateRule, ApiResponse response) {
        this.parent = parent;
        this.gameId = gameId;
        this.updateRule = updateRule;
        this.response = response;
    }

    @Override
    public final void onShow() {
        if (CryptoUtil.isBlank(gameId)) {
            LoadingUtil.showLoading();
        } else {
            LoadingUtil.showGameLoading(GameSDK.defaultSDK().getContext(), gameId, 0);
        }
        // The no-argument Handler binds to the calling thread's Looper, so onShow must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new DismissLoadingTask(this), 1000);
    }

    @Override
    public final void onRetry() {
        if (updateRule == 1) {
            LoadingUtil.hideLoading();
        } else {
            try {
                ApiClient.handleUpdateResponse(response, parent.callback);
            } catch (Exception e) {
                AppLogger.logException(e);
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
