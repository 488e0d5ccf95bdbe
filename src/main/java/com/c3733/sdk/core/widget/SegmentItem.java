/*
 * A plain mutable holder; SegmentItemView.bind copies both fields onto the view.
 */
package com.c3733.sdk.core.widget;

/** The data of one segment of a SegmentedGroup: its view id and its label. */
public final class SegmentItem {
    public int id;
    public String text;
}
