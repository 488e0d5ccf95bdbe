/*
 * Shows a paged list of OrderDetail entries held in the shared items list and drawn by a
 * FilteredAdapter. Both constructors build the layout and request page 1 through loadPage. Each
 * reply lands in PagedLoadCallback, which writes to items, pageNumber, listView and emptyView
 * directly through their package-visible fields. A failed load swaps the list for emptyView, and
 * tapping that view restarts from page 1. The scroll position is saved on detach and restored on
 * reattach.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.FloatViewCallback;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.ui.rebate.adapter.FilteredAdapter;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页：按页加载 OrderDetail 列表
 */
public final class FilteredListView extends BaseView implements FloatViewCallback {
    ScrollListView listView;
    TextView emptyView;
    FilteredAdapter adapter;
    /**
     * Holds the loaded rows. The callbacks mutate this list in place and then call
     * notifyDataSetChanged on the adapter built over it, so it must stay the same instance the
     * adapter was given.
     */
    List items;
    private ItemListener navigator;
    /**
     * Next page to request. It starts at 1 and PagedLoadCallback bumps it only when a page returns
     * at least one row, so an empty or failed page leaves it unchanged.
     */
    int pageNumber = 1;
    /**
     * Scroll state captured in onDetachedFromWindow. Both values stay 0 until the first detach, so
     * the first attach keeps the list at the top.
     */
    private int firstVisiblePosition;
    private int firstVisibleOffset;
    private FloatPanel floatPanel;

    public FilteredListView(Context context, ItemListener navigator) {
        super(context);
        this.navigator = navigator;
        // Must run after navigator or floatPanel is set, because buildListLayout picks the adapter
        // from them.
        buildListLayout(context); // 初始化布局
        pageNumber = 1; // 默认加载第一页
        loadPage(pageNumber); // 加载第一页数据
    }

    /**
     * Used when the page opens from a float panel. navigator stays null here, so buildListLayout
     * picks the FloatPanel-based adapter.
     */
    public FilteredListView(Context context, FloatPanel floatPanel) {
        super(context);
        this.floatPanel = floatPanel;
        buildListLayout(context); // 初始化布局
        pageNumber = 1; // 默认加载第一页
        loadPage(pageNumber); // 加载第一页数据
    }

    /**
     * 分页加载数据
     * @param page 要加载的页码
     */
    void loadPage(final int page) {
        // Each request carries its own page number into the callback, so a late reply is handled
        // as the page it asked for, not as whatever pageNumber holds by then.
        ApiClient.requestOrderList(page, new PagedLoadCallback(this, page)); // 调用API获取列表数据
    }

    /**
     * 构建视图布局
     */
    @SuppressLint("ResourceAsColor")
    private void buildListLayout(Context context) {
        setBackgroundColor(0xFFF2F2F2); // 设置整体背景色为浅灰色

        // 初始化空视图
        emptyView = ViewFactory.createTextView(context, StringRes.retryHint, 0xFF888888, getPixelWith750(26)); // 创建空视图文本
        emptyView.setVisibility(View.GONE); // 默认隐藏
        // Clicks on emptyView go to onClick, which is the retry path after a failed load.
        emptyView.setOnClickListener(this); // 设置点击事件监听器
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 文本视图填充整个父布局
        this.addView(emptyView, emptyParams);

        // 初始化列表视图
        listView = new ScrollListView(context); // 创建可滚动的列表视图
        listView.setDividerHeight(0); // 设置分隔线高度为0
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置选中颜色为透明
        listView.setClipToPadding(false); // 设置裁剪填充为false

        // 初始化数据列表
        items = new ArrayList();
        // navigator takes precedence when both are set; if neither is set, no adapter is created.
        if (navigator != null) {
            adapter = new FilteredAdapter(getContext(), items, navigator); // 从导航器打开的界面，使用 ItemListener
        } else if (floatPanel != null) {
            adapter = new FilteredAdapter(getContext(), items, floatPanel); // 从浮层打开的界面，使用 FloatPanel
        }
        listView.setAdapter(adapter); // 将适配器设置给列表视图
        listView.setOnRefreshListener(new FilteredScrollListener(this)); // 添加刷新监听器
        listView.setOnLoadMoreListener(new FilteredLoadMoreListener(this)); // 添加加载更多监听器
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 列表视图填充整个父布局
        this.addView(listView, listParams);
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
            // For example, if item 5 was shown first with its top 40px above the list edge at
            // detach, this restores it with (5, -40).
            listView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset); // 恢复列表的滚动位置
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == emptyView) {
            emptyView.setVisibility(View.INVISIBLE); // 隐藏空视图
            // PagedLoadCallback increments pageNumber from its current value, so it is reset
            // first. Without this, a retry would request whatever later page the counter had
            // reached and append to the stale rows.
            pageNumber = 1; // 重置页码
            loadPage(pageNumber); // 重新加载第一页数据
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow(); // 调用父类方法
        if (listView != null) {
            firstVisiblePosition = listView.getFirstVisiblePosition(); // 获取第一个可见项的位置
            View firstView = listView.getChildAt(0); // 获取第一个可见项的视图
            // The first child's getTop is zero or negative once it is partly scrolled out. With no
            // children, the offset falls back to 0.
            firstVisibleOffset = firstView != null ? firstView.getTop() : 0; // 获取第一个可见项的偏移量
        }
    }
}
