/*
 * Builds a read-only detail screen for one order record and fills it once from an OrderDetail
 * passed to a constructor. Each constructor stores the detail and one back target, then calls
 * bindData, which writes into the child views that initView created. The layout is a vertical
 * stack: a header bar with a centred title and a back arrow, a divider, then a scrolling body
 * holding a summary card, a notice banner and labelled value rows. initListener attaches this view
 * as the back arrow's click listener, and onClick passes the tap to whichever back target the
 * constructor stored.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.data.AccountManager;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.network.OrderDetail;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.RoundImageView;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.view.BaseDetailView;
import com.c3733.sdk.core.view.ViewFactory;

/**
 * Read-only detail screen for one OrderDetail, opened either with an ItemListener or with a
 * FloatPanel.
 */
public final class RecordDetailView extends BaseDetailView {
    /**
     * The only view that gets a click listener; onClick compares the clicked view against this
     * reference by identity.
     */
    private ImageView backView;
    private ImageView iconView;
    private TextView nameView;
    private TextView subtitleView;
    /**
     * Its text colour changes only when the detail carries a non-empty statusColor; otherwise it
     * keeps the colour given in initView.
     */
    private TextView statusView;
    /**
     * Shared by two sources, the detail's own notice text and the fixed notice for state 1, so
     * bindData decides its visibility, text and possibly colour.
     */
    private TextView noticeView;
    private TextView accountView;
    private TextView gameNameView;
    private TextView roleNameView;
    private TextView amountView;
    private TextView timeView;
    private TextView serverNameView;
    private TextView remarkView;
    private TextView orderNoView;
    /**
     * Back target for the ItemListener constructor; onClick checks it before floatPanel.
     */
    private ItemListener itemListener;
    /**
     * Only bindData reads this, and it runs once per constructor, so replacing the detail later
     * would not refresh any view.
     */
    private OrderDetail detail;
    /**
     * Back target for the FloatPanel constructor; used only when itemListener is null.
     */
    private FloatPanel floatPanel;

    /**
     * Each constructor sets only one of itemListener and floatPanel, and the back click relies on
     * that.
     */
    public RecordDetailView(Context context, ItemListener itemListener, OrderDetail orderDetail) {
        // Java runs super(context) before the field assignments below, so itemListener and detail
        // are still null while the base constructor runs.
        super(context);
        this.itemListener = itemListener;
        this.detail = orderDetail;
        // bindData needs the child views, so initView must already have run inside super(context).
        bindData();
    }

    /**
     * Mirrors the first constructor but stores the FloatPanel as the back target, leaving
     * itemListener null.
     */
    public RecordDetailView(Context context, FloatPanel floatPanel, OrderDetail orderDetail) {
        super(context);
        this.floatPanel = floatPanel;
        this.detail = orderDetail;
        bindData();
    }

    /**
     * Fills every field from detail; a null detail leaves all text empty.
     */
    private void bindData() {
        if (this.detail != null) {
            // The icon URL is handed to the shared image loader from DimenUtils together with the
            // target view.
            DimenUtils.getImageLoader().loadImage(this.iconView, this.detail.iconUrl);
            this.nameView.setText(this.detail.name);
            this.subtitleView.setText(this.detail.subtitle);
            // Only a non-empty colour is parsed; Color.parseColor throws IllegalArgumentException
            // for a string it cannot read.
            if (!TextUtils.isEmpty(this.detail.statusColor)) {
                // The parsed colour stays on the view, and no later step resets it.
                this.statusView.setTextColor(Color.parseColor(this.detail.statusColor));
            }
            this.statusView.setText(this.detail.statusText);
            // The account name comes from AccountManager, not from detail.
            this.accountView.setText(AccountManager.getInstance().userName);
            // Game name and, below, order number and server name are passed to setText exactly as
            // received, with none of the empty-value handling used for role and remark.
            this.gameNameView.setText(this.detail.gameName);
            // A null or empty role name shows as blank text.
            this.roleNameView.setText(TextUtils.isEmpty(this.detail.roleName) ? "" : this.detail.roleName);
            // The amount is joined to the unit as plain text, so no formatting or rounding is
            // applied.
            this.amountView.setText(this.detail.amount + StringRes.amountUnit);
            this.orderNoView.setText(this.detail.orderNo);
            this.serverNameView.setText(this.detail.serverName);
            // An empty remark shows the placeholder string instead of a blank field.
            this.remarkView.setText(TextUtils.isEmpty(this.detail.remark) ? StringRes.emptyValue : this.detail.remark);
            // time is given in seconds
            this.timeView.setText(CryptoUtil.formatDate(this.detail.time * 1000L, "yyyy-MM-dd HH:mm:ss"));
            // An empty notice hides the banner; otherwise the text is shown as received.
            if (TextUtils.isEmpty(this.detail.notice)) {
                // GONE rather than INVISIBLE, so the hidden banner and its 20 margins take no
                // space between the card and the rows.
                this.noticeView.setVisibility(View.GONE);
            } else {
                this.noticeView.setVisibility(View.VISIBLE);
                // The banner keeps the text colour set in initView on this path; only the state 1
                // branch changes it.
                this.noticeView.setText(this.detail.notice);
            }
            // This check runs after the notice branch so that state 1 always wins: it shows the
            // fixed state notice in its own colour, even when detail.notice is empty.
            if (1 == this.detail.state) {
                // Forces the banner visible even if the branch above just hid it for an empty
                // notice.
                this.noticeView.setVisibility(View.VISIBLE);
                this.noticeView.setText(StringRes.stateNotice);
                // The colour is set only here and never changed back afterwards.
                this.noticeView.setTextColor(-10197916);
            }
        }
    }

