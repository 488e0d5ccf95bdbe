package com.c3733.sdk.core.data;

import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;

/**
 * Receives the replies of the init, status and extra data reports. No analytics service sits
 * behind it here: an accepted report is logged.
 */
public final class DataReporter {

    private static final DataReporter instance = new DataReporter();

    private DataReporter() {
    }

    public static DataReporter getInstance() {
        return instance;
    }

    public void reportInit(ApiResponse response) {
        report("init", response);
    }

    public void reportStatus(ApiResponse response) {
        report("status", response);
    }

    public void reportExtra(ApiResponse response) {
        report("extra", response);
    }

    private void report(String kind, ApiResponse response) {
        if (response.isSuccess()) {
            AppLogger.log(kind + " reported:", String.valueOf(response.getData()));
        } else {
            AppLogger.log(kind + " report refused:", response.getMessage());
        }
    }
}
