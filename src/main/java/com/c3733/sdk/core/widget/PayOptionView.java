package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.pay.PayOption;
import com.c3733.sdk.core.ui.pay.PayOptionListener;
import com.c3733.sdk.core.ui.pay.dialog.PayConfirmDialog;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.LoadingUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;

@SuppressLint("ResourceAsColor")
public final class PayOptionView extends BaseView {
    PayOptionListener listener;
    PayOption data;
    private RelativeLayout container;
    private TextView payButton;
    private TextView descriptionView;
    private TextView actionView;
    private TextView badgeView;
    private Drawable arrowDrawable;

    public PayOptionView(Context context, PayOptionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void addListeners() {
        payButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    protected final void initView(Context context) {
        container = new RelativeLayout(context);
        container.setBackgroundDrawable(DrawableUtils.roundRect(0xFFF5F5F5, getPixelWith750(12)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = getPixelWith750(20);
        params.rightMargin = params.leftMargin;
        addView(container, params);

        payButton = ViewFactory.createText(context, StringRes.payButtonText, 0xFFFE6600, getPixelWith750(24));
        payButton.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
        int[][] state = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[]{}};
        int[] colors = new int[]{Color.WHITE, 0xFFFE6600, 0xFF909090};
        payButton.setTextColor(new ColorStateList(state, colors));
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_enabled}, DrawableUtils.strokeRoundRect(0xFFFE6600, 0xFFFE6600, getPixelWith750(8)));
        sld.addState(new int[]{}, DrawableUtils.roundRect(0xFFE4E4E4, getPixelWith750(8)));
        payButton.setBackgroundDrawable(sld);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.leftMargin = getPixelWith750(20);
        params2.rightMargin = getPixelWith750(20);
        container.addView(payButton, params2);

        actionView = ViewFactory.createText(context, StringRes.actionEnabledText, 0xFFFE6600, getPixelWith750(26));
        actionView.setPadding(getPixelWith750(20), getPixelWith750(30), getPixelWith750(20), getPixelWith750(30));
        actionView.setBackgroundDrawable(DrawableUtils.strokeRect(Color.TRANSPARENT, 0xFFE5E5E5));
        arrowDrawable = ResourceUtils.getDrawable("arrow_right_orange");
        arrowDrawable.setBounds(0, 0, getPixelWith750(20), getPixelWith750(20));
        actionView.setCompoundDrawablePadding(getPixelWith750(10));
        actionView.setCompoundDrawables(null, null, arrowDrawable, null);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(actionView, params3);

        RelativeLayout descriptionLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.RIGHT_OF, payButton.getId());
        params4.addRule(RelativeLayout.LEFT_OF, actionView.getId());
        container.addView(descriptionLayout, params4);
        descriptionView = ViewFactory.createText(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setMaxLines(2);
        descriptionView.setPadding(0, 0, getPixelWith750(20), 0);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        descriptionLayout.addView(descriptionView, params5);

        badgeView = ViewFactory.createText(context, StringRes.badgeText, Color.WHITE, getPixelWith750(16));
        badgeView.setVisibility(View.GONE);
        badgeView.setBackgroundDrawable(DrawableUtils.roundRect(0xFFB1B1B1, getPixelWith750(17)));
        badgeView.setPadding(getPixelWith750(0), getPixelWith750(0), getPixelWith750(0), getPixelWith750(0));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(getPixelWith750(88), getPixelWith750(34));
        params6.addRule(RelativeLayout.CENTER_VERTICAL);
        params6.addRule(RelativeLayout.ALIGN_RIGHT, descriptionView.getId());
        descriptionLayout.addView(badgeView, params6);
    }

    public final void bind(PayOption originData) {
        if (originData == null) {
            setVisibility(View.GONE);
            return;
        }
        if (originData.showBadge) {
            badgeView.setVisibility(View.VISIBLE);
            descriptionView.setPadding(0, 0, getPixelWith750(108), 0);
        } else {
            badgeView.setVisibility(View.GONE);
            descriptionView.setPadding(0, 0, getPixelWith750(20), 0);
        }
        actionView.setEnabled(originData.status == 1);
        switch (originData.status) {
            case 1:
                actionView.setText(StringRes.actionEnabledText);
                actionView.setTextColor(0xFFFE6600);
                actionView.setCompoundDrawables(null, null, arrowDrawable, null);
                payButton.setEnabled(true);
                break;
            case 2:
                actionView.setText(StringRes.actionDisabledText);
                actionView.setTextColor(Color.GRAY);
                actionView.setCompoundDrawables(null, null, null, null);
                payButton.setEnabled(false);
                break;
            default:
                actionView.setText(StringRes.actionUnavailableText);
                actionView.setTextColor(Color.GRAY);
                actionView.setCompoundDrawables(null, null, null, null);
                payButton.setEnabled(false);
                break;
        }
        this.data = originData;
        descriptionView.setText(data.description);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        if (v == payButton) {
            PayConfirmDialog dialog = new PayConfirmDialog(getContext(), data, 0, new PayDialogCallback(this));
            dialog.show();
        } else if (v == actionView && listener != null) {
            LoadingUtil.showLoading(getContext());
            ApiClient.requestPay(String.valueOf(data.id), new PayRequestCallback(this));
        }
    }
}
