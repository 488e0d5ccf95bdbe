/*
 * A single shared instance builds a user-agent string from the OS release, the device model and
 * the current network type. It resolves the request and upload base addresses from system
 * properties, with built-in defaults. The user agent stays fixed until refresh is called again,
 * while the addresses are re-read on each call, so a changed property takes effect on the next
 * request.
 */
package com.c3733.sdk.core.network;

import android.os.Build;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.DeviceInfo;

/**
 * Where the SDK's requests go and how it names itself. The server and upload addresses are
 * settings (system properties "c3733.server" and "c3733.upload"), read on every call.
 */
public final class SdkInfo {

    private static final String DEFAULT_SERVER = "https://api.sdk-host.example/";

    private static final String DEFAULT_UPLOAD = "https://image.sdk-host.example/upload";

    /**
     * Created eagerly when the class loads, and refresh runs in the constructor, so GameSDK's
     * context must already be available at that point.
     */
    private static final SdkInfo instance = new SdkInfo();

    private String userAgent;

    private SdkInfo() {
        refresh();
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    /**
     * Rebuilds the device part of the info (the network may have changed since the last request).
     */
    public void refresh() {
        int network = DeviceInfo.getNetworkType(GameSDK.defaultSDK().getContext());
        this.userAgent = "GameSDK/1.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; net " + network + ")";
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Always ends with "/".
     */
    public String getBaseUrl() {
        String url = System.getProperty("c3733.server", DEFAULT_SERVER);
        // Example: a property of "x/api" becomes "x/api/", so callers can append paths without
        // adding a slash.
        return url.endsWith("/") ? url : url + "/";
    }

    public String getUploadUrl() {
        return System.getProperty("c3733.upload", DEFAULT_UPLOAD);
    }

}
