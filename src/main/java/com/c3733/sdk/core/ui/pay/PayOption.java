/*
 * A plain data holder with public mutable fields and no validation; views read and write its
 * fields directly.
 */
package com.c3733.sdk.core.ui.pay;

/** The data of one pay option shown by PayOptionView. */
public final class PayOption {
    /** The option's id, sent with requestPay. */
    public String id;
    /** Whether the option carries the badge. */
    public boolean showBadge;
    /** 1 enabled, 2 disabled, any other value unavailable. */
    public int status;
    /**
     * Shown as the message of PayConfirmDialog.
     */
    public String description;
}
