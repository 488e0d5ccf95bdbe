/*
 * ListController implements it and forwards the item to its own listener.
 */
package com.c3733.sdk.core.ui.listing;

import com.c3733.sdk.core.network.GoodsItem;

/**
 * Receives the option a GoodsItemView row was tapped for.
 */
public interface GoodsClickListener {
    void onItemClick(GoodsItem item);
}
