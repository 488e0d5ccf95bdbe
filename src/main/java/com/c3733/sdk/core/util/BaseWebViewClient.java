package com.c3733.sdk.core.util;

import android.webkit.WebViewClient;

/** The base of the SDK's web view clients; subclasses decide which links the page loads itself. */
public class BaseWebViewClient extends WebViewClient {
}
