/*
 * Methods take no arguments, so each row needs its own listener instance.
 */
package com.c3733.sdk.core.ui.listing;

/**
 * Taps of a RecordItemView: its button, or the row itself.
 */
public interface ItemActionListener {
    void onActionClick();

    void onItemClick();
}
