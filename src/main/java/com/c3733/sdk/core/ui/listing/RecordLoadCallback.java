/*
 * Handles the response for one page request made by ListController, and remembers which page it
 * asked for. Either outcome ends the view's loading state. Errors and unsuccessful responses show
 * a toast and leave the list unchanged. A good response is parsed into GoodsItem rows: page 1
 * replaces the controller's items while later pages append to them, the page counter moves on only
 * when rows arrived, and the adapter is told to redraw.
 */
package com.c3733.sdk.core.ui.listing;

import android.text.TextUtils;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.network.Badge;
import com.c3733.sdk.core.network.GoodsItem;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class RecordLoadCallback extends HttpCallback {
    private ListController controller;
    private int requestPage;

    RecordLoadCallback(ListController listController, int page) {
        this.controller = listController;
        this.requestPage = page;
    }

    @Override
    public final void onFailure(int statusCode, String msg) {
        // An empty message shows no toast, but loading still ends.
        if (!TextUtils.isEmpty(msg)) {
            CryptoUtil.showToast(msg);
        }
        this.controller.view.finishLoading();
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // Loading ends before the success check, so it ends on every path through this method,
        // including the rejected response and the JSON error.
        this.controller.view.finishLoading();
        List arrayList = new ArrayList();
        if (!apiResponse.isSuccess()) {
            CryptoUtil.showToast(apiResponse.getMessage());
            return;
        }
        try {
            JSONArray array = apiResponse.getJsonArray("list");
            // A missing list array skips everything below, including the adapter refresh, so the
            // screen keeps its old rows.
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    arrayList.add(new GoodsItem(array.getJSONObject(i)));
                }
                // Clearing waits until every row has parsed, so a JSON error on any row leaves the
                // old items in place.
                if (this.requestPage == 1) {
                    this.controller.items.clear();
                }
                if (arrayList.size() > 0) {
                    this.controller.items.addAll(arrayList);
                    // page moves on only when rows arrived. After an empty later page, page keeps
                    // its value, so the next call that uses it asks for that same page again.
                    this.controller.page++;
                    this.controller.view.setNoMoreData(false);
                } else if (this.requestPage == 1) {
                    this.controller.view.showEmptyView();
                } else {
                    this.controller.view.showNoMoreData();
                }
                // The extra entry is added even when page 1 is empty, and later pages are appended
                // after it. It copies icon, description and tag from the first row, or takes the
                // template with a fixed badge when there are no rows.
                if (this.requestPage == 1) {
                    // Extra entry appended to the end of the first page
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.title = StringRes.titlePrefix + StringRes.titleSuffix;
                    goodsItem.id = -1L;
                    if (arrayList.isEmpty()) {
                        goodsItem.iconUrl = this.controller.template.iconUrl;
                        goodsItem.description = this.controller.template.description;
                        Badge badge = new Badge();
                        badge.color = "#47a83a";
                        badge.text = StringRes.badgeText;
                        goodsItem.tag = badge;
                    } else {
                        GoodsItem goodsItem2 = (GoodsItem) arrayList.get(0);
                        goodsItem.iconUrl = goodsItem2.iconUrl;
                        goodsItem.description = goodsItem2.description;
                        goodsItem.tag = goodsItem2.tag;
                    }
                    this.controller.items.add(goodsItem);
                }
                this.controller.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            AppLogger.logException(e);
        }
    }
}
