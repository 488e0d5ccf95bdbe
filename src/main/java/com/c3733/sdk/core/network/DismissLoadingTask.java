package com.c3733.sdk.core.network;

import com.c3733.sdk.core.ui.floatview.dialog.DialogListener;
import com.c3733.sdk.core.util.LoadingUtil;

/**
 * 关闭加载框任务
 */
final class DismissLoadingTask implements Runnable {

    private DialogListener owner;

    DismissLoadingTask(DialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Posted by the update dialogs' onShow to end their loading view after the delay.
        LoadingUtil.hideLoading();
    }

}
