/*
 * Shows one paged list of OrderItem records with a strip of filter tabs: an all tab and three
 * typed tabs, each backed by its own list and RecordListAdapter. The constructor builds the four
 * lists and adapters, selects the all tab, attaches refresh and load-more listeners and requests
 * page 1. PageLoadCallback then fills the lists, toggles the typed tabs and advances pageIndex. A
 * tab click only swaps which adapter the shared ScrollListView shows, so switching tabs sends no
 * request. The list's scroll position is saved on detach and restored on attach.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.ui.e.list.RecordListAdapter;
import com.c3733.sdk.core.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分类 Tab 切换的列表视图
 *
 * <p>Tab 状态：
 * <ul>
 *   <li>默认态（未选中）：灰底</li>
 *   <li>激活态（选中）：白底 + 描边</li>
 * </ul>
 */
@SuppressLint("ResourceAsColor")
public final class TabbedListView extends BaseView implements View.OnClickListener {
    /** 每页加载数量 */
    private int pageSize = 20;

    // ========== 成员变量 ==========
    private ItemListener host;
    /**
     * Its visibility is never changed here, unlike the three typed tabs, which PageLoadCallback
     * shows or hides.
     */
    private TextView tabAll;
    /**
     * Package-visible so PageLoadCallback can show or hide the typed tabs and the strip.
     */
    TextView tabType3;
    TextView tabType2;
    TextView tabType1;
    View tabScroller;
    /** 当前页码，从1开始递增 */
    int pageIndex = 1;
    /** 列表滚动位置（保存/恢复） */
    private int savedPosition;
    /**
     * Pixel offset of the first visible row's top from the list's top, usually zero or negative;
     * it is restored together with savedPosition.
     */
    private int savedOffset;
    private Context context;

    public TabbedListView(Context context, ItemListener listener) {
        super(context);
        this.context = context;
        this.host = listener;

        // 初始化 Tab 数据
        allItems = new ArrayList<>();
        items3 = new ArrayList<>();
        items2 = new ArrayList<>();
        items1 = new ArrayList<>();

        // 初始化 Adapter
        allAdapter = new RecordListAdapter(context, host, allItems);
        // Each adapter wraps its own list object. PageLoadCallback clears and refills these lists
        // in place, and the adapters pick up the change after notifyDataSetChanged.
        adapter3 = new RecordListAdapter(context, host, items3);
        adapter2 = new RecordListAdapter(context, host, items2);
        adapter1 = new RecordListAdapter(context, host, items1);

        // 默认选中全部
        selectTab(tabAll, allAdapter);

        // 设置列表监听
        listView.setOnRefreshListener(new ListRefreshListener(this));
        // This line and the selectTab call above use listView and the tabs, which only buildLayout
        // creates, so buildLayout must have run before the constructor body.
        listView.setOnLoadMoreListener(new ListLoadMoreListener(this));

        // 加载第一页
        pageIndex = 1;
        // The first request; pageIndex was just reset to 1, so the callback treats this as page 1
        // and clears the lists before filling them.
        loadPage(pageIndex);
    }

    // ========== Tab 数据列表 ==========
    /** 全部数据列表 */
    List allItems;
    /** 类型3列表 */
    List items3;
    /** 类型2列表 */
    List items2;
    /** 类型1列表 */
    List items1;

    // ========== Adapter ==========
    /** 全部列表适配器 */
    RecordListAdapter allAdapter;
    /** 类型3列表适配器 */
    RecordListAdapter adapter3;
    /** 类型2列表适配器 */
    RecordListAdapter adapter2;
    /** 类型1列表适配器 */
    RecordListAdapter adapter1;

