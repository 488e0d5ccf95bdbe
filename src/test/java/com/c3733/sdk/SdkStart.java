/*
 * Test helper that acts as GameSDK.InitListener. run builds a new activity, clears the stored
 * user, calls GameSDK init with itself as listener, and then points SdkConfigStore's private
 * static context at the current application by reflection. The listener callbacks write result as
 * "ok" or as "failed: " plus the message, and awaitResult and waitFor poll it while idling the
 * paused main looper.
 */
package com.c3733.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.data.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test helper: starts the SDK as a game does and records the init result.
 */
public final class SdkStart implements GameSDK.InitListener {

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * volatile so that a callback that runs on another thread is seen by the polling test thread;
     * stays null until init reports.
     */
    public volatile String result;

    public static SdkStart run() throws Exception {
        // Statics outlive a test while each test is a new process with a new application: no
        // account yet, and the context that SdkConfigStore captured (in an earlier test) is this one.
        AccountManager.getInstance().userName = null;
        AccountManager.getInstance().token = null;
        SdkStart start = new SdkStart();
        GameSDK.defaultSDK().init(start.activity, start);
        // Done after init, so whatever value the field holds then is replaced with this test's
        // application.
        Field field = SdkConfigStore.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        return start;
    }

    public SdkStart awaitResult() throws Exception {
        waitFor(() -> result != null);
        return this;
    }

    @Override
    public void onInitSuccess() {
        result = "ok";
    }

    @Override
    public void onInitFailure(String message) {
        result = "failed: " + message;
    }

    /** Runs the paused main looper until the condition holds (at most about 5 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Idles the looper before each check so posted work runs first; when all 250 checks miss,
        // fail ends the test.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met");
    }
}
