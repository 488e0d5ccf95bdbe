/*
 * Static wrappers around SharedPreferences. Every call opens the named file in private mode from
 * the given context and reads or writes one key, so callers pass the file name each time. Writes
 * go through an editor and apply(), which updates the values in memory at once and saves them to
 * disk in the background, so a read right after a write sees the new value.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preferences file through the context it is given.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    /**
     * The file is looked up on every call; the framework keeps one instance per file name, so this
     * class holds no cache of its own.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent.
     */
    public static String readString(Context context, String file, String key) {
        return readString(context, file, key, null);
    }

    public static String readString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    /**
     * 0 when the key is absent.
     */
    public static int readInt(Context context, String file, String key) {
        return readInt(context, file, key, 0);
    }

    public static int readInt(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static long readLong(Context context, String file, String key, long def) {
        // The typed getters throw ClassCastException when the key holds another type, for example
        // a value written with write(int) and then read with readLong.
        return prefs(context, file).getLong(key, def);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        // Removing a key that is absent does nothing.
        prefs(context, file).edit().remove(key).apply();
    }
}
