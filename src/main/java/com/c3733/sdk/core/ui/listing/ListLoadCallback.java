/*
 * Applies the reply to RecordListView's one-shot record request. On success it parses the "list"
 * array into RebateInfo rows and replaces the owner's items with them. On transport failure it
 * hides the list and shows the retry text in emptyView. Unlike the paged callback, every
 * successful parse replaces the whole list.
 */
package com.c3733.sdk.core.ui.listing;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 列表加载回调：处理 API 响应
 */
final class ListLoadCallback extends HttpCallback {
    private RecordListView owner;

    ListLoadCallback(RecordListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        owner.listView.stopRefresh(); // 结束刷新
        // The list becomes visible even for a non-success reply; in that case its previous rows
        // stay and only a toast is shown.
        owner.emptyView.setVisibility(View.INVISIBLE); // 隐藏空视图
        owner.listView.setVisibility(View.VISIBLE); // 显示列表视图
        List arrayList = new ArrayList();
        if (response.isSuccess()) {
            try {
                JSONArray jArray = response.getJsonArray("list"); // 获取响应数据
                if (jArray != null) {
                    int len = jArray.length();
                    for (int i = 0; i < len; i++) {
                        arrayList.add(new RebateInfo(jArray.getJSONObject(i))); // 解析 JSON 数组
                    }
                    // The list is cleared only after the whole array parsed, so a JSONException
                    // midway leaves the old rows untouched. An empty array clears the list,
                    // leaving an empty but visible list rather than emptyView.
                    owner.items.clear(); // 清空当前列表数据
                    if (arrayList.size() > 0) {
                        owner.items.addAll(arrayList); // 添加新数据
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
        owner.listView.setVisibility(View.INVISIBLE); // 隐藏列表视图
        owner.emptyView.setVisibility(View.VISIBLE); // 显示空视图
        // A null errorResponse yields just a leading newline before the retry hint.
        owner.emptyView.setText((errorResponse != null ? errorResponse : "") + "\n" + StringRes.retryHint); // 显示错误提示
    }
}
