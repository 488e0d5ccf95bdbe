/*
 * Adapts a raw List to list rows and reads it by position without copying it, so callers change
 * the list and then notify the adapter. getView binds each RebateInfo to a RebateItemView whose
 * button opens a RebateFormView.
 */
package com.c3733.sdk.core.ui.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.ui.listing.RebateFormView;
import com.c3733.sdk.core.ui.listing.RebateItemView;
import com.c3733.sdk.core.ui.rebate.ItemListener;

import java.util.List;

/**
 * Rows of the rebates tab; a row's apply button opens the rebate form for its rebate.
 * FilteredAdapter keeps the same list and shows other rows.
 */
public class RecordAdapter extends BaseAdapter {
    /**
     * Package-private so that FilteredAdapter can build its own rows from the same context, list
     * and navigator.
     */
    final Context context;
    final List items;
    final ItemListener navigator;

    public RecordAdapter(Context context, List items, ItemListener navigator) {
        this.context = context;
        this.items = items;
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list above that row changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled RebateItemView is reused; the list must hold RebateInfo objects, and the
        // listener is reset on each bind so it follows the row's current item.
        RebateItemView row = convertView instanceof RebateItemView ? (RebateItemView) convertView : new RebateItemView(this.context);
        final RebateInfo info = (RebateInfo) this.items.get(position);
        row.bindInfo(info);
        row.setListener(() -> this.navigator.showView(new RebateFormView(this.context, this.navigator, info)));
        return row;
    }
}