    // ========== Tab 创建 ==========
    /**
     * 创建 Tab TextView
     * <p>默认态灰底，激活态白底带描边
     */
    private TextView createTab(String text, LinearLayout parent) {
        // The initial color passed here is replaced by the ColorStateList on the next line.
        TextView textView = ViewFactory.createTextView(this.getContext(), text, -104960, getPixelWith750(26));
        // ColorStateList uses the first state set that matches. A selected tab gets the first
        // color, and the empty set, listed last, matches every other case; if the empty set came
        // first, it would always match.
        textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, new int[0]},
                new int[]{-104960, -14145236}));
        StateListDrawable bg = new StateListDrawable();
        // The same order rule applies here: the stroked selected background must come before the
        // catch-all filled one.
        bg.addState(new int[]{android.R.attr.state_selected}, DrawableUtils.strokeRoundRect(Color.WHITE, getPixelWith750(28), DimenUtils.dpToPx(1.0F), -104960));
        bg.addState(new int[0], DrawableUtils.roundRect(-855052, getPixelWith750(28)));
        textView.setBackgroundDrawable(bg);
        textView.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
        textView.setSelected(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right margin only, so the margin spaces the tabs apart and the container padding covers
        // the outer edges.
        params.setMargins(0, 0, getPixelWith750(20), 0);
        parent.addView(textView, params);
        return textView;
    }

    // ========== 分页加载 ==========
    /**
     * 加载指定页的数据
     * 
     * @param page 页码
     */
    void loadPage(int page) {
        // Each call creates a callback bound to this view and to page, so the response is handled
        // against the page that was requested.
        ApiClient.requestList(page, pageSize,
                1, new PageLoadCallback(this, page));
    }

    // ========== Tab 选中管理 ==========
    /**
     * 切换 Tab 选中状态
     * @param selectedTab 选中的 Tab
     * @param adapter 对应的 Adapter
     */
    private void selectTab(TextView selectedTab, RecordListAdapter adapter) {
        // All four tabs are cleared first, so exactly one tab shows as selected, whichever was
        // active before.
        tabAll.setSelected(false);
        tabType3.setSelected(false);
        tabType2.setSelected(false);
        tabType1.setSelected(false);
        selectedTab.setSelected(true);
        listView.setAdapter(adapter);
        // Refreshes the newly attached adapter so it draws the current contents of its list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void bindEvents() {
        tabAll.setOnClickListener(this);
        tabType1.setOnClickListener(this);
        tabType3.setOnClickListener(this);
        tabType2.setOnClickListener(this);
    }

    @Override
    protected final void buildLayout(Context context) {
        this.setBackgroundColor(Color.WHITE);

        // 顶部标题栏
        RelativeLayout titleBar = new RelativeLayout(context);
        // The bar's id lets the tab strip be placed BELOW it.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(Color.WHITE);
        this.addView(titleBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92)));
        // The label fills the bar so its text is centred in it.
        titleBar.addView(ViewFactory.createTextView(context, StringRes.listTitle, Color.BLACK,
                Gravity.CENTER, true, getPixelWith750(32)), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, dividerParams);

        HorizontalScrollView tabScrollView = new HorizontalScrollView(this.getContext());
        tabScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout tabContainer = new LinearLayout(this.getContext());
        tabContainer.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
        tabAll = this.createTab(StringRes.tabAllText, tabContainer);
        tabType3 = this.createTab(StringRes.tabType3Text, tabContainer);
        tabType2 = this.createTab(StringRes.tabType2Text, tabContainer);
        tabType1 = this.createTab(StringRes.tabType1Text, tabContainer);
        tabScrollView.addView(tabContainer);
        tabScroller = tabScrollView;
        // The id lets the list be placed BELOW the strip.
        tabScroller.setId(tabScroller.hashCode());
        // The tab strip starts as GONE. PageLoadCallback shows it only once at least one typed
        // list has items.
        tabScroller.setVisibility(View.GONE);
        RelativeLayout.LayoutParams tabScrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The strip sits under the title bar, and the list below uses the same rule against the strip.
        tabScrollParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        this.addView(tabScroller, tabScrollParams);

        // 列表
        listView = new ScrollListView(context);
        listView.setId(listView.hashCode());
        // Dividers and the pressed-row highlight are both turned off for the list.
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // With clipToPadding off, rows can draw into the list's padding area while scrolling.
        listView.setClipToPadding(false);
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewParams.addRule(RelativeLayout.BELOW, tabScroller.getId());
        this.addView(listView, listViewParams);
    }

    // ========== ScrollListView 引用 ==========
    ScrollListView listView;
    
    @Override
    protected final void afterBuild(Context context) {
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listView != null) {
            // Restores the position saved on detach; on the first attach both values are 0, so the
            // list starts at the top.
            listView.setSelectionFromTop(savedPosition, savedOffset);
        }
    }

    @Override
    public final void onClick(View view) {
        // Each tab maps to its own adapter; clicks from any other view are ignored.
        if (view == tabAll) {
            selectTab(tabAll, allAdapter);
            return;
        }

        if (view == tabType3) {
            selectTab(tabType3, adapter3);
            return;
        }

        if (view == tabType2) {
            selectTab(tabType2, adapter2);
            return;
        }

        if (view == tabType1) {
            selectTab(tabType1, adapter1);
            return;
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listView != null) {
            // For example, if item 7 is the first visible row and its top is 40 pixels above the
            // list, this saves 7 and -40, and onAttachedToWindow scrolls item 7 back to that
            // offset.
            this.savedPosition = listView.getFirstVisiblePosition();
            View childView = listView.getChildAt(0);
            // With no rows on screen, the offset is saved as 0.
            this.savedOffset = childView == null ? 0 : childView.getTop();
        }
    }
}
