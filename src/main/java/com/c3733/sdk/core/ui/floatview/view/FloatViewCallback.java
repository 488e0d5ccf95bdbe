package com.c3733.sdk.core.ui.floatview.view;

/**
 * A page in FloatPanel answers first: true means the page handled it and the panel does nothing.
 */
public interface FloatViewCallback {
    /** Asked before the panel goes back from this page. */
    boolean handleBack();

    /** Asked before the panel closes with this page as its last. */
    boolean handleClose();
}
