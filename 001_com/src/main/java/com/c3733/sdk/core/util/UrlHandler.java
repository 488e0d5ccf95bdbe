package com.c3733.sdk.core.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;

/** What the SDK's pages do with a link: web links come back to be loaded, other schemes go to the system. */
public final class UrlHandler {
    private UrlHandler() {
    }

    public static void handle(WebView view, String url, UrlResultCallback callback) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            callback.onResult(url);
            return;
        }
        try {
            Intent intent;
            if ("intent".equalsIgnoreCase(scheme)) {
                // a page may only start what a browser could: no explicit component
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            view.getContext().startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            AppLogger.logException(e);
        }
    }
}
