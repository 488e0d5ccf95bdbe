package com.c3733.sdk.core.util;

import java.io.File;

/**
 * Two roles under one name, as the code uses it: the static root check (crash reports), and the
 * data of one pay option shown by PayOptionView.
 */
public final class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /** The option's id, sent with requestPay. */
    public String id;
    /** Whether the option carries the badge. */
    public boolean showBadge;
    /** 1 enabled, 2 disabled, any other value unavailable. */
    public int status;
    public String description;

    /** True when a su binary or the Superuser app is present. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
