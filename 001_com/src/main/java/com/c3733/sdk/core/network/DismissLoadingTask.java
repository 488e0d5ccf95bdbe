package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.LoadingUtil;

/**
 * 关闭加载框任务
 */
final class DismissLoadingTask implements Runnable {

    private UpdateDialogListener owner;

    DismissLoadingTask(UpdateDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Posted by UpdateDialogListener.onShow to end its loading view after the delay.
        LoadingUtil.hideLoading();
    }

}
