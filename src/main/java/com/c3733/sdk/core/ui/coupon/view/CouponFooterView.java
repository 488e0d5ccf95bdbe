/*
 * Builds a vertical banner with two fixed-height panels, each holding a title, a description and
 * an open button, and shows only one of them at a time. setSvip picks the panel and stores the
 * flag. The whole footer is its own click listener, and a tap anywhere on it reports to the
 * CouponActionCallback a badge and action string that match the visible panel. setSvip reads both
 * panel fields, so it relies on createViews having run first; until then both fields are null.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.view.BaseDetailView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.network.Badge;

@SuppressLint("ResourceAsColor")
public final class CouponFooterView extends BaseDetailView{
    /**
     * Receives every click report; onClick calls it without a null check, so the callback given to
     * the constructor must be non-null.
     */
    private CouponActionCallback listener;
    /**
     * Drives both which panel is visible and which badge and action onClick reports; it stays
     * false until setSvip is called.
     */
    private boolean svip;
	private RelativeLayout normalPanel, svipPanel;

    public CouponFooterView(Context context, CouponActionCallback callback){
        super(context);
        this.listener = callback;
    }

    @Override
    protected final void initData(){
        // Registers the footer itself, so a tap anywhere on it ends in onClick; the open buttons
        // get no listener of their own in this class.
        this.setOnClickListener(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected final void createViews(Context context){
        this.setId(this.hashCode());
        this.setOrientation(VERTICAL);
        // 20 units of horizontal padding on each side and none above or below; the gap between
        // stacked panels comes from each panel's top margin instead.
        this.setPadding(getPixel(20), getPixel(0), getPixel(20), 0);

		normalPanel = new RelativeLayout(context);
		normalPanel.setPadding(getPixel(30), getPixel(20), getPixel(20), getPixel(20));
		// Fixed panel height of 134 units; minus 20 units of top padding and 20 of bottom padding,
		// that leaves 94 for content, so the 64-unit button fits vertically centred.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixel(134));
		llp.topMargin = getPixel(20);
		this.addView(normalPanel, llp);
		normalPanel.setBackgroundDrawable(ResourceUtils.getDrawable("bg_coupon_top_cwk"));

		TextView openButton = ViewFactory.createText(context, StringRes.BUTTON_OPEN, 0xFF394453, getPixel(22));
		openButton.setBackgroundDrawable(ResourceUtils.getDrawable("btn_coupon_top_cwk"));
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(getPixel(150), getPixel(64));
		// The 150 by 64 button is pinned to the right edge and centred vertically inside the
		// panel's padding.
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		normalPanel.addView(openButton, rllp);

		LinearLayout topPanelTextLayout = new LinearLayout(context);
		topPanelTextLayout.setOrientation(LinearLayout.VERTICAL);
		rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Keeps the text column left of the button, referenced by the button's id, with a 10-unit
		// gap; MATCH_PARENT width is then bounded by that rule.
		rllp.addRule(RelativeLayout.LEFT_OF, openButton.getId());
		rllp.rightMargin = getPixel(10);
		normalPanel.addView(topPanelTextLayout, rllp);

		TextView textView = ViewFactory.createText(context, StringRes.TITLE_NORMAL, 0xFF9EC7E9, Gravity.LEFT, true, getPixel(34));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topPanelTextLayout.addView(textView, llp);

		textView = ViewFactory.createText(context, StringRes.DESC_NORMAL, 0xFF899DAD, Gravity.LEFT, false, getPixel(22));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = getPixel(6);
		topPanelTextLayout.addView(textView, llp);


		// The second panel repeats the normal panel's layout and sizes exactly, and only its
		// drawables, text colours and strings differ.
		svipPanel = new RelativeLayout(context);
		svipPanel.setPadding(getPixel(30), getPixel(20), getPixel(20), getPixel(20));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixel(134));
		llp.topMargin = getPixel(20);
		this.addView(svipPanel, llp);
		svipPanel.setBackgroundDrawable(ResourceUtils.getDrawable("bg_coupon_top_svip"));

		openButton = ViewFactory.createText(context, StringRes.BUTTON_OPEN, 0xFF303236, getPixel(22));
		openButton.setBackgroundDrawable(ResourceUtils.getDrawable("btn_coupon_top_svip"));
		rllp = new RelativeLayout.LayoutParams(getPixel(150), getPixel(64));
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		svipPanel.addView(openButton, rllp);

		topPanelTextLayout = new LinearLayout(context);
		topPanelTextLayout.setOrientation(LinearLayout.VERTICAL);
		rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		rllp.addRule(RelativeLayout.LEFT_OF, openButton.getId());
		rllp.rightMargin = getPixel(10);
		svipPanel.addView(topPanelTextLayout, rllp);

		textView = ViewFactory.createText(context, StringRes.TITLE_SVIP, 0xFFFFDDCA, Gravity.LEFT, true, getPixel(34));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topPanelTextLayout.addView(textView, llp);

		textView = ViewFactory.createText(context, StringRes.DESC_SVIP, 0xFF9A877D, Gravity.LEFT, false, getPixel(22));
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = getPixel(6);
		topPanelTextLayout.addView(textView, llp);

		// Starts hidden, so the normal panel is what shows until setSvip(true) is called.
		svipPanel.setVisibility(GONE);
    }

    public final void setSvip(boolean value){
        this.svip = value;
		// Both panels are set in the same call, so exactly one is visible after any setSvip,
		// whatever the previous state.
		svipPanel.setVisibility(this.svip? View.VISIBLE : View.GONE);
		normalPanel.setVisibility(this.svip? View.GONE : View.VISIBLE);
    }

    @Override
    protected final void bindListeners(Context context){

    }

    @Override
    public final void onClick(View v){
        // Uses the same flag that chose the visible panel, so the reported badge and action always
        // match the panel the user tapped.
        if (this.svip){
            this.listener.onAction(Badge.svipBadge(), StringRes.ACTION_SVIP);
        }
        else{
            this.listener.onAction(Badge.normalBadge(), StringRes.ACTION_NORMAL);
        }
    }

}
