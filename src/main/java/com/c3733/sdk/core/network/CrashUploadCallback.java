/*
 * After the base class handles a crash upload reply, the uploaded crash's timestamp is passed to
 * CrashManager.setExpiry.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.crash.CrashInfo;
import com.c3733.sdk.core.crash.CrashManager;

final class CrashUploadCallback extends HttpCallback {

    private CrashInfo info;

    CrashUploadCallback(CrashInfo info) {
        this.info = info;
    }

    @Override
    public final void onSuccess(String content) {
        super.onSuccess(content);
        CrashManager.getInstance().setExpiry(info.getTimestamp());
    }

}
