/*
 * Handles the response to one list-page request from TabbedListView and writes the result straight
 * into that view's package-visible fields. It remembers the page it was created for, so page 1
 * replaces all four lists while later pages append to them. A successful non-empty page advances
 * pageIndex. Both callbacks first end the list's loading state; failures and unsuccessful
 * responses only show a toast.
 */
package com.c3733.sdk.core.ui.listing;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 列表页加载回调
 * 
 * <p>处理 onSuccess/onFailure，数据解析、Tab 分组、UI 更新、分页逻辑
 */
final class PageLoadCallback extends HttpCallback {
    /**
     * The view whose lists, tabs, adapters and pageIndex this callback changes.
     */
    private TabbedListView outer;
    /**
     * The page this request was made for; it decides between replacing and appending, and between
     * the empty view and the no-more-data state.
     */
    private int page;

    PageLoadCallback(TabbedListView outer, int page) {
        super();
        this.outer = outer;
        this.page = page;
    }

    @Override
    public final void onFailure(int statusCode, String msg) {
        // An empty message shows no toast, but loading still ends below.
        if (!TextUtils.isEmpty(msg)) {
            CryptoUtil.showToast(msg);
        }
        outer.listView.finishLoading();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Called before any check, so the loading state ends even when the response is
        // unsuccessful, has no list or fails to parse.
        outer.listView.finishLoading();

        if (response.isSuccess()) {
            try {
                JSONArray listArray = response.getJsonArray("list");
                // A missing list returns with the data, tabs and adapters left as they were.
                if (listArray == null) {
                    return;
                }

                int size = listArray.length();
                // The whole page is parsed before any list changes, so a JSONException partway
                // through leaves the data, the tabs and pageIndex unchanged.
                List pageList = new ArrayList();
                for (int i = 0; i < size; ++i) {
                    pageList.add(new OrderItem(listArray.getJSONObject(i)));
                }

                // 如果是第一页，清空数据
                if (page == 1) {
                    outer.allItems.clear();
                    outer.items1.clear();
                    outer.items2.clear();
                    outer.items3.clear();
                }

                // Each item goes into at most one typed list; any type other than 1, 2 or 3
                // appears only in allItems. For types 1, 3 and 5 in one page, items1 and items3
                // each gain one item and the type 5 item shows only under the all tab.
                for (Object obj : pageList) {
                    OrderItem item = (OrderItem) obj;
                    if (item.type == 1) {
                        outer.items1.add(item);
                        continue;
                    }
                    if (item.type == 2) {
                        outer.items2.add(item);
                        continue;
                    }
                    if (item.type != 3) continue;
                    outer.items3.add(item);
                }

                // A tab shows only while its list has items, and the
                // strip shows if any of them does.
                outer.tabType3.setVisibility(outer.items3.size() > 0 ? View.VISIBLE : View.GONE);
                outer.tabType2.setVisibility(outer.items2.size() > 0 ? View.VISIBLE : View.GONE);
                outer.tabType1.setVisibility(outer.items1.size() > 0 ? View.VISIBLE : View.GONE);
                if (outer.items3.size() > 0 || outer.items2.size() > 0 || outer.items1.size() > 0) {
                    outer.tabScroller.setVisibility(View.VISIBLE);
                } else {
                    outer.tabScroller.setVisibility(View.GONE);
                }
                // Only a non-empty page advances pageIndex, so a non-empty first page moves it
                // from 1 to 2, while an empty later page leaves it unchanged.
                if (pageList.size() > 0) {
                    outer.allItems.addAll(pageList);
                    ++outer.pageIndex;
                    outer.listView.setNoMoreData(false);
                } else if (page == 1) {
                    outer.listView.showEmptyView();
                } else {
                    outer.listView.showNoMoreData();
                }
                // All four adapters are refreshed because one page can change every list,
                // whichever tab is showing.
                outer.allAdapter.notifyDataSetChanged();
                outer.adapter3.notifyDataSetChanged();
                outer.adapter2.notifyDataSetChanged();
                outer.adapter1.notifyDataSetChanged();
            } catch (JSONException e) {
                AppLogger.logException(e);
            }
        } else {
            CryptoUtil.showToast(response.getMessage());
        }
    }
}
