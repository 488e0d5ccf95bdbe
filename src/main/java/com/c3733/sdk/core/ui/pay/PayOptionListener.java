/*
 * Implemented by a PayOptionView's owner so it can react when login is needed and when an option
 * is updated.
 */
package com.c3733.sdk.core.ui.pay;

/** The owner of a PayOptionView: told when login is needed and when an option's data changed. */
public interface PayOptionListener {
    void onLoginRequired();

    void onPayDataRefresh(PayOption data);
}
