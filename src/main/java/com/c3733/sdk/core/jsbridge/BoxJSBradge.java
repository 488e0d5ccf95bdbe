package com.c3733.sdk.core.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/** The page's "BOX" object. Its calls arrive on the web view's bridge thread, so they run on the main thread. */
public class BoxJSBradge {
    private final BoxJSInterface host;

    public BoxJSBradge(BoxJSInterface host) {
        this.host = host;
    }

    @JavascriptInterface
    public void close() {
        new Handler(this.host.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }

    /** The page that hosts the bridge. */
    public interface BoxJSInterface {
        void close();

        Context getContext();
    }
}
