/*
 * Static builders for text, image, button, progress and web views. Each one sets a new generated
 * id and the given styling, and the aliases (createText, createStyledTextView, createImage)
 * forward unchanged. Text sizes are raw pixels, so callers pass values already scaled, usually
 * with DimenUtils.scale.
 */
package com.c3733.sdk.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.ResourceUtils;

/**
 * Builds the SDK's views in code. Every view made here gets a generated id, so RelativeLayout rules
 * that name it take effect. Sizes are in pixels.
 */
public final class ViewFactory {
    private ViewFactory() {
    }

    public static TextView createTextView(Context context, String text, int color, int gravity, boolean bold, int sizePx) {
        TextView view = new TextView(context);
        // generateViewId gives an id that does not clash with resource ids, which RelativeLayout
        // rules need in order to refer to the view.
        view.setId(View.generateViewId());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        // COMPLEX_UNIT_PX uses the size as given, without the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    public static TextView createTextView(Context context, String text, int color, int sizePx) {
        // Centred and not bold by default.
        return createTextView(context, text, color, Gravity.CENTER, false, sizePx);
    }

    public static TextView createText(Context context, String text, int color, int sizePx) {
        return createTextView(context, text, color, sizePx);
    }

    public static TextView createText(Context context, String text, int color, int gravity, boolean bold, int sizePx) {
        return createTextView(context, text, color, gravity, bold, sizePx);
    }

    public static TextView createStyledTextView(Context context, String text, int color, int gravity, boolean bold, int sizePx) {
        return createTextView(context, text, color, gravity, bold, sizePx);
    }

    /** An image view showing the SDK image of that name. */
    public static ImageView createImageView(Context context, String imageName) {
        ImageView view = new ImageView(context);
        view.setId(View.generateViewId());
        // A missing image gives a null drawable, so the view shows nothing instead of failing.
        view.setImageDrawable(ResourceUtils.getDrawable(imageName));
        return view;
    }

    public static ImageView createImage(Context context, String imageName) {
        return createImageView(context, imageName);
    }

    /** A white-text button on a rounded background in the theme colour. */
    public static TextView createButton(Context context, int radiusPx, String text) {
        // The text is 30 design units scaled to the screen; the radius is already in pixels.
        TextView view = createTextView(context, text, Color.WHITE, Gravity.CENTER, false, DimenUtils.scale(30));
        view.setBackgroundDrawable(DrawableUtils.roundThemeDrawable(radiusPx));
        return view;
    }

    public static TextView createButton(Context context, int bgColor, int strokeColor, int textColor, int radiusPx, String text) {
        TextView view = createTextView(context, text, textColor, Gravity.CENTER, false, DimenUtils.scale(26));
        // This variant uses a smaller 26-unit text and a 1 dp outline in strokeColor over bgColor.
        view.setBackgroundDrawable(DrawableUtils.strokeRoundRect(bgColor, radiusPx, DimenUtils.dpToPx(1), strokeColor));
        return view;
    }

    /** A horizontal progress bar from 0 to 100. */
    public static ProgressBar createProgressBar(Context context) {
        // The horizontal style comes from the defStyleAttr argument, and a max of 100 matches the
        // 0 to 100 progress that a WebChromeClient reports.
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(View.generateViewId());
        bar.setMax(100);
        return bar;
    }

    /** A web view; javaScript turns JavaScript on (the pages' bridge needs it). */
    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createWebView(Context context, boolean javaScript) {
        WebView view = new WebView(context);
        view.setId(View.generateViewId());
        // Only the JavaScript setting is changed; the other WebSettings keep their defaults.
        view.getSettings().setJavaScriptEnabled(javaScript);
        return view;
    }
}
