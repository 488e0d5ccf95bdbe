/*
 * Receives the view id that SegmentItemView.bind copied from the SegmentItem.
 */
package com.c3733.sdk.core.widget;

/** Told the id of the segment the user picked in a SegmentedGroup. */
public interface SegmentListener {
    void onSegmentSelected(int viewId);
}
