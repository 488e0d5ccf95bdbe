/*
 * Static helpers that write to android.util.Log under one fixed tag: messages at debug level,
 * exceptions at error level with their stack trace.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

/**
 * The SDK's log, on the Android log under one tag.
 */
public final class AppLogger {

    private static final String TAG = "GameSDK";

    private AppLogger() {
    }

    public static void logException(Throwable e) {
        // String.valueOf prints "null" for an exception that has no message.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message, String value) {
        Log.d(TAG, message + " " + value);
    }

    public static void debug(String tag, String value) {
        Log.d(TAG, tag + ": " + value);
    }

}
