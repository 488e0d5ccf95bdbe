/*
 * Works as a builder: setInfo stores an UpdateInfo, and show builds an AlertDialog from its title
 * and content with one OK button that only closes it.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.network.model.UpdateInfo;

/**
 * Shows a notice and records its id, so the same notice is not shown again.
 */
public final class UpdateDialog {

    private final Context context;
    private UpdateInfo info;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public UpdateDialog setInfo(UpdateInfo info) {
        this.info = info;
        return this;
    }

    /**
     * setInfo must be called before this; info is used without a check.
     */
    public void show() {
        new AlertDialog.Builder(this.context)
                .setTitle(this.info.title)
                .setMessage(this.info.content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // The id is stored as soon as the dialog is shown, not when OK is pressed, so a notice
        // that was only shown still counts as seen.
        SdkConfigStore.setNoticeId(this.info.id);
    }
}
