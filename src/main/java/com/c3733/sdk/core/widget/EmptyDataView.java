/*
 * Placeholder shown when a list has no data: an icon with a grey hint text below it, centred in a
 * fixed-height vertical block. It has no listeners or data loading of its own. The only thing a
 * caller can change is the message.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.view.BaseDetailView;
import com.c3733.sdk.core.view.ViewFactory;

// 空数据提示
public final class EmptyDataView extends BaseDetailView {
    private ImageView iconView;
    private TextView messageView;

    public EmptyDataView(Context context) {
        super(context);
    }

    @Override
    protected final void addListeners() {
    }

    @Override
    protected final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // AbsListView layout params let this view be added straight into a ListView. Its height is
        // 600 units on the getPixelWith750 scale.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getPixelWith750(600));
        setLayoutParams(params);

        iconView = ViewFactory.createImage(context, "ic_no_data");
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith750(320), getPixelWith750(218));
        addView(iconView, iconParams);

        // Starts with the shared empty-data hint, which setMessage can later replace.
        messageView = ViewFactory.createText(context, StringRes.emptyDataHint, 0xFFB1B1B1, getPixelWith750(22));
        messageView.setPadding(0, getPixelWith750(32), 0, 0);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(messageView, messageParams);
    }

    /**
     * Must be called after the base class has run initView, because messageView is created there.
     */
    public final void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View v) {
    }
}
