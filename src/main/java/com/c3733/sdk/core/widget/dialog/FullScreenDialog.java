/*
 * Uses the platform theme with no title bar and full screen; show(View) makes the given view fill
 * the window and then shows the dialog.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A dialog without title that covers the whole screen with one content view. */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, boolean cancelable) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setCancelable(cancelable);
    }

    /**
     * Each call replaces the earlier content view, so one dialog can be shown again with new
     * content.
     */
    public void show(View content) {
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show();
    }
}
