/*
 * Builds a submission form for one order. Read-only rows show the order name, the customer's phone
 * and the amount; three single-line inputs and a multi-line note collect the user's details; a
 * button pinned to the bottom submits them. The header's back button calls navigator.goBack.
 * Submitting checks that the name and phone inputs are not empty, shows the loading indicator and
 * calls ApiClient.submitOrder with values from order, customer, skuId, source and the inputs.
 * SubmitCallback then handles the reply.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.network.ApiClient;
import com.c3733.sdk.core.network.GoodsItem;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.LoadingUtil;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;

/**
 * 表单页：填写信息后提交
 */
public final class OrderFormView extends BaseView {
    /**
     * Used only by the back button; when null, back taps do nothing.
     */
    ItemListener navigator;
    /**
     * Supplies the name shown in the form, and the id and gameId sent with the submission.
     */
    private RebateInfo order;
    private TextView amountValue;
    /**
     * Supplies the phone shown in the form; its id is sent as a string in the submission.
     */
    private GoodsItem customer;
    private EditText nameInput;
    private EditText addressInput;
    private EditText phoneInput;
    /**
     * skuId and source are never displayed; they are passed through unchanged to submitOrder.
     */
    private String skuId;
    private EditText noteInput;
    private TextView nameValue;
    private String source;
    private TextView phoneValue;
    private TextView submitButton;
    /**
     * Shown in amountValue only; it is not part of the submitted request.
     */
    private String amount;
    private ImageView backButton;

    public OrderFormView(Context context, ItemListener navigator, RebateInfo order, GoodsItem customer, String skuId, String source, String amount) {
        super(context);
        this.navigator = navigator;
        this.order = order;
        this.customer = customer;
        this.skuId = skuId;
        this.source = source;
        this.amount = amount;
        // These views are filled here, so they must already exist when super(context) returns. A
        // null order or customer throws at this point.
        nameValue.setText(this.order.name);
        phoneValue.setText(this.customer.phone);
        amountValue.setText(this.amount);
    }

    @Override
    protected final void initListener() {
        // Both buttons share this view's onClick, which tells them apart by reference.
        backButton.setOnClickListener(this); // 设置返回按钮点击事件
        submitButton.setOnClickListener(this); // 设置提交按钮点击事件
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    protected final void initView(Context context) {
        setBackgroundColor(Color.WHITE);

        // 顶部导航栏
        RelativeLayout header = new RelativeLayout(getContext());
        // Gives the header an id so the separator can be placed BELOW it by RelativeLayout rules.
        // The separator gets an id the same way so the scroll view can sit below it.
        header.setId(header.hashCode());
        TextView headerTitle = ViewFactory.createStyledTextView(context, StringRes.formTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32)); // 标题文本
        headerTitle.setBackgroundColor(Color.WHITE);
        // The title spans the full header. The back button is added
        // afterwards with no rules, so it sits over the left end of the title.
        header.addView(headerTitle, ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(92));
        backButton = ViewFactory.createImageView(context, "arrow_left_black"); // 返回按钮
        backButton.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        // The button matches the 92-unit header height; with 27 units of padding above and below,
        // 38 units remain for the arrow.
        header.addView(backButton, getPixelWith750(77), getPixelWith750(92));
        addView(header);

        // 分隔线
        View separator = new View(context);
        separator.setId(separator.hashCode());
        separator.setBackgroundColor(-1315861);
        // A one-unit line under the header, dividing it from the scrolling form.
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        separatorParams.addRule(RelativeLayout.BELOW, header.getId());
        addView(separator, separatorParams);

        // 提交按钮
        submitButton = ViewFactory.createButton(context, DimenUtils.toPixel(45), StringRes.submitText); // 提交按钮
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(90));
        submitParams.setMargins(getPixelWith750(110), getPixelWith750(20), getPixelWith750(110), getPixelWith750(20)); // 左右外边距110，上下20
        // Pinned to the bottom and kept outside the ScrollView, so the submit button stays in
        // place however long the form grows.
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(submitButton, submitParams);

