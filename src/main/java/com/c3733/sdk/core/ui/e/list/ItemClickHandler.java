/*
 * Routes the two clicks of one list row to the adapter's listener: the action button opens a new
 * RebatePagerView, and a tap on the row body asks for the detail of the record at this handler's
 * position.
 */
package com.c3733.sdk.core.ui.e.list;

import com.c3733.sdk.core.network.model.OrderItem;
import com.c3733.sdk.core.ui.listing.ItemActionListener;
import com.c3733.sdk.core.ui.listing.RebatePagerView;

final class ItemClickHandler implements ItemActionListener {
    private int position;
    private RecordListAdapter adapter;

    ItemClickHandler(RecordListAdapter recordListAdapter, int i) {
        this.adapter = recordListAdapter;
        this.position = i;
    }

    @Override
    public final void onActionClick() {
        if (this.adapter.itemListener != null) {
            this.adapter.itemListener.showView(new RebatePagerView(this.adapter.context, this.adapter.itemListener));
        }
    }

    @Override
    public final void onItemClick() {
        if (this.adapter.itemListener != null) {
            // The record is read from the adapter's list at click time, so the stored position
            // must still be in range for that list.
            this.adapter.itemListener.showDetail(((OrderItem) this.adapter.records.get(this.position)).id, ((OrderItem) this.adapter.records.get(this.position)).extra);
        }
    }
}
