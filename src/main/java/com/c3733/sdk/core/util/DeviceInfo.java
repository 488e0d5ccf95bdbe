/*
 * Static helpers that read device state and don't throw from their lookups. Failures are logged
 * and a fallback is returned instead: "" for the address, a random UUID, or -1 for the network
 * type.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for the settings store and crash records.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String currentDate() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; the date follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * The wlan0 hardware address, or "" when there is none.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips every interface not named wlan0 (compared ignoring case) and any interface
                // without a hardware address.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits, joined by colons: bytes 0x0A
                    // and (byte) 0xFF give "0A:FF".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return "";
    }

    /**
     * Derived from ANDROID_ID when the device has one, so it stays the same; random otherwise.
     */
    public static String createUuid(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // A null or empty ANDROID_ID, including a failed read, gives a new random UUID on every
        // call.
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes makes a name-based (MD5) UUID, so the same ANDROID_ID always yields
        // the same string.
        return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE...), or -1 when
     * there is none or no context.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected yet also gives -1.
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            AppLogger.logException(e);
            return -1;
        }
    }
}
