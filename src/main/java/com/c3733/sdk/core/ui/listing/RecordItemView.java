/*
 * Builds one record row in code: a horizontal row holding a weighted text column (title, optional
 * subtitle) and a fixed-size action button, with a one-pixel divider placed below it. setRecord
 * fills the texts and enables or disables the button by the record's completion state.
 * setActionListener supplies the callback that onClick forwards to. Clicks on the button and on
 * the text column go through one shared check and are dropped when no listener is set.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.network.model.OrderItem;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;

public final class RecordItemView extends BaseView {
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionButton;
    private OrderItem record;
    private ItemActionListener actionListener;

    public RecordItemView(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // The divider is placed with RelativeLayout.BELOW, which needs this row to have an id; the
        // hash code serves as that id.
        linearLayout.setId(linearLayout.hashCode());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(getPixelWith750(32), getPixelWith750(32), getPixelWith750(26), getPixelWith750(32));
        addView(linearLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the text column all the width left after the button and its
        // margin, so long titles wrap or ellipsize instead of pushing the button out.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.weight = 1.0f;
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(this.contentLayout, contentParams);
        this.titleView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(30));
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Titles wrap to at most two lines and then end in an ellipsis; the subtitle below is held
        // to one line.
        this.titleView.setMaxLines(2);
        this.contentLayout.addView(this.titleView);
        this.subtitleView = ViewFactory.createTextView(context, "", -7303024, Gravity.LEFT, false, getPixelWith750(24));
        this.subtitleView.setPadding(0, getPixelWith750(16), 0, 0);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setMaxLines(1);
        this.contentLayout.addView(this.subtitleView);
        this.actionButton = ViewFactory.createButton(context, -104960, -104960, Color.WHITE, getPixelWith750(12), StringRes.actionText);
        this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(24));
        // The text color follows the button state. Pressed takes the first color, enabled but not
        // pressed takes the second, and disabled falls through to the empty state set. The order
        // matters because the first matching set wins.
        this.actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[0]}, new int[]{Color.WHITE, -104960, -7303024}));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Enabled buttons get the stroked rounded rectangle and disabled ones the filled one.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableUtils.strokeRoundRect(-104960, -104960, getPixelWith750(12)));
        stateListDrawable.addState(new int[0], DrawableUtils.roundRect(-855310, getPixelWith750(12)));
        this.actionButton.setBackgroundDrawable(stateListDrawable);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(getPixelWith750(124), getPixelWith750(54));
        actionButtonParams.leftMargin = getPixelWith750(20);
        linearLayout.addView(this.actionButton, actionButtonParams);
        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = getPixelWith750(32);
        dividerParams.rightMargin = getPixelWith750(26);
        dividerParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        addView(divider, dividerParams);
    }

    @Override
    protected final void initListener() {
        this.actionButton.setOnClickListener(this);
        this.contentLayout.setOnClickListener(this);
    }

    /**
     * Each bind resets the title, the subtitle's visibility and the button's state and text, so a
     * reused row keeps nothing of its previous record that is shown.
     */
    public final void setRecord(OrderItem orderItem) {
        if (orderItem == null) {
            // A null record hides the whole row and leaves the previously bound fields as they
            // were; a record shows it again.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.record = orderItem;
        this.titleView.setText(orderItem.title);
        if (!TextUtils.isEmpty(orderItem.subtitle)) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(orderItem.subtitle);
        } else {
            this.subtitleView.setVisibility(View.GONE);
        }
        // A completed record gets a disabled button with the done text, so its clicks never reach
        // onActionClick. An open record gets the enabled text.
        this.actionButton.setEnabled(!orderItem.isCompleted());
        this.actionButton.setText(orderItem.isCompleted() ? StringRes.actionDoneText : StringRes.actionEnabledText);
    }

    public final void setActionListener(ItemActionListener itemActionListener) {
        this.actionListener = itemActionListener;
    }

    @Override
    public final void onClick(View view) {
        // A click that isFastClick flags is ignored, as is any click that arrives before a
        // listener is set.
        if (isFastClick() || this.actionListener == null) {
            return;
        }
        // Only these two views register this handler in initListener; any other view passes both
        // checks and does nothing.
        if (view == this.actionButton) {
            this.actionListener.onActionClick();
        } else if (view == this.contentLayout) {
            this.actionListener.onItemClick();
        }
    }

    @Override
    protected final void initData(Context context) {
    }
}
