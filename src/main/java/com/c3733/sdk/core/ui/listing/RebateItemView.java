/*
 * Builds one rebate card: a white rounded row holding a round icon, a title of up to two lines and
 * an orange gradient apply button, with every size scaled through getPixelWith750. bindInfo fills
 * the card from a RebateInfo or hides it. Taps on the button pass through isFastClick and then go
 * to the ItemClickListener set with setListener. bindEvents relies on buildLayout having created
 * actionButton first, or attaching the click handler would hit a null field.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.ui.floatview.view.RoundImageView;

public final class RebateItemView extends BaseView {

	/**
	 * Receives apply-button taps; while it is null, taps are ignored.
	 */
	private ItemClickListener listener;

	private ImageView iconView;
	private TextView titleText;
	private TextView actionButton;

	private LinearLayout textContainer;

	public RebateItemView(Context context) {
		super(context);
	}

	@Override
	protected void bindEvents() {
		actionButton.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void buildLayout(Context context) {
		setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(0));

		LinearLayout superContainer = new LinearLayout(context);
		// The object's hash code serves as the view id, so the container gets an id without a
		// resource.
		superContainer.setId(superContainer.hashCode());
		superContainer.setBackgroundDrawable(DrawableUtils.roundRect(Color.WHITE, getPixelWith750(24)));
		superContainer.setGravity(Gravity.CENTER_VERTICAL);
		superContainer.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
		addView(superContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		iconView = new RoundImageView(context, getPixelWith750(12));
		iconView.setId(iconView.hashCode());
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		superContainer.addView(iconView, iconParams);

		textContainer = new LinearLayout(context);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		// A zero width with weight 1 gives the text column all the space left between the 80-unit
		// icon and the 112-unit button, so long titles wrap and end in an ellipsis instead of
		// pushing the button out of the row.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.weight = 1;
		textLayoutParams.leftMargin = getPixelWith750(16);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		superContainer.addView(textContainer, textLayoutParams);

		titleText = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(28));
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setMaxLines(2);
		textContainer.addView(titleText);

		actionButton = ViewFactory.createButton(context, 0xfffe6600, 0xfffe6600, Color.WHITE, getPixelWith750(12), StringRes.applyText);
		// Replaces the text size chosen by createButton with a pixel size taken from
		// DimenUtils.scale(26).
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(26));
		actionButton.setTextColor(Color.WHITE);
		// Replaces the background set by createButton with an orange gradient.
		actionButton.setBackgroundDrawable(DrawableUtils.createGradientRoundRect(0xfffe6600, 0xffff4900, getPixelWith750(12)));
		LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(getPixelWith750(112), getPixelWith750(52));
		actionButtonParams.leftMargin = getPixelWith750(20);
		superContainer.addView(actionButton, actionButtonParams);
	}

	@Override
	protected void afterBuild(Context context) {

	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void bindInfo(RebateInfo info) {
		// A null info hides the whole card; an info shows it again.
		if (info == null) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			titleText.setText(info.name);
			// The icon is loaded by URL through the shared image loader into the rounded image
			// view.
			DimenUtils.getImageLoader().loadImage(iconView, info.iconUrl);
		}
	}

	@Override
	public void onClick(View view) {
		// Taps that isFastClick rejects are dropped before the listener sees them.
		if (isFastClick()) {
			return;
		}

		if (listener != null) {
			// Only the apply button registers this view as its click listener, and the check keeps
			// any other view from triggering onActionClick.
			if (view == actionButton) {
				listener.onActionClick();
			}
		}
	}

}
