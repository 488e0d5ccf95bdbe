/*
 * Keeps one static Dialog. Each show first hides the current one, then builds a new rounded dark
 * panel with a spinner and a line of text, and stores it for hideLoading. The dialog can't be
 * cancelled by the user, so it stays until hideLoading runs.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.view.ViewFactory;

/** The SDK's one loading dialog; a new show replaces the one on screen. Main thread only. */
public final class LoadingUtil {
    private static final String LOADING_TEXT = "加载中…";
    private static final String GAME_LOADING_TEXT = "正在加载游戏（%s）…";
    /**
     * The dialog on screen, or null; it holds on to its context until it is hidden.
     */
    private static Dialog dialog;

    private LoadingUtil() {
    }

    /** Shows the loading dialog over the game's activity. */
    public static void showLoading() {
        showLoading(GameSDK.defaultSDK().getActivityContext());
    }

    public static void showLoading(Context context) {
        show(context, LOADING_TEXT);
    }

    /** Shows the loading view of one game; mode 0 is the only one in use. */
    public static void showGameLoading(Context context, String gameId, int mode) {
        // gameId is put into the text as given, so a null prints "null".
        show(context, String.format(java.util.Locale.CHINA, GAME_LOADING_TEXT, gameId));
    }

    public static void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so the next show starts fresh.
            dialog = null;
        }
    }

    private static void show(Context context, String text) {
        hideLoading();
        // A dialog needs an activity window: an application context falls back to the game's activity.
        if (!(context instanceof Activity)) {
            Context activity = GameSDK.defaultSDK().getActivityContext();
            if (activity != null) {
                context = activity;
            }
        }
        // Shows nothing when neither the given context nor the game's activity exists, and the
        // dialog stays null.
        if (context == null) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(DimenUtils.scale(40), DimenUtils.scale(30), DimenUtils.scale(40), DimenUtils.scale(30));
        // 0xCC000000 is black at about 80% opacity; the corners and padding use the 750-unit
        // scale.
        content.setBackgroundDrawable(DrawableUtils.roundRect(0xCC000000, DimenUtils.scale(16)));
        content.addView(new ProgressBar(context));
        TextView label = ViewFactory.createTextView(context, text, Color.WHITE, DimenUtils.scale(26));
        label.setPadding(0, DimenUtils.scale(16), 0, 0);
        content.addView(label);

        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the rounded panel visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }
}
