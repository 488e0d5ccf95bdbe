/*
 * Static factories that each return a new GradientDrawable or StateListDrawable, so every view can
 * get its own without shared state; colours are ARGB ints, and radii and widths are pixels.
 */
package com.c3733.sdk.core.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Shape drawables built in code: solid, stroked, gradient and per-corner rounded rectangles. */
public final class DrawableUtils {
    /** The SDK's theme colour (orange). */
    private static final int THEME_COLOR = 0xFFFE6600;

    public static Drawable roundRect(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    public static Drawable roundThemeDrawable(int radius) {
        return roundRect(THEME_COLOR, radius);
    }

    /** A rounded outline in strokeColor, filled with pressedColor while pressed (for white text). */
    public static Drawable strokeRoundRect(int strokeColor, int pressedColor, int radius) {
        StateListDrawable d = new StateListDrawable();
        // The pressed entry must come before the empty one: a StateListDrawable uses the first
        // entry that matches, and an empty state set matches every state.
        d.addState(new int[]{android.R.attr.state_pressed}, strokeRoundRect(pressedColor, radius, DimenUtils.dpToPx(1), strokeColor));
        // In the normal state the inside is transparent, with the same 1 dp outline.
        d.addState(new int[]{}, strokeRoundRect(Color.TRANSPARENT, radius, DimenUtils.dpToPx(1), strokeColor));
        return d;
    }

    public static Drawable strokeRoundRect(int fillColor, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fillColor);
        d.setCornerRadius(radius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }

    public static Drawable strokeRect(int fillColor, int strokeColor) {
        // Square corners with a one-pixel outline; unlike the pressed-state variant, this width is
        // not converted from dp.
        return strokeRoundRect(fillColor, 0f, 1, strokeColor);
    }

    /** A one-pixel solid colour, e.g. a list divider (its intrinsic height gives the divider height). */
    public static Drawable solid(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setSize(1, 1);
        return d;
    }

    /** A left-to-right gradient from startColor to endColor with rounded corners. */
    public static Drawable createGradientRoundRect(int startColor, int endColor, int radius) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * Rounded per corner, in the order top-left, bottom-left, top-right, bottom-right: (r, 0, r, 0)
     * rounds the top corners and (0, r, 0, r) the bottom ones.
     */
    public static Drawable createCornerRect(int color, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // GradientDrawable takes an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so the parameters are reordered: (r, 0, r, 0) puts r at
        // top-left and top-right.
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return d;
    }

    public static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the given
            // colour; a null drawable is ignored.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
