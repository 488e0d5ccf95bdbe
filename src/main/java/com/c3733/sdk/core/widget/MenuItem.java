/*
 * Holds the label of one popup menu entry in a public mutable field.
 */
package com.c3733.sdk.core.widget;

/** One entry of a PopupMenuWindow. */
public final class MenuItem {
    public String text;

    public MenuItem(String text) {
        this.text = text;
    }
}