    @Override
    protected final void initListener() {
        // Only the back arrow is wired, so no other view in this screen reaches onClick through a
        // listener set here.
        this.backView.setOnClickListener(this);
    }

    @SuppressLint({"ResourceAsColor"})
    @Override
    protected final void initView(Context context) {
        // Vertical stack: the header bar, a divider, then a scrolling body.
        setOrientation(VERTICAL);
        // The white background covers the whole screen, behind the header, divider and scroll
        // body.
        setBackgroundColor(Color.WHITE);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The title spans the full width and is centred, so it stays centred on screen whatever
        // the arrow's width.
        TextView titleView = ViewFactory.createTextView(context, StringRes.detailTitle, Color.BLACK, Gravity.CENTER, true, px(32));
        titleView.setBackgroundColor(Color.WHITE);
        // The header is px(92) tall; the arrow below uses the same height so both fill the bar.
        relativeLayout.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, px(92));
        // The back arrow sits over the left end of the full-width title inside the RelativeLayout.
        this.backView = ViewFactory.createImageView(context, "arrow_left_black");
        this.backView.setPadding(px(28), px(27), px(28), px(27));
        // With padding of 28 per side across 77 and 27 per side across 92, the drawn arrow gets 21
        // by 38 while the whole 77 by 92 area takes taps.
        relativeLayout.addView(this.backView, px(77), px(92));
        // Vertical centring applies to the header's children inside the RelativeLayout.
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(relativeLayout);
        View view = new View(context);
        view.setId(view.hashCode());
        view.setBackgroundColor(-1315861);
        // A one-unit-high full-width line that separates the header from the scrolling body.
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px(1)));
        ScrollView scrollView = new ScrollView(context);
        // The scroll view fills the remaining height; its content wraps so it can grow past the
        // screen.
        addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding of px(20) keeps the last row, the time, from sitting flush against the
        // end of the scroll.
        linearLayout.setPadding(0, 0, 0, px(20));
        // ScrollView is a FrameLayout, so its child takes FrameLayout.LayoutParams; wrap_content
        // height lets the column grow taller than the viewport and scroll.
        scrollView.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        // The summary card gets a rounded background with a radius of px(24), drawn behind its 16
        // padding on each side.
        relativeLayout2.setBackgroundDrawable(DrawableUtils.roundRect(-855310, px(24)));
        relativeLayout2.setPadding(px(16), px(16), px(16), px(16));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 20 on each side, 28 above and 10 below set the card apart from the divider
        // and from the notice or first row.
        layoutParams.setMargins(px(20), px(28), px(20), px(10));
        linearLayout.addView(relativeLayout2, layoutParams);
        // The icon needs an id for the RIGHT_OF rule that places the text block beside it.
        this.iconView = new RoundImageView(context, px(12));
        this.iconView.setId(this.iconView.hashCode());
        // The icon is a fixed 120 by 120 square, vertically centred in the card, with rounded
        // corners of px(12) from its constructor.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(px(120), px(120));
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout2.addView(this.iconView, layoutParams2);
        // This block holds name, subtitle and status; it needs its own RelativeLayout so the
        // status can align to the block's bottom-right corner.
        RelativeLayout relativeLayout3 = new RelativeLayout(context);
        relativeLayout3.setId(relativeLayout3.hashCode());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A left margin of 16 plus the RIGHT_OF rule places the text block 16 to the right of the
        // icon's edge.
        layoutParams3.leftMargin = px(16);
        layoutParams3.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout2.addView(relativeLayout3, layoutParams3);
        // The name is bold and limited to one line, ending with an ellipsis when it is too long.
        this.nameView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, px(32));
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        this.nameView.setMaxLines(1);
        relativeLayout3.addView(this.nameView);
        this.subtitleView = ViewFactory.createTextView(context, "", -9079435, Gravity.LEFT, false, px(26));
        // The right padding keeps the subtitle clear of the status label pinned to the
        // bottom-right corner.
        this.subtitleView.setPadding(0, px(16), px(100), 0);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.subtitleView.setMaxLines(1);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The subtitle is placed with a BELOW rule that points at the name view's id.
        layoutParams4.addRule(RelativeLayout.BELOW, this.nameView.getId());
        relativeLayout3.addView(this.subtitleView, layoutParams4);
        // The status label uses the short createTextView overload with only colour and size, and
        // gets its position from the rules below.
        this.statusView = ViewFactory.createTextView(context, "", -104960, px(26));
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Right and bottom parent alignment puts the status label in the corner of the text block.
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout3.addView(this.statusView, layoutParams5);
        // The notice text is centred and sits on its own filled background with 16 padding on each
        // side.
        this.noticeView = ViewFactory.createTextView(context, "", -589824, Gravity.CENTER, false, px(26));
        this.noticeView.setBackgroundColor(-657931);
        this.noticeView.setPadding(px(16), px(16), px(16), px(16));
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 20 on all sides keep the banner clear of the card above and the rows below.
        layoutParams6.setMargins(px(20), px(20), px(20), px(20));
        // Stays hidden until bindData finds a notice or state 1.
        this.noticeView.setVisibility(View.GONE);
        linearLayout.addView(this.noticeView, layoutParams6);
        // Each following row is a label with a value view 28 to its right, in the order account,
        // game, role, amount, order number, server, remark, time.
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setPadding(px(36), px(20), px(36), px(20));
        // Each label is the StringRes label text with a colon appended and is sized to its
        // content.
        linearLayout2.addView(ViewFactory.createTextView(context, StringRes.accountLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        // Right gravity with a match_parent width and a left margin of 28 makes the value fill the
        // rest of the row while its text sits against the right edge.
        this.accountView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        // A line spacing multiplier of 1.2 spaces out values that wrap onto several lines.
        this.accountView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams7.leftMargin = px(28);
        linearLayout2.addView(this.accountView, layoutParams7);
        // Each row has 36 padding at the sides and 20 above and below, so neighbouring rows are 40
        // apart.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout3.setPadding(px(36), px(20), px(36), px(20));
        linearLayout3.addView(ViewFactory.createTextView(context, StringRes.gameNameLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        this.gameNameView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        this.gameNameView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams8.leftMargin = px(28);
        linearLayout3.addView(this.gameNameView, layoutParams8);
        linearLayout.addView(linearLayout3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout4 = new LinearLayout(context);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout4.setPadding(px(36), px(20), px(36), px(20));
        linearLayout4.addView(ViewFactory.createTextView(context, StringRes.roleNameLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        this.roleNameView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        this.roleNameView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams9.leftMargin = px(28);
        linearLayout4.addView(this.roleNameView, layoutParams9);
        linearLayout.addView(linearLayout4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout5 = new LinearLayout(context);
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout5.setPadding(px(36), px(20), px(36), px(20));
        linearLayout5.addView(ViewFactory.createTextView(context, StringRes.amountLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        this.amountView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        this.amountView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams10.leftMargin = px(28);
        linearLayout5.addView(this.amountView, layoutParams10);
        linearLayout.addView(linearLayout5, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout6 = new LinearLayout(context);
        linearLayout6.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout6.setPadding(px(36), px(20), px(36), px(20));
        linearLayout6.addView(ViewFactory.createTextView(context, StringRes.orderNoLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        this.orderNoView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        this.orderNoView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams11.leftMargin = px(28);
        linearLayout6.addView(this.orderNoView, layoutParams11);
        linearLayout.addView(linearLayout6, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout7 = new LinearLayout(context);
        linearLayout7.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout7.setPadding(px(36), px(20), px(36), px(20));
        linearLayout7.addView(ViewFactory.createTextView(context, StringRes.serverNameLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        // The server name value view is built like the others but without a setLineSpacing call.
        this.serverNameView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams12.leftMargin = px(28);
        linearLayout7.addView(this.serverNameView, layoutParams12);
        linearLayout.addView(linearLayout7, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout8 = new LinearLayout(context);
        linearLayout8.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout8.setPadding(px(36), px(20), px(36), px(20));
        // An empty remark is shown with the placeholder text from bindData rather than left blank.
        linearLayout8.addView(ViewFactory.createTextView(context, StringRes.remarkLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        this.remarkView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        this.remarkView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams13.leftMargin = px(28);
        linearLayout8.addView(this.remarkView, layoutParams13);
        linearLayout.addView(linearLayout8, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout9 = new LinearLayout(context);
        linearLayout9.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout9.setPadding(px(36), px(20), px(36), px(20));
        // The time row is added last, so it sits at the bottom of the scrolling column.
        linearLayout9.addView(ViewFactory.createTextView(context, StringRes.timeLabel + ":", -9079435, Gravity.LEFT, false, px(26)));
        this.timeView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, px(26));
        this.timeView.setLineSpacing(0.0f, 1.2f);
        LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams14.leftMargin = px(28);
        linearLayout9.addView(this.timeView, layoutParams14);
        linearLayout.addView(linearLayout9, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Empty because all data arrives through the constructors and is applied by bindData.
     */
    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View view) {
        // Back goes to the item listener when one is set, otherwise to the float panel; with
        // neither set, the click does nothing.
        if (view == this.backView) {
            // When both targets were present the item listener would win, since it is checked
            // first.
            if (this.itemListener != null) {
                this.itemListener.goBack();
            } else if (this.floatPanel != null) {
                // The float panel's back call is used only by screens built with the FloatPanel
                // constructor.
                this.floatPanel.back();
            }
        }
    }
}
