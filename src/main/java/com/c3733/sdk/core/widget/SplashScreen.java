/*
 * Splash screen: a centred logo on white inside a FullScreenDialog. show displays it and schedules
 * SplashDismissTask 3000 ms later. dialog and callback are package-private so that task, which is
 * handed this object, can reach them.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.widget.dialog.FullScreenDialog;

@SuppressLint("ResourceAsColor")
public final class SplashScreen {
    FullScreenDialog dialog;
    SplashCallback callback;
    private RelativeLayout rootLayout;
    private ImageView logoView;

    public SplashScreen(Context context) {
        // The dialog is created up front. show only attaches the prepared layout to it.
        dialog = new FullScreenDialog(context, false);

        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);

        logoView = ViewFactory.createImage(context, "splash_logo");
        boolean small = DimenUtils.isSmallScreen();
        // Small screens use a 554×161 logo and others use 775×225, both before scaling.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.scale(small ? 554 : 775), DimenUtils.scale(small ? 161 : 225));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (small) {
            // On small screens, a negative top margin moves the centred logo up by the scaled
            // value of 100.
            params.topMargin = -DimenUtils.scale(100);
        }
        rootLayout.addView(logoView, params);
    }

    /**
     * Returns this so it can be chained with show.
     */
    public final SplashScreen setCallback(SplashCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void show() {
        dialog.show(rootLayout);
        // The delay runs on the root layout's message queue, starting from when show is called.
        rootLayout.postDelayed(new SplashDismissTask(this), 3000);
    }
}
