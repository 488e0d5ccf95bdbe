/*
 * Like ItemActionListener but without the row tap; no arguments are passed.
 */
package com.c3733.sdk.core.ui.listing;

/**
 * The apply button of a RebateItemView.
 */
public interface ItemClickListener {
    void onActionClick();
}
