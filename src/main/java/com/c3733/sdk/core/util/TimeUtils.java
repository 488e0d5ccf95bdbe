/*
 * Formats a timestamp in seconds with a given pattern, in the default time zone.
 */
package com.c3733.sdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for server timestamps, which are in seconds (a coupon's expireTime).
 */
public final class TimeUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static String formatDate(long seconds, String pattern) {
        // Converted to milliseconds first: 86400 seconds with DATE_FORMAT prints 1970-01-02 in
        // UTC.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
