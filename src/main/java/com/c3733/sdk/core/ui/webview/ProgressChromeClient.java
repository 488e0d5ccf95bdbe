/*
 * Mirrors a web view's loading state onto its WebViewActivity, writing straight to the activity's
 * progressBar and titleView fields.
 */
package com.c3733.sdk.core.ui.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's loading progress (the bar goes away when done) and its title in the title bar. */
final class ProgressChromeClient extends WebChromeClient {
    private final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
        // Hidden from 100 up and shown for any lower value: at 40 the bar is visible and 40
        // filled, and a new load reporting low progress brings it back.
        this.activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.activity.titleView.setText(title);
    }
}
