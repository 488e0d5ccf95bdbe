/*
 * Checks a fixed list of file paths and reports whether any of them exists.
 */
package com.c3733.sdk.core.util;

import java.io.File;

/** The root check of the crash reports. */
public final class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /** True when a su binary or the Superuser app is present. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            // Stops at the first path that exists; only existence is checked, not permissions.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