        // 滚动视图
        ScrollView scrollView = new ScrollView(context);
        // Keeps the scrollbar showing instead of letting it fade out.
        scrollView.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, separator.getId());
        // The form scrolls above the pinned button.
        scrollParams.addRule(RelativeLayout.ABOVE, submitButton.getId());
        addView(scrollView, scrollParams);

        // 内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, getPixelWith750(15), 0, getPixelWith750(20));
        // The content must wrap its height for the ScrollView to scroll it.
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // 名称行
        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameLayout.setGravity(Gravity.CENTER_VERTICAL);
        nameLayout.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
        // Each row is a label on the left and a value filling the rest of the width, set 28 units
        // from the label. Row height is fixed at 72 units.
        nameLayout.addView(ViewFactory.createStyledTextView(context, StringRes.nameLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        nameValue = ViewFactory.createStyledTextView(context, "", Color.BLACK, Gravity.RIGHT, false, getPixelWith750(26));
        // A long name stays on one line and is cut with an ellipsis, so it cannot overflow the
        // fixed 72-unit row.
        nameValue.setSingleLine();
        nameValue.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameValParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameValParams.leftMargin = getPixelWith750(28);
        nameLayout.addView(nameValue, nameValParams);
        contentLayout.addView(nameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(72)));

        // 手机号行
        LinearLayout phoneLayout = new LinearLayout(context);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
        phoneLayout.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
        phoneLayout.addView(ViewFactory.createStyledTextView(context, StringRes.phoneLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        // Filled from customer.phone in the constructor. Unlike phoneInput below, this is plain
        // text the user cannot edit.
        phoneValue = ViewFactory.createStyledTextView(context, "", Color.BLACK, Gravity.RIGHT, false, getPixelWith750(26));
        phoneValue.setSingleLine();
        phoneValue.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams phoneValParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneValParams.leftMargin = getPixelWith750(28);
        phoneLayout.addView(phoneValue, phoneValParams);
        contentLayout.addView(phoneLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(72)));

        // 姓名输入行
        LinearLayout csNameLayout = new LinearLayout(context);
        csNameLayout.setOrientation(LinearLayout.HORIZONTAL);
        csNameLayout.setGravity(Gravity.CENTER_VERTICAL);
        csNameLayout.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
        csNameLayout.addView(ViewFactory.createStyledTextView(context, StringRes.nameInputLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        // First input row; its trimmed text is the name value checked first on submit.
        nameInput = new EditText(context);
        nameInput.setId(nameInput.hashCode());
        nameInput.setBackgroundColor(0); // 透明
        nameInput.setSingleLine();
        nameInput.setHintTextColor(-5131855);
        nameInput.setTextColor(Color.BLACK);
        // The size is applied as raw pixels with no further scaling.
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPixel(26));
        nameInput.setHint(StringRes.nameInputHint);
        // Input text is right-aligned to line up with the read-only values above it.
        nameInput.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams csNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        csNameParams.leftMargin = getPixelWith750(28);
        csNameLayout.addView(nameInput, csNameParams);
        contentLayout.addView(csNameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(72)));

        // 手机号输入行
        LinearLayout csPhoneLayout = new LinearLayout(context);
        csPhoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        csPhoneLayout.setGravity(Gravity.CENTER_VERTICAL);
        csPhoneLayout.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
        csPhoneLayout.addView(ViewFactory.createStyledTextView(context, StringRes.phoneInputLabel + "：", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        // Its trimmed text is checked for emptiness only after the name passes.
        phoneInput = new EditText(context);
        phoneInput.setId(phoneInput.hashCode());
        phoneInput.setBackgroundColor(0); // 透明
        phoneInput.setSingleLine();
        phoneInput.setHintTextColor(-5131855);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPixel(26));
        phoneInput.setHint(StringRes.phoneInputHint);
        phoneInput.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams csPhoneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        csPhoneParams.leftMargin = getPixelWith750(28);
        csPhoneLayout.addView(phoneInput, csPhoneParams);
        contentLayout.addView(csPhoneLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(72)));

        // 地址输入行
        LinearLayout wechatLayout = new LinearLayout(context);
        wechatLayout.setOrientation(LinearLayout.HORIZONTAL);
        wechatLayout.setGravity(Gravity.CENTER_VERTICAL);
        wechatLayout.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
        wechatLayout.addView(ViewFactory.createStyledTextView(context, StringRes.addressInputLabel + "：", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        // Its trimmed text is submitted without any emptiness check, unlike the name and phone
        // inputs.
        addressInput = new EditText(context);
        addressInput.setId(addressInput.hashCode());
        addressInput.setBackgroundColor(0); // 透明
        addressInput.setSingleLine();
        addressInput.setHintTextColor(-5131855);
        addressInput.setTextColor(Color.BLACK);
        addressInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPixel(26));
        addressInput.setHint(StringRes.addressInputHint);
        addressInput.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams wechatParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wechatParams.leftMargin = getPixelWith750(28);
        wechatLayout.addView(addressInput, wechatParams);
        contentLayout.addView(wechatLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(72)));

        // 备注
        LinearLayout remarkLayout = new LinearLayout(context);
        remarkLayout.setOrientation(LinearLayout.VERTICAL);
        remarkLayout.setPadding(getPixelWith750(36), getPixelWith750(20), getPixelWith750(36), getPixelWith750(20));
        remarkLayout.addView(ViewFactory.createStyledTextView(context, StringRes.noteLabel + "：", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        noteInput = new EditText(context);
        // A rounded background with 16 units of inner padding sets this box apart from the inputs
        // above, whose backgrounds are transparent.
        noteInput.setBackgroundDrawable(DrawableUtils.roundRect(-723724, getPixelWith750(12)));
        noteInput.setId(noteInput.hashCode());
        noteInput.setPadding(DimenUtils.toPixel(16), DimenUtils.toPixel(16), DimenUtils.toPixel(16), DimenUtils.toPixel(16));
        noteInput.setHintTextColor(-5131855);
        noteInput.setTextColor(Color.BLACK);
        noteInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPixel(26));
        noteInput.setHint(StringRes.noteHint);
        // Unlike the other inputs this field is not single-line, so it can span
        // several lines within its 250-unit height.
        noteInput.setGravity(Gravity.LEFT);
        // Fixed at 250 units high. The surrounding row wraps its content, so the label and box
        // stack with only the 16-unit top margin between them.
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(250));
        noteParams.topMargin = getPixelWith750(16);
        remarkLayout.addView(noteInput, noteParams);
        contentLayout.addView(remarkLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 金额行
        LinearLayout amountLayout = new LinearLayout(context);
        amountLayout.setOrientation(LinearLayout.HORIZONTAL);
        amountLayout.setGravity(Gravity.CENTER_VERTICAL);
        amountLayout.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
        amountLayout.addView(ViewFactory.createStyledTextView(context, StringRes.amountLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
        // Drawn in its own color, unlike the black values above, and filled from amount in the
        // constructor.
        amountValue = ViewFactory.createStyledTextView(context, "", -104960, Gravity.RIGHT, false, getPixelWith750(26));
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        amountParams.leftMargin = getPixelWith750(28);
        amountLayout.addView(amountValue, amountParams);
        contentLayout.addView(amountLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(72)));
    }

    @Override
    protected final void afterBuild(Context context) {
        // do nothing
    }

    @Override
    public final void onClick(View view) {
        // When isFastClick() reports true, the tap is dropped before either button is identified.
        if (isFastClick()) return;
        if (view == backButton) {
            if (navigator != null) {
                navigator.goBack();
            }
        } else if (view == submitButton) {
            // Inputs are trimmed before both the check and the request, so surrounding spaces are
            // never sent.
            String nameVal = nameInput.getText().toString().trim();
            if (CryptoUtil.isEmpty(nameVal)) {
                // Only the first failing field is reported. With both name and phone empty, just
                // the name hint appears and the phone input is not read.
                CryptoUtil.showToast(StringRes.nameInputHint);
            } else {
                String phoneVal = phoneInput.getText().toString().trim();
                if (CryptoUtil.isEmpty(phoneVal)) {
                    CryptoUtil.showToast(StringRes.phoneInputHint);
                } else {
                    String wechatVal = addressInput.getText().toString().trim();
                    String noteVal = noteInput.getText().toString().trim();
                    // Shown before the request is sent; SubmitCallback hides it on both success
                    // and failure.
                    LoadingUtil.showLoading();
                    // Argument order matters: phone comes before name, the address input's text
                    // follows name, and the note is last. customer.id is converted to a string.
                    ApiClient.submitOrder(order.id, order.gameId, String.valueOf(customer.id), skuId, phoneVal, nameVal, wechatVal, source, noteVal, new SubmitCallback(this));
                }
            }
        }
    }
}
