/*
 * Receives the URL reported back by URL handling and loads it into the owning activity's web view,
 * but only when that URL is non-empty.
 */
package com.c3733.sdk.core.ui.webview;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.util.UrlResultCallback;

final class UrlCallback implements UrlResultCallback {
    private UrlLoadClient client;

    UrlCallback(UrlLoadClient client) {
        this.client = client;
    }

    @Override
    public final void onResult(String url) {
        // An empty or null result leaves the current page unchanged.
        if (!CryptoUtil.isEmpty(url)) {
            client.activity.webView.loadUrl(url);
        }
    }
}
