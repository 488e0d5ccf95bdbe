/*
 * Builds a single horizontal promotion row with an icon, three lines of text and an action button,
 * then fills it from an OrderDetail. buildLayout creates the views once and keeps them in fields.
 * setData rewrites the icon and the text each time it gets a card. Only the action button is wired
 * to onClick, which calls the listener's onActionClick unless isFastClick reports true.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.network.OrderDetail;
import com.c3733.sdk.core.ui.floatview.view.RoundImageView;

/**
 * 推广卡片视图
 */
public final class PromoCardView extends BaseView {
    // ========== 成员变量 ==========
    private PromoClickListener listener;
    /**
     * The only view registered for clicks in bindEvents, and the view onClick compares against.
     */
    private TextView actionButton;
    private TextView subtitleView;
    private TextView priceView;
    private ImageView imageView;
    private TextView titleView;
    /**
     * Vertical column of the title, price and subtitle lines, placed between the icon and the
     * button.
     */
    private LinearLayout textContainer;

    public PromoCardView(Context context) {
        super(context);
    }

    @Override
    protected final void bindEvents() {
        // Only the button gets this listener, so taps elsewhere on the card never reach onClick.
        actionButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void buildLayout(Context context) {
        // 设置容器内边距
        setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(0));

        // 主容器 - 水平LinearLayout
        LinearLayout mainContainer = new LinearLayout(context);
        mainContainer.setId(mainContainer.hashCode());
        mainContainer.setBackgroundDrawable(DrawableUtils.roundRect(Color.WHITE, getPixelWith750(24)));
        mainContainer.setGravity(Gravity.CENTER_VERTICAL);
        mainContainer.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        // The row is full width and as tall as its content.
        addView(mainContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // 左侧图标
        imageView = new RoundImageView(context, getPixelWith750(12));
        imageView.setId(imageView.hashCode());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(getPixelWith750(120), getPixelWith750(120));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        mainContainer.addView(imageView, imageParams);

        // 中间文字容器
        this.textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1 gives the text column whatever width the fixed-size icon and
        // button leave. Long text is then cut by the ellipsis settings instead of pushing the
        // button off the row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        textParams.leftMargin = getPixelWith750(16);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        mainContainer.addView(textContainer, textParams);

        // 标题
        titleView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(28));
        // A single line with an ellipsis keeps a long name from growing the row's height.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        textContainer.addView(titleView);

        // 第二行文字（带颜色的值）
        priceView = ViewFactory.createTextView(context, "", -7303024, Gravity.LEFT, false, getPixelWith750(22));
        // Top padding spaces this line below the title; the subtitle uses the same padding.
        priceView.setPadding(0, getPixelWith750(8), 0, 0);
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        priceView.setMaxLines(1);
        textContainer.addView(priceView);

        // 第三行文字
        subtitleView = ViewFactory.createTextView(context, "", -7303024, Gravity.LEFT, false, getPixelWith750(22));
        subtitleView.setPadding(0, getPixelWith750(8), 0, 0);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxLines(1);
        textContainer.addView(subtitleView);

        // 操作按钮
        actionButton = ViewFactory.createButton(context, -104960, -104960, Color.WHITE,
                getPixelWith750(12), StringRes.promoActionText);
        // COMPLEX_UNIT_PX makes the scaled value count as raw pixels, not sp, so the system font
        // scale does not enlarge the button text.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(22));
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundDrawable(DrawableUtils.createGradientRoundRect(-104960, -46848, getPixelWith750(12)));
        // Fixed button size; because the text column takes the weight, the button keeps this size
        // at any row width.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(getPixelWith750(112), getPixelWith750(52));
        btnParams.leftMargin = getPixelWith750(10);
        mainContainer.addView(actionButton, btnParams);
    }

    @Override
    protected final void afterBuild(Context context) {
    }

    /**
     * 绑定推广信息数据
     */
    public final void setData(OrderDetail card) {
        // A null card hides the view and returns, leaving the previously bound text and image in
        // place; a card shows it again.
        if (card == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // 加载图标
        DimenUtils.getImageLoader().loadImage(imageView, card.iconUrl);
        // 文字
        titleView.setText(card.name);
        // The value is wrapped in a font tag whose color attribute is card.highlightColor, so
        // Html.fromHtml colors only the value. For value 10 and color #FF0000, the line shows the
        // label, the separator, then 10 in red.
        String priceHtml = StringRes.promoValueLabel + "\uff1a<font color=" + card.highlightColor + ">"
                + card.highlightValue + "</font>";
        priceView.setText(Html.fromHtml(priceHtml));
        // Plain text built from the amount label, the separator, card.amount and the unit string,
        // joined as they are.
        subtitleView.setText(StringRes.promoAmountLabel + "\uff1a" + card.amount + StringRes.amountUnit);
    }

    public final void setListener(PromoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (isFastClick()) {
            return;
        }

        // 点击按钮触发回调
        if (listener != null) {
            // Only a click from actionButton calls onActionClick; with no listener set, nothing
            // happens.
            if (view == actionButton) {
                listener.onActionClick();
            }
        }
    }
}
