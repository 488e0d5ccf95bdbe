package com.c3733.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.core.BaseActivity;
import com.c3733.sdk.core.util.AppLogger;

/**
 * The SDK's one declared activity: it creates the page named by the extra "proxy_type" (a BaseActivity),
 * hands it this activity and passes on the lifecycle it needs.
 */
public class SDKActivity extends Activity {
    private static final String PROXY_TYPE = "proxy_type";

    private BaseActivity proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(PROXY_TYPE);
        try {
            this.proxy = Class.forName(type).asSubclass(BaseActivity.class).newInstance();
        } catch (Exception e) {
            AppLogger.logException(e);
            finish();
            return;
        }
        this.proxy.attach(this, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (this.proxy != null) {
            this.proxy.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
