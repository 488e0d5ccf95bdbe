/*
 * Rebuilds a rounded-rectangle path from the current size on every draw and clips the canvas to it
 * before ImageView draws the image. The background is drawn before onDraw, so it is not clipped.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView that draws its image clipped to a rounded rectangle. */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundImageView(Context context, int cornerRadiusPx) {
        super(context);
        this.radius = cornerRadiusPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.bounds.set(0, 0, getWidth(), getHeight());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CW);
        // save and restore bracket the clip so it does not carry over into drawing after onDraw.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
