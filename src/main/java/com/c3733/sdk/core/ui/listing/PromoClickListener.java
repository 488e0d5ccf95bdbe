/*
 * Callback for a row's action button; FilteredAdapter sets one on every bound row.
 */
package com.c3733.sdk.core.ui.listing;

/**
 * The button of a PromoCardView.
 */
public interface PromoClickListener {
    void onActionClick();
}
