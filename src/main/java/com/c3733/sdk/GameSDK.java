package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.crash.CrashManager;
import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.widget.SplashScreen;

/**
 * The SDK's entry point: a game calls init once with its activity. The contexts are kept before
 * anything else runs, because SdkConfigStore captures the application context when it loads.
 */
public final class GameSDK {

    private static final GameSDK instance = new GameSDK();

    private Context context;
    private Activity activity;
    private InitListener initListener;

    private GameSDK() {
    }

    public static GameSDK defaultSDK() {
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    public Activity getActivityContext() {
        return this.activity;
    }

    public InitListener getInitListener() {
        return this.initListener;
    }

    /**
     * Keeps the contexts, installs crash capture and sends the crashes saved earlier, shows the
     * splash and sends the init request; the result reaches the listener through CoreApi (success)
     * or SDKUtil (failure).
     */
    public void init(Activity activity, InitListener listener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.initListener = listener;
        CoreApi.start();

        CrashManager crashManager = CrashManager.getInstance();
        crashManager.init();
        crashManager.uploadCrashes();

        new SplashScreen(activity).show();
        ApiClient.init(null);
    }

    /**
     * Tells the game how the start ended.
     */
    public interface InitListener {
        void onInitSuccess();

        void onInitFailure(String message);
    }
}
