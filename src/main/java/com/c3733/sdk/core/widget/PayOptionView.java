/*
 * One row in a payment list. It has a pay button on the left, an action link on the right, a
 * description of up to two lines between them, and an optional badge. bind reads a PayOption:
 * status 1 enables both buttons, and any other status disables them and changes the action text.
 * The pay button opens a PayConfirmDialog. The action link shows a loading indicator and sends a
 * pay request, whose result PayRequestCallback passes to the listener.
 */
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
    /**
     * listener and data are package-private because PayRequestCallback reads both when the request
     * finishes.
     */
    PayOptionListener listener;
    PayOption data;
    private RelativeLayout container;
    private TextView payButton;
    private TextView descriptionView;
    private TextView actionView;
    private TextView badgeView;
    /**
     * Kept so bind can put the arrow back when an option returns to status 1.
     */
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
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerParams.leftMargin = getPixelWith750(20);
        containerParams.rightMargin = containerParams.leftMargin;
        addView(container, containerParams);

        payButton = ViewFactory.createText(context, StringRes.payButtonText, 0xFFFE6600, getPixelWith750(24));
        payButton.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
        // ColorStateList uses the first state set that matches. So the order is: pressed is white,
        // otherwise enabled is orange, and the empty set (disabled) is grey.
        int[][] state = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[]{}};
        int[] colors = new int[]{Color.WHITE, 0xFFFE6600, 0xFF909090};
        payButton.setTextColor(new ColorStateList(state, colors));
        StateListDrawable sld = new StateListDrawable();
        // The same first-match rule applies here: an orange outline while enabled, and a flat grey
        // fill otherwise.
        sld.addState(new int[]{android.R.attr.state_enabled}, DrawableUtils.strokeRoundRect(0xFFFE6600, 0xFFFE6600, getPixelWith750(8)));
        sld.addState(new int[]{}, DrawableUtils.roundRect(0xFFE4E4E4, getPixelWith750(8)));
        payButton.setBackgroundDrawable(sld);
        RelativeLayout.LayoutParams payButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        payButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        payButtonParams.leftMargin = getPixelWith750(20);
        payButtonParams.rightMargin = getPixelWith750(20);
        container.addView(payButton, payButtonParams);

        actionView = ViewFactory.createText(context, StringRes.actionEnabledText, 0xFFFE6600, getPixelWith750(26));
        actionView.setPadding(getPixelWith750(20), getPixelWith750(30), getPixelWith750(20), getPixelWith750(30));
        actionView.setBackgroundDrawable(DrawableUtils.strokeRect(Color.TRANSPARENT, 0xFFE5E5E5));
        arrowDrawable = ResourceUtils.getDrawable("arrow_right_orange");
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // arrow would have no size.
        arrowDrawable.setBounds(0, 0, getPixelWith750(20), getPixelWith750(20));
        actionView.setCompoundDrawablePadding(getPixelWith750(10));
        actionView.setCompoundDrawables(null, null, arrowDrawable, null);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(actionView, actionParams);

        // The description sits in its own layout between the pay button and the action link, so
        // the badge can be right-aligned over the description area.
        RelativeLayout descriptionLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descriptionLayoutParams.addRule(RelativeLayout.RIGHT_OF, payButton.getId());
        descriptionLayoutParams.addRule(RelativeLayout.LEFT_OF, actionView.getId());
        container.addView(descriptionLayout, descriptionLayoutParams);
        descriptionView = ViewFactory.createText(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setMaxLines(2);
        descriptionView.setPadding(0, 0, getPixelWith750(20), 0);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descriptionLayout.addView(descriptionView, descriptionParams);

        badgeView = ViewFactory.createText(context, StringRes.badgeText, Color.WHITE, getPixelWith750(16));
        // Hidden until bind receives an option with showBadge set.
        badgeView.setVisibility(View.GONE);
        badgeView.setBackgroundDrawable(DrawableUtils.roundRect(0xFFB1B1B1, getPixelWith750(17)));
        badgeView.setPadding(getPixelWith750(0), getPixelWith750(0), getPixelWith750(0), getPixelWith750(0));
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(getPixelWith750(88), getPixelWith750(34));
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, descriptionView.getId());
        descriptionLayout.addView(badgeView, badgeParams);
    }

    /**
     * A null option hides the whole row and leaves the earlier data in place. Otherwise every
     * widget is reset from the option, so reused rows show no state from the previous option.
     */
    public final void bind(PayOption originData) {
        if (originData == null) {
            setVisibility(View.GONE);
            return;
        }
        if (originData.showBadge) {
            badgeView.setVisibility(View.VISIBLE);
            // The right padding of 108 is the badge width of 88 plus a 20 gap, which keeps text
            // clear of the badge. Without the badge it falls back to 20.
            descriptionView.setPadding(0, 0, getPixelWith750(108), 0);
        } else {
            badgeView.setVisibility(View.GONE);
            descriptionView.setPadding(0, 0, getPixelWith750(20), 0);
        }
        // Example: status 2 disables the action link and the pay button, shows the disabled text
        // and removes the arrow. Any status other than 1 or 2 does the same with the unavailable
        // text.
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
        // onClick relies on this stored option for the dialog and for the request id.
        this.data = originData;
        descriptionView.setText(data.description);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View v) {
        // Repeated taps within the base class's fast-click window are ignored, which avoids
        // opening two dialogs or sending two requests.
        if (isFastClick()) {
            return;
        }
        if (v == payButton) {
            // The confirm dialog gets the bound option and a callback that holds this view.
            PayConfirmDialog dialog = new PayConfirmDialog(getContext(), data, 0, new PayDialogCallback(this));
            dialog.show();
        } else if (v == actionView && listener != null) {
            LoadingUtil.showLoading(getContext());
            // The loading indicator shown here is dismissed in both PayRequestCallback paths. The
            // option id is sent as a decimal string.
            ApiClient.requestPay(String.valueOf(data.id), new PayRequestCallback(this));
        }
    }
}
