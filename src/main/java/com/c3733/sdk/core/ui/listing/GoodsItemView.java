/*
 * Builds one clickable list row from nested layouts and fills it from a GoodsItem. buildLayout
 * creates the card once and keeps the image, title, subtitle and tag views in fields. setData
 * later writes an item's icon, title, subtitle and tag into those views and remembers the item.
 * bindEvents makes the whole row its own click listener, and onClick passes the last bound item to
 * the listener given to setListener, unless isFastClick reports true.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.network.GoodsItem;
import com.c3733.sdk.core.ui.floatview.view.RoundImageView;

/**
 * 单个列表项视图
 */
public final class GoodsItemView extends BaseView {
    // ========== 成员变量 ==========
    private GoodsItem item;
    /**
     * Receives onItemClick from onClick; while it is null, clicks on the row do nothing.
     */
    private GoodsClickListener listener;
    private ImageView imageView;
    private TextView subtitleView;
    private TextView tagView;
    private TextView titleView;

    public GoodsItemView(Context context) {
        super(context);
    }

    @Override
    protected final void bindEvents() {
        // The row itself, not a child view, takes the click, so a tap anywhere on the card reaches
        // onClick.
        setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected final void buildLayout(Context context) {
        // Padding on the left, top and right but none at the bottom, so stacked rows are separated
        // by the next row's top padding.
        setPadding(getPixelWith750(25), getPixelWith750(25), getPixelWith750(25), getPixelWith750(0));
        LinearLayout card = new LinearLayout(context);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(getPixelWith750(5), getPixelWith750(5), getPixelWith750(5), getPixelWith750(5));
        card.setOrientation(LinearLayout.VERTICAL);
        card.setId(card.hashCode());
        addView(card, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // First child of the vertical card, so this strip sits above mainLayout; it holds the
        // subtitle on the left and the tag on the right.
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(getPixelWith750(30), getPixelWith750(10),
                getPixelWith750(30), getPixelWith750(10));
        contentLayout.setBackgroundDrawable(DrawableUtils.createCornerRect(0xFFF5F5F6,
                getPixelWith750(24), getPixelWith750(0),
                getPixelWith750(24), 0.0F));
        card.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tagView = ViewFactory.createTextView(context, "", -12146630,
                getPixelWith750(24));
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(tagView, tagParams);
        subtitleView = ViewFactory.createTextView(context, "", 0xFF9A9A9A,
                Gravity.LEFT, false, getPixelWith750(28));
        // Long subtitles stay on one line and end in an ellipsis before they reach the tag.
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxLines(1);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The subtitle ends where the tag begins; ViewFactory gives tagView the id this rule needs.
        subtitleParams.addRule(RelativeLayout.LEFT_OF, tagView.getId());
        contentLayout.addView(subtitleView, subtitleParams);
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
        mainLayout.setBackgroundDrawable(DrawableUtils.createCornerRect(Color.WHITE,
                getPixelWith750(0), getPixelWith750(24), getPixelWith750(0),
                getPixelWith750(24)));
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        card.addView(mainLayout, mainLayoutParams);
        // Set after addView, but addView keeps this same params object, so the margin still
        // applies at the next layout pass.
        mainLayoutParams.bottomMargin = getPixelWith750(5);
        // setElevation exists only from API 21, which the TargetApi annotation on this method
        // declares.
        mainLayout.setElevation(4.0F);
        imageView = new RoundImageView(context, getPixelWith750(12));
        // The id lets titleParams place the title RIGHT_OF this image.
        imageView.setId(imageView.hashCode());
        imageView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(getPixelWith750(70), getPixelWith750(70));
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(imageView, imageParams);
        titleView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(32));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        titleParams.leftMargin = getPixelWith750(20);
        Drawable arrowDrawable = ResourceUtils.getDrawable("ic_item_arrow", ".png");
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // first or the arrow has no size.
        arrowDrawable.setBounds(0, 0, getPixelWith750(14),
                getPixelWith750(24));
        DrawableUtils.tint(arrowDrawable, -10066330);
        titleView.setCompoundDrawablePadding(getPixelWith750(10));
        // The arrow goes in the right slot, after the title text, with the padding set above
        // between the text and the arrow.
        titleView.setCompoundDrawables(null, null, arrowDrawable, null);
        mainLayout.addView(titleView, titleParams);
    }

    @Override
    protected final void afterBuild(Context context) {
    }

    /**
     * Builds the subtitle from item.id and item.description, and changes the tag only when the
     * item carries one.
     */
    public final void setData(GoodsItem item) {
        if (item == null) {
            // A null item hides the row and leaves the previously stored item
            // unchanged.
            setVisibility(View.GONE);
        } else {
            // Kept so onClick can hand this item to the listener.
            this.item = item;
            // 加载缩略图
            DimenUtils.getImageLoader().loadImage(imageView, item.iconUrl);

            titleView.setText(item.title);

            String subtitle = "";
            // An id of -1 leaves out the prefix label: for id -1 and description d the subtitle is
            // just d, otherwise it is the label, the separator character, then d.
            if (item.id != -1) {
                subtitle += StringRes.itemPrefixLabel + "\uff1a";
            }
            subtitle += item.description;

            subtitleView.setText(subtitle);

            // 标签
            if (item.tag != null) {
                String tagText = item.tag.text;
                String tagColorHex = item.tag.color;
                // When CryptoUtil.isEmpty reports the color empty, tagView keeps the color it
                // already had; Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on text it cannot parse.
                if (!CryptoUtil.isEmpty(tagColorHex)) {
                    tagView.setTextColor(Color.parseColor(tagColorHex));
                }
                // If item.tag is null, this block is skipped, so the tag text and color the view
                // last showed stay in place.
                tagView.setText(tagText);
            }
        }
    }

    public final void setListener(GoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Taps that isFastClick flags are dropped before they reach the listener.
        if (isFastClick()) {
            return;
        }

        // 点击触发回调
        if (listener != null) {
            // Passes the last item bound by setData, or null if setData never received a non-null
            // item.
            listener.onItemClick(item);
        }
    }
}
