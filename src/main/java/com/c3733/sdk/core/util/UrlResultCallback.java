/*
 * Single-method callback that UrlHandler uses for http and https links.
 */
package com.c3733.sdk.core.util;

/** Receives a link that the web view should load itself. */
public interface UrlResultCallback {
    void onResult(String url);
}
