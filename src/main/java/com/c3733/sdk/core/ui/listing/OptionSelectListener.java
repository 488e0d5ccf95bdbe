/*
 * Stores the goods item tapped in the option list as the form's selected option and shows its
 * title in black. If a date is already stored, it sends the same rebate query that DateSetListener
 * sends after a date pick.
 */
package com.c3733.sdk.core.ui.listing;

import android.graphics.Color;
import android.text.TextUtils;

import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.network.GoodsItem;

final class OptionSelectListener implements GoodsClickListener {
    private RebateFormView owner;
    OptionSelectListener(RebateFormView view) {
        this.owner = view;
    }
    @Override
    public final void onItemClick(GoodsItem goodsItem) {
        owner.selectedOption = goodsItem;
        owner.optionText.setText(goodsItem.title);
        owner.optionText.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(owner.selectedDate)) {
            ApiClient.queryRebate(String.valueOf(owner.selectedOption.id), owner.selectedDate,
                    new RebateQueryCallback(owner));
        }
    }
}
