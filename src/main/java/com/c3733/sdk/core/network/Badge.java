package com.c3733.sdk.core.network;

import com.c3733.sdk.core.res.StringRes;

/**
 * A short label and its colour ("#RRGGBB"). The coupon promo card hands one upward with its action.
 */
public class Badge {
    public String color;
    public String text;

    public Badge() {
    }

    private Badge(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public static Badge svipBadge() {
        return new Badge(StringRes.TITLE_SVIP, "#FFDDCA");
    }

    public static Badge normalBadge() {
        return new Badge(StringRes.TITLE_NORMAL, "#9EC7E9");
    }
}
