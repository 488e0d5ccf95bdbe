package com.c3733.sdk.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

/**
 * A page shown inside SDKActivity: not an Activity itself, it works through the activity that hosts it.
 * Subclasses need a public no-arg constructor (SDKActivity creates them by reflection).
 */
public class BaseActivity {
    private Activity activity;

    /** Called by SDKActivity once: hands in the host activity, then runs onCreate. */
    public final void attach(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void finish() {
        this.activity.finish();
    }

    public void setPortrait() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setContentView(View view) {
        this.activity.setContentView(view);
    }

    /** The back key; a page with its own history overrides it. */
    public void goBack() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
    }
}
