/*
 * Reads PNG files packed in the SDK's classpath and decodes them into bitmaps or drawables; a
 * missing or undecodable file gives null.
 */
package com.c3733.sdk.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** The SDK's images, loaded from its own classpath resources (resource/img/<name>.png). */
public final class ResourceUtils {
    private static final String IMG_DIR = "/com/c3733/sdk/core/resource/img/";

    private ResourceUtils() {
    }

    public static Drawable getDrawable(String name) {
        return getDrawable(name, ".png");
    }

    public static Drawable getDrawable(String name, String ext) {
        Bitmap bitmap = decode(name + ext);
        // Wrapped with the system Resources, so the bitmap takes the system display's density.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Bitmap getBitmap(String name) {
        return decode(name + ".png");
    }

    private static Bitmap decode(String file) {
        // The path starts with a slash, so it is resolved from the classpath root and not from
        // this class's package.
        InputStream in = ResourceUtils.class.getResourceAsStream(IMG_DIR + file);
        if (in == null) {
            AppLogger.log("missing image " + file);
            return null;
        }
        try {
            // decodeStream returns null for data it can't decode.
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing was written
            }
        }
    }
}
