/*
 * Applies one page of the order-list reply to FilteredListView. Rows from the "list" array become
 * OrderDetail objects. Page 1 replaces the owner's items and later pages append to them. The
 * result also decides the load-more state and whether pageNumber advances. A transport failure
 * hides the list behind the retry text in emptyView.
 */
package com.c3733.sdk.core.ui.listing;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.OrderDetail;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分页加载回调：处理 API 响应
 */
final class PagedLoadCallback extends HttpCallback {
    /**
     * Page this callback was created for. It is fixed at request time and used instead of
     * owner.pageNumber to tell a first load from a later one.
     */
    private int requestedPage;
    private FilteredListView owner;

    PagedLoadCallback(FilteredListView owner, int page) {
        this.owner = owner;
        this.requestedPage = page;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        owner.listView.stopRefresh(); // 结束刷新
        owner.emptyView.setVisibility(View.INVISIBLE); // 隐藏空视图
        owner.listView.setVisibility(View.VISIBLE); // 显示列表视图
        List arrayList = new ArrayList();
        if (response.isSuccess()) {
            try {
                JSONArray jArray = response.getJsonArray("list"); // 获取响应数据
                if (jArray != null) {
                    int len = jArray.length();
                    for (int i = 0; i < len; i++) {
                        arrayList.add(new OrderDetail(jArray.getJSONObject(i))); // 解析 JSON 数组
                    }
                    // Clearing happens only once the whole array parsed, so a parse error keeps
                    // the old rows.
                    if (requestedPage == 1) {
                        owner.items.clear(); // 首次加载清空现有数据
                    }
                    // Example: page 1 with 10 rows clears the list, adds 10 and moves pageNumber
                    // to 2. Page 2 with 0 rows then takes the showNoMoreData branch, and
                    // pageNumber stays 2.
                    if (arrayList.size() > 0) {
                        owner.items.addAll(arrayList); // 添加新数据
                        // Incremented from the current value, not set from requestedPage, so
                        // reloading page 1 relies on pageNumber having been reset to 1 first, as
                        // FilteredListView.onClick does.
                        owner.pageNumber++; // 页码加1
                        owner.listView.setNoMoreData(false); // 结束加载更多
                    } else if (requestedPage == 1) {
                        owner.listView.disableLoadMore(); // 首页无数据，关闭加载更多
                    } else {
                        owner.listView.showNoMoreData(); // 标记为无更多数据
                    }
                    owner.adapter.notifyDataSetChanged(); // 通知适配器刷新列表
                }
            } catch (JSONException e) {
                AppLogger.logException(e); // 记录 JSON 解析错误
            }
        } else {
            CryptoUtil.showToast(response.getMessage()); // 显示错误信息
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorResponse) {
        if (!TextUtils.isEmpty(errorResponse)) {
            CryptoUtil.showToast(errorResponse); // 显示错误详情
        }
        owner.listView.stopRefresh(); // 结束刷新
        // pageNumber is left as is; the retry tap on emptyView resets it.
        owner.listView.setVisibility(View.INVISIBLE); // 隐藏列表视图
        owner.emptyView.setVisibility(View.VISIBLE); // 显示空视图
        owner.emptyView.setText((errorResponse != null ? errorResponse : "") + "\n" + StringRes.retryHint); // 显示错误提示
    }
}
