/*
 * Drop-down menu anchored to a view that shows a list of MenuItem entries. Items are added one at
 * a time to a list shared with PopupMenuAdapter. A tap closes the popup and passes the chosen
 * item's text to the listener.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.common.PopupMenuAdapter;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class PopupMenuWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private int menuWidth;
    private View anchorView;
    private ListView listView;
    /**
     * The adapter is given this same list, so addItem only has to call notifyDataSetChanged.
     */
    private List items = new ArrayList();
    private PopupMenuAdapter adapter;

    private MenuItemListener listener;

    public PopupMenuWindow(View anchorView) {
        this.anchorView = anchorView;
        menuWidth = DimenUtils.scale(170);

        Context context = anchorView.getContext();
        listView = new ListView(context);
        listView.setPadding(0, DimenUtils.scale(16), 0, 0);
        listView.setBackgroundDrawable(ResourceUtils.getDrawable("bg_pay_popmenu"));
        listView.setDivider(DrawableUtils.solid(Color.WHITE));
        listView.setCacheColorHint(Color.TRANSPARENT);
        StateListDrawable selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, DrawableUtils.roundRect(0x55FF6905, DimenUtils.scale(3.0f)));
        selectorDrawable.addState(new int[]{}, DrawableUtils.roundRect(Color.TRANSPARENT, 0.0f));
        listView.setSelector(selectorDrawable);
        adapter = new PopupMenuAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setContentView(listView);
        setWidth(menuWidth);
        setHeight(DimenUtils.scale(136));
        // Being focusable and touchable outside lets a tap outside the menu close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public final void show() {
        // Shifts the menu left by two thirds of its width. For example, with a scaled width of
        // 170: -170 + 170/3 = -170 + 56 = -114, so the menu starts 114 px left of the anchor's
        // left edge.
        int xOffset = -menuWidth + menuWidth / 3;
        showAsDropDown(anchorView, xOffset, 0);
    }

    public final void addItem(MenuItem item) {
        // Null items are dropped, so every entry cast in onItemClick is a real MenuItem.
        if (item != null) {
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    public final void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu closes before the listener runs, even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.onSelected(((MenuItem) items.get(position)).text);
        }
    }
}
