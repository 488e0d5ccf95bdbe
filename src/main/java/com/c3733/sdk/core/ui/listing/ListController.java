/*
 * Builds a ScrollListView inside a plain Dialog, backed by an inner adapter over a shared item
 * list that RecordLoadCallback fills. show opens the dialog and requests the current page.
 * Load-more requests the page held in page, and refresh goes through ListRefreshHandler. Each row
 * gets this controller as its click listener, so a tap first dismisses the dialog and then passes
 * the item on.
 */
package com.c3733.sdk.core.ui.listing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.network.GoodsItem;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Option picker of the rebate form: a dialog listing the rebate's options page by page. A tapped
 * row closes the dialog and goes back through the listener.
 */
final class ListController implements GoodsClickListener, ScrollListView.OnLoadMoreListener {
    /** Package-private so RecordLoadCallback and ListRefreshHandler can update them. */
    ScrollListView view;
    /**
     * Raw list shared with the adapter. Every element must be a GoodsItem, or getView's cast
     * fails.
     */
    List items = new ArrayList();
    /**
     * The page to request next. It starts at 1 and is read whenever show or load-more fires.
     */
    int page = 1;
    BaseAdapter adapter;
    /** Icon and description of the extra last row when the first page is empty. */
    GoodsItem template;
    private final RebateInfo info;
    private final GoodsClickListener listener;
    private final Dialog dialog;

    ListController(final Context context, RebateInfo info, GoodsClickListener listener) {
        this.info = info;
        this.listener = listener;
        // The template takes the rebate's icon and uses its name as the description; id stays 0
        // and the other text fields stay null.
        this.template = new GoodsItem();
        this.template.iconUrl = info.iconUrl;
        this.template.description = info.name;
        this.adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled only when convertView is already a GoodsItemView. The listener
                // is set again on every bind.
                GoodsItemView row = convertView instanceof GoodsItemView ? (GoodsItemView) convertView : new GoodsItemView(context);
                row.setData((GoodsItem) items.get(position));
                row.setListener(ListController.this);
                return row;
            }
        };
        this.view = new ScrollListView(context);
        this.view.setDividerHeight(0);
        this.view.setBackgroundColor(0xfff5f5f5);
        this.view.setAdapter(this.adapter);
        this.view.setOnRefreshListener(new ListRefreshHandler(this));
        this.view.setOnLoadMoreListener(this);
        this.dialog = new Dialog(context);
        this.dialog.setTitle(StringRes.optionHint);
        this.dialog.setContentView(this.view);
    }

    void show() {
        this.dialog.show();
        // Every show requests the page held in page, so reopening the picker asks for that page
        // again rather than for 1.
        loadPage(this.page);
    }

    void reload(int page) {
        this.page = page;
    }

    void loadPage(int page) {
        // A new callback for each request carries its own page number, so a late reply is applied
        // to the page it asked for.
        ApiClient.getGoodsList(this.info.id, page, new RecordLoadCallback(this, page));
    }

    @Override
    public void onLoadMore() {
        loadPage(this.page);
    }

    @Override
    public void onItemClick(GoodsItem item) {
        // Dismissing before notifying means the listener runs with the picker already closed.
        this.dialog.dismiss();
        this.listener.onItemClick(item);
    }
}
