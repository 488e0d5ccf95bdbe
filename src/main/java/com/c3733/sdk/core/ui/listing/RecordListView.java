/*
 * Shows every RebateInfo record from a single request, with no paging. Unlike the paged list page,
 * all views are built in the constructor and the BaseView hooks are left empty. loadData sends the
 * request, and ListLoadCallback replaces items and refreshes the RecordAdapter through the
 * package-visible fields. A failed load shows emptyView, and tapping it calls loadData again. The
 * scroll position is saved on detach and restored on reattach.
 */
package com.c3733.sdk.core.ui.listing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.view.FloatViewCallback;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.ui.rebate.adapter.RecordAdapter;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表页：一次性加载全部 RebateInfo 列表
 */
public final class RecordListView extends BaseView implements FloatViewCallback {
    ScrollListView listView;
    TextView emptyView;
    RecordAdapter adapter;
    /**
     * The same list instance the adapter was built over; ListLoadCallback clears and refills it in
     * place before notifying the adapter.
     */
    List items;
    private ItemListener navigator;
    /**
     * Captured in onDetachedFromWindow. Both stay 0 until then, so the first attach shows the top
     * of the list.
     */
    private int firstVisiblePosition;
    private int firstVisibleOffset;

    public RecordListView(Context context, ItemListener navigator) {
        super(context);
        this.navigator = navigator;
        setBackgroundColor(0xFFF2F2F2); // 设置页面背景色为浅灰色

        // 设置空视图，用于显示无数据或加载失败时的提示信息
        emptyView = ViewFactory.createTextView(context, StringRes.retryHint, 0xFF888888, getPixelWith750(26)); // 创建空视图文本
        emptyView.setVisibility(View.GONE); // 默认情况下空视图是隐藏的
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 文本视图填充整个父布局
        this.addView(emptyView, emptyParams); // 将文本视图添加到父布局
        emptyView.setOnClickListener(this); // 设置点击事件监听器

        // 设置列表视图
        listView = new ScrollListView(context); // 创建可滚动的列表视图
        listView.setDividerHeight(0); // 设置分隔线高度为0
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置选中颜色为透明
        listView.setClipToPadding(false); // 设置裁剪填充为false
        items = new ArrayList(); // 初始化数据列表
        // this.navigator is assigned just above, so the adapter receives the value passed to the
        // constructor, which may be null.
        adapter = new RecordAdapter(getContext(), items, this.navigator); // 创建适配器，连接数据和UI
        listView.setAdapter(adapter); // 将适配器设置给列表视图
        listView.setOnRefreshListener(new ListScrollListener(this)); // 添加刷新监听器
        // Only the refresh gesture is wired; with load-more off, the list is refetched whole
        // rather than extended.
        listView.disableLoadMore(); // 该列表不分页
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 列表视图填充整个父布局
        this.addView(listView, listParams); // 将列表视图添加到父布局

        loadData(); // 加载列表数据
    }

    /**
     * 从网络加载列表数据
     */
    final void loadData() {
        // Each call creates a fresh callback. Because a reply always replaces the rows, repeated
        // calls do not pile up duplicates.
        ApiClient.requestRecordList(new ListLoadCallback(this)); // 调用 API 获取列表
    }

    @Override
    protected final void initListener() {
        // do nothing
    }

    @Override
    protected final void initView(Context context) {
        // do nothing
    }

    @Override
    protected final void afterBuild(Context context) {
        // do nothing
    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final boolean handleClose() {
        return false;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow(); // 调用父类方法
        if (listView != null) {
            // Example: item 12 with its top 30px above the edge at detach comes back as
            // setSelectionFromTop(12, -30).
            listView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset); // 恢复列表的滚动位置
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == emptyView) {
            emptyView.setVisibility(View.INVISIBLE); // 隐藏空视图
            // No page state needs resetting here, because the next reply replaces the whole list.
            loadData(); // 重新加载数据
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow(); // 调用父类方法
        if (listView != null) {
            firstVisiblePosition = listView.getFirstVisiblePosition(); // 获取第一个可见项的位置
            View firstView = listView.getChildAt(0); // 获取第一个可见项的视图
            // getChildAt(0) is null when the list has no rows, so the offset falls back to 0.
            firstVisibleOffset = firstView != null ? firstView.getTop() : 0; // 获取第一个可见项的偏移量
        }
    }
}
