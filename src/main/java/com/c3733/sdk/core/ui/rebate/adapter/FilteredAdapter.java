/*
 * Reuses RecordAdapter's list, count and ids but builds PromoCardView rows bound to OrderDetail
 * items; a row's button pushes a new RecordDetailView through the navigator.
 */
package com.c3733.sdk.core.ui.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.network.OrderDetail;
import com.c3733.sdk.core.ui.listing.PromoCardView;
import com.c3733.sdk.core.ui.listing.RecordDetailView;
import com.c3733.sdk.core.ui.rebate.ItemListener;

import java.util.List;

/**
 * Rows of the applications tab; a row's button opens the application's detail page. Also serves
 * FloatPanel, which is an ItemListener.
 */
public final class FilteredAdapter extends RecordAdapter {

    public FilteredAdapter(Context context, List items, ItemListener navigator) {
        super(context, items, navigator);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled PromoCardView is reused; the items list must hold OrderDetail objects,
        // or the cast below throws.
        PromoCardView row = convertView instanceof PromoCardView ? (PromoCardView) convertView : new PromoCardView(this.context);
        final OrderDetail detail = (OrderDetail) this.items.get(position);
        row.setData(detail);
        // The listener is set again on every bind, so a recycled row opens the record it now
        // shows.
        row.setListener(() -> this.navigator.showView(new RecordDetailView(this.context, this.navigator, detail)));
        return row;
    }
}
