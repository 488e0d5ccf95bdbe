/*
 * Renders one coupon as a card: a price column on the left, the title beside it, and a bottom
 * strip with the expiry text followed by either a receive button or a date. createViews builds the
 * view tree once. bindCoupon then fills and restyles every part for a given Coupon and mode, so
 * one instance can be rebound to different coupons. Only mode -1 shows an active receive button.
 * Tapping it calls ApiClient.receiveCoupon with a CouponUseCallback, which reads this card's
 * coupon and actionButton fields back to mark it received.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.LoadingUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.TimeUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.network.Coupon;

import java.util.Locale;

@SuppressLint("ResourceAsColor")
public final class CouponItemView extends BaseView{

    /**
     * Package-private so CouponUseCallback can disable it and change its text after a successful
     * receive.
     */
    TextView actionButton;
    /**
     * The last coupon bound. The receive callback marks whichever coupon this field holds when its
     * response arrives, not necessarily the one that was current when the request was sent.
     */
    Coupon coupon;
    private int mode; //-1/0/1/2, NORMAL/UNUSED/EXPIRED/USED

    private RelativeLayout root;
    private TextView priceView, remarkView, titleView, expiryView, dateView, tagView;
    private ImageView stampView;
    public CouponItemView(Context context){
        super(context);
    }

    @Override
    protected final void initData(){
    }

    @Override
    protected final void createViews(Context context){
        root = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins of 20 units on the left, top and right and 0 at the bottom, so stacked cards are
        // separated by the top margin alone.
        rootLP.setMargins(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(0));
        addView(root, rootLP);
        root.setBackgroundDrawable(ResourceUtils.getDrawable("bg_coupon"));

        LinearLayout topPanel = new LinearLayout(context);
        // An id is needed because the bottom strip's BELOW rule references the top panel by id.
        topPanel.setId(topPanel.hashCode());
        root.addView(topPanel, LayoutParams.MATCH_PARENT, getPixelWith750(130));

        LinearLayout bottomPanel = new LinearLayout(context);
        bottomPanel.setId(bottomPanel.hashCode());
        // The bottom strip is 78 units high and sits 2 units below the 130-unit top panel, so the
        // card's content is 130 + 2 + 78 = 210 units tall.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(78));
        lp.addRule(RelativeLayout.BELOW, topPanel.getId());
        lp.topMargin = getPixelWith750(2);
        root.addView(bottomPanel, lp);

        LinearLayout leftPanel = new LinearLayout(context);
        leftPanel.setId(leftPanel.hashCode());
        leftPanel.setOrientation(LinearLayout.VERTICAL);
        leftPanel.setGravity(Gravity.CENTER);
        // A fixed 173-unit column that stacks the price and the remark, centred.
        topPanel.addView(leftPanel, getPixelWith750(173), LayoutParams.MATCH_PARENT);

        priceView = ViewFactory.createText(context, "", 0xFFFE4A26, Gravity.CENTER, true, getPixelWith750(48));
        priceView.setMaxLines(1);
        leftPanel.addView(priceView);

        remarkView = ViewFactory.createText(context, "", 0xFFFF3000, getPixelWith750(18));
        remarkView.setPadding(0, getPixelWith750(5), 0, 0);
        remarkView.setMaxLines(1);
        leftPanel.addView(remarkView);

        // The title fills the rest of the top panel, up to two lines, and is cut with an ellipsis
        // at the end.
        titleView = ViewFactory.createText(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(28));
        titleView.setMaxLines(2);
        titleView.setLineSpacing(0, 1.2f);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = getPixelWith750(10);
        llp.rightMargin = getPixelWith750(30);
        topPanel.addView(titleView, llp);

        expiryView = ViewFactory.createText(context, "", 0xFF909090, getPixelWith750(20));
        expiryView.setGravity(Gravity.LEFT);
        // Width 0 with weight 1 lets the expiry text take whatever width the button or the date
        // view leaves in the strip.
        llp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = getPixelWith750(38);
        llp.weight = 1;
        expiryView.setMaxLines(1);
        bottomPanel.addView(expiryView, llp);

        // The initial text is only a default; bindCoupon sets the text, enabled state and
        // visibility for each coupon.
        actionButton = ViewFactory.createText(context, StringRes.BUTTON_RECEIVE, 0xFFFE6600, getPixelWith750(22));
        llp = new LinearLayout.LayoutParams(getPixelWith750(100), getPixelWith750(44));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.setMargins(getPixelWith750(10), 0, getPixelWith750(30), 0);
        bottomPanel.addView(actionButton, llp);

        dateView = ViewFactory.createText(context, "", 0xFF909090, getPixelWith750(20));
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.setMargins(getPixelWith750(10), 0, getPixelWith750(30), 0);
        dateView.setMaxLines(1);
        bottomPanel.addView(dateView, llp);

        // An 80 by 80 stamp pinned to the card's top-right corner; bindCoupon swaps its image per
        // mode and type.
        stampView = ViewFactory.createImageView(context, "ic_coupon_used");
        lp = new RelativeLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(stampView, lp);

        tagView = ViewFactory.createText(context, "", 0xFF754400, getPixelWith750(16));
        tagView.setBackgroundDrawable(ResourceUtils.getDrawable("tag_coupon"));
        // Added with no layout rules, so the tag sits at the root's top-left corner.
        root.addView(tagView, getPixelWith750(110), getPixelWith750(30));
    }

    /**
     * A null coupon hides the whole card and returns before any field is touched; a coupon shows
     * it again. Mode -1 is the only mode that offers the receive button.
     */
    public final void bindCoupon(final Coupon coupon, int mode){
        if (coupon == null){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mode = mode;
        this.coupon = coupon;
        // An empty or null price clears the text, so a rebound card never keeps the previous
        // coupon's price.
        if (!TextUtils.isEmpty(coupon.price)){
            if (!TextUtils.isEmpty(coupon.unit) && !StringRes.UNIT_YUAN.equals(coupon.unit)){
                SpannableString priceStr = new SpannableString(coupon.price + coupon.unit);
                // The smaller size covers only the unit suffix: for price "12" and unit "ab" the
                // span runs from index 2 to 4, and "12" keeps the large size.
                priceStr.setSpan(new AbsoluteSizeSpan(getPixelWith750(22)), coupon.price.length(), priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                priceView.setText(priceStr);
            }
            else{
                // A missing unit and the yuan unit both end here; the prefix is one character, so
                // the span from 0 to 1 shrinks just the symbol.
                SpannableString priceStr = new SpannableString("¥" + coupon.price);
                priceStr.setSpan(new AbsoluteSizeSpan(getPixelWith750(22)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                priceView.setText(priceStr);
            }
        }
        else{
            priceView.setText("");
        }
        // The validity value is inserted into a resource format string, and Locale.CHINA fixes how
        // any number in it is formatted.
        expiryView.setText(String.format(Locale.CHINA, StringRes.FORMAT_VALID_UNTIL, coupon.validity));
        titleView.setText(coupon.title);

        // Modes -1 and 0 hide the stamp. A mode outside -1..2 leaves the stamp exactly as the
        // previous binding set it.
        if (mode == -1){
            stampView.setVisibility(View.GONE);
        }
        else if (mode == 0){
            stampView.setVisibility(View.GONE);
        }
        else if (mode == 2){//USED
            stampView.setVisibility(View.VISIBLE);
            // Type 1 picks the separate svip stamp art; every other type uses the default image.
            if (coupon.type == 1){ //svip coupon
                stampView.setImageDrawable(ResourceUtils.getDrawable("ic_coupon_used_svip"));
            }
            else{
                stampView.setImageDrawable(ResourceUtils.getDrawable("ic_coupon_used"));
            }
        }
        else if (mode == 1){//EXPIRED
            stampView.setVisibility(View.VISIBLE);
            if (coupon.type == 1){
                stampView.setImageDrawable(ResourceUtils.getDrawable("ic_coupon_expired_svip"));
            }
            else{
                stampView.setImageDrawable(ResourceUtils.getDrawable("ic_coupon_expired"));
            }
        }

        // Type 1 gets themed button drawables and a different card background; every other type,
        // including unknown ones, gets the default style. Both branches set every colour, so
        // rebinding fully replaces the previous style.
        if (coupon.type == 1){
            // ColorStateList uses the first entry whose states the view matches, so an enabled
            // button gets white and the empty state set catches the disabled case.
            actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{}}, new int[]{Color.WHITE, 0xFFBBA982}));
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableUtils.roundThemeDrawable(getPixelWith750(22)));
            stateListDrawable.addState(new int[]{}, DrawableUtils.roundRect(0xFFFFF6E4, getPixelWith750(22)));
            actionButton.setBackgroundDrawable(stateListDrawable);

            root.setBackgroundDrawable(ResourceUtils.getDrawable("bg_coupon_svip"));
            // Modes -1 and 0 use the active palette; any other mode gets one muted colour for all
            // five texts.
            if (mode == -1 || mode == 0){ //normal or unused
                priceView.setTextColor(0xFFFE4A26);
                remarkView.setTextColor(0xFFFF3000);
                expiryView.setTextColor(0xFFA16910);
                dateView.setTextColor(0xFFA16910);
                titleView.setTextColor(0xFF75440D);
            }
            else{ //used or expired
                priceView.setTextColor(0xFFA58466);
                remarkView.setTextColor(0xFFA58466);
                expiryView.setTextColor(0xFFA58466);
                dateView.setTextColor(0xFFA58466);
                titleView.setTextColor(0xFFA58466);
            }
        }
        else{
            // Pressed and enabled both map to white, and the empty set catches a disabled button,
            // which gets the last colour.
            actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[]{}}, new int[]{Color.WHITE, Color.WHITE, 0xFF909090}));
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableUtils.roundRect(0xFFFE6600, getPixelWith750(22)));
            stateListDrawable.addState(new int[]{}, DrawableUtils.roundRect(0xFFE4E4E4, getPixelWith750(22)));
            actionButton.setBackgroundDrawable(stateListDrawable);

            root.setBackgroundDrawable(ResourceUtils.getDrawable("bg_coupon"));
            if (mode == -1 || mode == 0){
                priceView.setTextColor(0xFFFE4A26);
                remarkView.setTextColor(0xFFFF3000);
                expiryView.setTextColor(0xFF909090);
                dateView.setTextColor(0xFF909090);
                titleView.setTextColor(Color.BLACK);
            }
            else{
                priceView.setTextColor(0xFFB1B1B1);
                remarkView.setTextColor(0xFFB1B1B1);
                expiryView.setTextColor(0xFFB1B1B1);
                dateView.setTextColor(0xFFB1B1B1);
                titleView.setTextColor(0xFFB1B1B1);
            }
        }

        // Types other than 0, 1 and 2 match no case, so the tag keeps the visibility and text from
        // the previous binding.
        switch (coupon.type){
            case 0:
                tagView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(StringRes.TAG_SVIP);
                break;
            case 2:
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(StringRes.TAG_SPECIAL);
                break;
        }

        // Only mode -1 shows the button and the remark under the price; the other modes replace
        // both with a date built from expireTime.
        if (mode == -1){
            actionButton.setVisibility(View.VISIBLE);
            // A coupon already marked used gets a disabled button with the received text and no
            // listener, so no second receive request can start from this card.
            if (coupon.used){
                actionButton.setEnabled(false);
                actionButton.setText(StringRes.BUTTON_RECEIVED);
                actionButton.setOnClickListener(null);
            }
            else{
                actionButton.setEnabled(true);
                actionButton.setText(StringRes.BUTTON_RECEIVE);
                // Routes the tap to this view's onClick, which starts the receive request.
                actionButton.setOnClickListener(this);
            }

            remarkView.setText(coupon.remark);
            remarkView.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.GONE);
        }
        else{
            actionButton.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(String.format(Locale.CHINA, StringRes.FORMAT_EXPIRY_TIME, TimeUtils.formatDate(coupon.expireTime, TimeUtils.DATE_FORMAT)));
        }
    }

    @Override
    protected final void bindListeners(Context context){
    }

    /**
     * Binds as usual, then hides the button, remark and date, leaving price, title, expiry, stamp
     * and tag. Unlike bindCoupon it needs a non-null coupon, because it reads coupon fields after
     * the bind returns.
     */
    public final void bindInfoOnly(Coupon coupon, int mode){
        this.bindCoupon(coupon, mode);
        actionButton.setVisibility(View.GONE);
        remarkView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        if (mode == -1){
            dateView.setText(coupon.remark);
        }
        else{
            dateView.setText(String.format(Locale.CHINA, StringRes.FORMAT_EXPIRY_TIME, TimeUtils.formatDate(coupon.expireTime, TimeUtils.DATE_FORMAT)));
        }
    }

    @Override
    public final void onClick(View v){
        // Guards against a tap before any coupon has been bound.
        if (coupon != null){
            // CouponUseCallback dismisses the loading indicator on both success and failure.
            LoadingUtil.showLoading();
            ApiClient.receiveCoupon(coupon.id, new CouponUseCallback(this));
        }
    }
}
