/*
 * Handles the announcement reply. It shows an UpdateDialog with the id, title and content from
 * fields a, b and c, unless that id matches the notice recorded in SdkConfigStore. Failures are
 * ignored.
 */
package com.c3733.sdk.core.network;

import android.content.Context;

import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.network.model.UpdateInfo;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;
import com.c3733.sdk.core.widget.dialog.UpdateDialog;

/**
 * 公告回调
 */
final class AnnouncementCallback extends HttpCallback {

    private Context context;

    AnnouncementCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(int code, String message) {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            try {

                UpdateInfo info = new UpdateInfo();
                info.id = response.getInt("a");
                info.title = response.getString("b");
                info.content = response.getString("c");

                int noticeId = SdkConfigStore.getNoticeId();
                // A stored id of 0 means none is recorded, so the dialog shows. Example: stored 5
                // with reply id 5 skips the dialog, and reply id 6 shows it.
                boolean equal = (noticeId != 0) && (noticeId == info.id);

                if (!equal) {
                    new UpdateDialog(context).setInfo(info).show();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

}
