/*
 * Handles the reply to OrderFormView's submission. It hides the loading indicator and toasts the
 * server's message. Only on a successful reply does it schedule SubmitDismissTask on the main
 * thread after a 500 ms pause.
 */
package com.c3733.sdk.core.ui.listing;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.LoadingUtil;

/**
 * 提交回调：处理提交响应
 */
final class SubmitCallback extends HttpCallback {
    final OrderFormView owner;

    SubmitCallback(OrderFormView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Dismissed first on every reply, pairing with LoadingUtil.showLoading in
        // OrderFormView.onClick.
        LoadingUtil.hideLoading();
        CryptoUtil.showToast(response.getMessage()); // 显示返回消息
        if (response.isSuccess()) {
            // Posting to the main looper runs the task on the UI thread, whichever thread
            // delivered this reply.
            new Handler(Looper.getMainLooper()).postDelayed(new SubmitDismissTask(this), 500); // 成功后延迟 500ms 执行
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorResponse) {
        // Hidden here too, so a failed request does not leave the loading indicator up.
        LoadingUtil.hideLoading();
        CryptoUtil.showToast(errorResponse); // 显示错误消息
    }
}
