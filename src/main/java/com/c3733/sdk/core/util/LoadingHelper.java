/*
 * One static call that hides whatever loading dialog LoadingUtil is showing; nothing happens when
 * none is shown.
 */
package com.c3733.sdk.core.util;

/** The coupon and pay views' name for hiding the loading dialog of LoadingUtil. */
public final class LoadingHelper {
    private LoadingHelper() {
    }

    public static void dismiss() {
        LoadingUtil.hideLoading();
    }
}
