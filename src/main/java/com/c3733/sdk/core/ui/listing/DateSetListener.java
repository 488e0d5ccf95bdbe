/*
 * Formats the date picked in the date dialog as year-month-day, writes it into the owning rebate
 * form's date field and stored date, and starts a rebate query only when an option is already
 * selected, with RebateQueryCallback handling the reply.
 */
package com.c3733.sdk.core.ui.listing;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;

import com.c3733.sdk.core.network.ApiClient;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private RebateFormView owner;
    DateSetListener(RebateFormView view) {
        this.owner = view;
    }
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so 1 is added; only the month is zero-padded, so month
        // index 2 and day 5 become "03" and "5".
        int m = month + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (m < 10) sb.append("0" + m);
        else sb.append(m);
        sb.append("-").append(day);
        String selected = sb.toString();
        owner.dateText.setText(selected);
        owner.selectedDate = selected;
        owner.dateText.setTextColor(Color.BLACK);
        if (owner.selectedOption != null) {
            // 日期选择完毕后，发起查询网络请求
            ApiClient.queryRebate(String.valueOf(owner.selectedOption.id), owner.selectedDate,
                    new RebateQueryCallback(owner));
        }
    }
}
