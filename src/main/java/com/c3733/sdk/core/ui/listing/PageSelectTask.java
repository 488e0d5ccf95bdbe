/*
 * Holds a RebatePagerView and a position as a Runnable, so the page switch can be run later; run
 * moves the owner's pager to that position.
 */
package com.c3733.sdk.core.ui.listing;

/**
 * Switches the rebate pager to one page.
 */
final class PageSelectTask implements Runnable {
    private final RebatePagerView owner;
    private final int position;

    PageSelectTask(RebatePagerView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        this.owner.pager.setCurrentItem(this.position);
    }
}
