/*
 * Builds RelativeLayout screens in the same fixed hook order as BaseDetailView, and adds a
 * per-view guard against double clicks. Pass-through hooks call their partners, so an override
 * that skips super also skips the partner.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.util.DimenUtils;

/**
 * Base of the SDK's RelativeLayout screens. The constructor runs the build hooks, then the listener
 * hooks, then the after hooks; each subclass overrides one name per phase, the others stay no-ops.
 * Hooks run inside super(context), before the subclass's field initializers.
 */
public abstract class BaseView extends RelativeLayout implements View.OnClickListener {
    /**
     * Uptime of the last isFastClick call, or 0 before the first call.
     */
    private long lastClickTime;

    /**
     * Subclass field initializers run after these hooks, so a field declared "TextView title =
     * null" and set in buildLayout is null again afterwards.
     */
    public BaseView(Context context) {
        super(context);
        initView(context);
        createViews(context);
        bindEvents();
        addListeners();
        bindListeners(getContext());
        afterBuild(context);
        initData();
    }

    protected void initView(Context context) {
        buildLayout(context);
    }

    protected void buildLayout(Context context) {
    }

    protected void createViews(Context context) {
    }

    protected void bindEvents() {
        initListener();
    }

    protected void initListener() {
    }

    protected void addListeners() {
    }

    protected void bindListeners(Context context) {
    }

    protected void afterBuild(Context context) {
        initData(context);
    }

    protected void initData(Context context) {
    }

    protected void initData() {
    }

    /** Scales a length of the 750-unit design to pixels. */
    public int getPixelWith750(int designPx) {
        return DimenUtils.scale(designPx);
    }

    /** True when this view saw another click less than 500 ms ago. */
    public boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        // Updated on every call, fast or not: calls at 1000, 1300 and 1600 ms return false, true,
        // true, while calls at 1000 and 1600 return false, false.
        lastClickTime = now;
        return fast;
    }
}
