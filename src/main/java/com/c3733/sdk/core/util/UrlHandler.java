/*
 * Sorts one link: http and https links go to the callback, and everything else is sent as an
 * ACTION_VIEW intent from the web view's context.
 */
package com.c3733.sdk.core.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/** What the SDK's pages do with a link: web links come back to be loaded, other schemes go to the system. */
public final class UrlHandler {
    private UrlHandler() {
    }

    public static void handle(WebView view, String url, UrlResultCallback callback) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Compared ignoring case; a link without a scheme has a null scheme and falls through to
        // the intent.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            callback.onResult(url);
            return;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            AppLogger.logException(e);
        }
    }
}
