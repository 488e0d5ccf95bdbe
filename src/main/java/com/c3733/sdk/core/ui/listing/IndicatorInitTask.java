/*
 * Replays a settled scroll at offset zero, then a selection for the current item. This reuses the
 * pager callbacks instead of separate setup code.
 */
package com.c3733.sdk.core.ui.listing;

/**
 * Places the tab indicator under the current page's tab and marks that tab, once tabs are laid out.
 */
final class IndicatorInitTask implements Runnable {
    private final RebatePagerView owner;

    IndicatorInitTask(RebatePagerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int position = this.owner.pager.getCurrentItem();
        this.owner.onPageScrolled(position, 0f, 0);
        this.owner.onPageSelected(position);
    }
}
