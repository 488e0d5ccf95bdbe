/*
 * Two static helpers: initFailure passes a message to the game's init listener kept by GameSDK,
 * and getUpdateLibVersion reads the version code and name of this app's own package.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.Version;

/**
 * Static helpers between the SDK and the game.
 */
public final class SDKUtil {

    private SDKUtil() {
    }

    /**
     * Tells the game that init failed, with the server's or the SDK's message.
     */
    public static void initFailure(String message) {
        GameSDK.InitListener listener = GameSDK.defaultSDK().getInitListener();
        // With no listener set, the failure is dropped without a trace.
        if (listener != null) {
            listener.onInitFailure(message);
        }
    }

    /**
     * The version of the installed package the update library updates; null when it can't be read.
     */
    public static Version getUpdateLibVersion(Context context) {
        try {
            // Asks about the running app's own package name, so the version returned is the host
            // app's version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Version(info.versionCode, info.versionName);
        } catch (Exception e) {
            return null;
        }
    }
}
