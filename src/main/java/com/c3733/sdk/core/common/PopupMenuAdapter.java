package com.c3733.sdk.core.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.widget.MenuItem;

import java.util.List;

/** Rows of a PopupMenuWindow: one text per MenuItem. */
public final class PopupMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    public PopupMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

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
        TextView view = (TextView) convertView;
        if (view == null) {
            view = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.CENTER, false, DimenUtils.scale(26));
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.scale(60)));
        }
        view.setText(((MenuItem) items.get(position)).text);
        return view;
    }
}
