/*
 * Rounded password field with an eye icon on the right that switches between masked and plain
 * text. The base class builds the views in initView and then wires the eye's click back to this
 * class. Callers read and set the text through thin wrappers around the EditText, or take the
 * EditText itself.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;

public final class PasswordInputView extends BaseView {
    private EditText inputField; // 输入框
    private ImageView eyeToggle; // 切换密码是否明文
    /**
     * False means masked, which matches the transformation and eye image set in initView.
     */
    private boolean passwordVisible; // 密码当前状态

    public PasswordInputView(Context context) {
        super(context);
    }

    @Override
    protected final void addListeners() {
        eyeToggle.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initView(Context context) {
        setBackgroundDrawable(DrawableUtils.roundRect(0xFFF4F4F4, DimenUtils.scale(12)));

        // The eye is created and given an id before the input field because the input's LEFT_OF
        // rule needs that id.
        eyeToggle = ViewFactory.createImage(context, "eye_gray");
        // Hash code is used as an id so RelativeLayout rules can refer to this view.
        eyeToggle.setId(eyeToggle.hashCode());
        eyeToggle.setPadding(DimenUtils.scale(25), DimenUtils.scale(20), DimenUtils.scale(25), DimenUtils.scale(20));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.scale(82), DimenUtils.scale(72));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(eyeToggle, params);

        inputField = new EditText(context);
        inputField.setId(inputField.hashCode());
        inputField.setPadding(DimenUtils.scale(32), DimenUtils.scale(0), DimenUtils.scale(32), DimenUtils.scale(0));
        inputField.setSingleLine();
        inputField.setHintTextColor(0xFFB1B1B1);
        inputField.setTextColor(Color.BLACK);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(26));
        inputField.setGravity(Gravity.CENTER_VERTICAL);
        inputField.setBackgroundColor(Color.TRANSPARENT);
        // The transformation masks what is shown, and the password input type also tells the
        // keyboard this is a password.
        inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The field fills the space left of the eye icon, so long text never runs under the icon.
        inputParams.addRule(RelativeLayout.LEFT_OF, eyeToggle.getId());
        addView(inputField, inputParams);
    }

    public final void setHint(String hint) {
        inputField.setHint(hint);
    }

    /**
     * Returns the live Editable, so later edits by the user show up in the returned object.
     */
    public final Editable getText() {
        return inputField.getText();
    }

    @Override
    protected final void initData(Context context) {
    }

    public final void setText(String text) {
        inputField.setText(text);
    }

    public final EditText getEditText() {
        return inputField;
    }

    @Override
    public final void onClick(View v) {
        if (v == eyeToggle) {
            // Each click flips the state. The icon then switches between "eye_org" (visible) and
            // "eye_gray" (masked).
            passwordVisible = !passwordVisible;
            eyeToggle.setImageBitmap(ResourceUtils.getBitmap(passwordVisible ? "eye_org" : "eye_gray"));
            // A null transformation shows plain text. The shared PasswordTransformationMethod
            // instance masks it again.
            inputField.setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character once the display mode has changed.
            inputField.setSelection(inputField.getText().length());
        }
    }
}
