/*
 * Web view client that sends every navigation request through UrlHandler and loads only what
 * UrlHandler reports back through a UrlCallback.
 */
package com.c3733.sdk.core.ui.webview;

import android.webkit.WebView;

import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.UrlHandler;

final class UrlLoadClient extends BaseWebViewClient {
    final WebViewActivity activity;

    UrlLoadClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlHandler.handle(view, url, new UrlCallback(this));
        // Returning true stops the web view from loading the original URL itself, so a page
        // changes only through the callback.
        return true;
    }
}
