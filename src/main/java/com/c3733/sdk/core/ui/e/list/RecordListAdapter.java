/*
 * Feeds a list view with one row per record, or a single placeholder row when the list is null or
 * empty. getCount picks the mode and stores it in a flag that getView reads, so getView relies on
 * getCount having run first. Each data row gets a reused or new RecordItemView, bound to its
 * record and to a new ItemClickHandler that carries the row's position.
 */
package com.c3733.sdk.core.ui.e.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.network.model.OrderItem;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.ui.listing.RecordItemView;
import com.c3733.sdk.core.widget.EmptyDataView;

import java.util.List;

public final class RecordListAdapter extends BaseAdapter {
    /**
     * These fields are package-visible so that ItemClickHandler can reach the context, the
     * listener and the records.
     */
    Context context;
    ItemListener itemListener;
    List records;
    private boolean showEmpty;

    public RecordListAdapter(Context context, ItemListener itemListener, List list) {
        this.context = context;
        this.itemListener = itemListener;
        this.records = list;
    }

    @Override
    public final int getCount() {
        if (this.records == null || this.records.isEmpty()) {
            this.showEmpty = true;
            return 1;
        }
        this.showEmpty = false;
        return this.records.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (this.showEmpty) {
            EmptyDataView emptyDataView = new EmptyDataView(this.context);
            emptyDataView.setMessage(StringRes.emptyRecordsText);
            return emptyDataView;
        }
        // Only a RecordItemView is reused, so the placeholder built in the empty case is never
        // rebound as a data row.
        RecordItemView recordItemView = (view == null || !(view instanceof RecordItemView)) ? new RecordItemView(this.context) : (RecordItemView) view;
        recordItemView.setRecord((OrderItem) this.records.get(i));
        recordItemView.setActionListener(new ItemClickHandler(this, i));
        return recordItemView;
    }
}
