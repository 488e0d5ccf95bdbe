/*
 * The chosen entry arrives as its text alone, so entries with equal labels look the same.
 */
package com.c3733.sdk.core.widget;

/** Told which PopupMenuWindow entry the user chose. */
public interface MenuItemListener {
    void onSelected(String text);
}
