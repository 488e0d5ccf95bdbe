/*
 * Converts design units to pixels using the system display metrics, and loads list-row images off
 * the main thread. Every size read goes through Resources.getSystem(), so the numbers describe the
 * whole display, not an activity window. All callers share the single ImageLoader.
 */
package com.c3733.sdk.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen sizes and the 750-unit design scale: the SDK's layouts are drawn for a screen 750 units
 * wide, so a design length becomes pixels by the ratio of the screen's short side (its width in
 * portrait) to 750. Also holds the image loader the list rows use.
 */
public final class DimenUtils {
    private static final ImageLoader IMAGE_LOADER = new ImageLoader();

    private DimenUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float scale(float designPx) {
        // Multiplies by the short side over 750: on a 1080x1920 screen, in either orientation,
        // scale(40f) is 40 * 1080 / 750 = 57.6.
        return designPx * Math.min(getScreenWidth(), getScreenHeight()) / 750f;
    }

    public static int scale(int designPx) {
        // Rounds to the nearest pixel, so scale(40) on that screen gives 58.
        return Math.round(scale((float) designPx));
    }

    public static int toPixel(int designPx) {
        return scale(designPx);
    }

    public static int dpToPx(float dp) {
        // Rounds dp times density: 1 dp is 3 pixels at density 3.0, and 2 at density 1.5, since
        // 1.5 rounds up.
        return Math.round(dp * metrics().density);
    }

    /** A screen whose width is its short side (portrait): the wide splash logo does not fit it. */
    public static boolean isSmallScreen() {
        return getScreenWidth() <= getScreenHeight();
    }

    public static ImageLoader getImageLoader() {
        return IMAGE_LOADER;
    }

    /** Loads an image URL over HTTP on a background thread and sets it on the main thread. */
    public static final class ImageLoader {
        /**
         * Three worker threads, so at most three downloads run at once and the rest wait in the
         * executor's queue.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(3);
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private ImageLoader() {
        }

        public void loadImage(final ImageView view, final String url) {
            // An empty URL returns at once and leaves the view's tag and image unchanged.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The tag marks the latest request, so a recycled row does not get an older image.
            view.setTag(url);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    if (bitmap == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the URL most recently tagged on the view is applied; a failed
                            // or undecodable download posts nothing, so the view keeps what it
                            // had.
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private static Bitmap fetch(String url) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each time out after 10 seconds. A non-200 status returns
                // null without logging, exceptions are logged and also give null, and finally
                // always disconnects.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
