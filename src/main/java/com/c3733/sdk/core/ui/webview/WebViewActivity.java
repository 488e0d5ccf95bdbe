/*
 * Full-screen in-app browser that builds its own layout in code: a title bar with back and close
 * buttons, a divider, a progress bar and a web view. The URL arrives in the launching intent.
 * Navigation goes through UrlLoadClient, and page progress goes to ProgressChromeClient. Page
 * JavaScript reaches this class through a bridge registered as "BOX", which can call close and
 * getContext.
 */
package com.c3733.sdk.core.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.BaseActivity;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;

/**
 * Never launched directly: start opens SDKActivity and names this class in the "proxy_type" extra.
 * It implements the bridge interface so page scripts can act on it.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, BoxJSBradge.BoxJSInterface {
    /**
     * Intent extra key that carries the page address from start to onCreate.
     */
    public static final String URL = "url";

    private ImageView backButton;
    private ImageView closeButton;
    /**
     * These three views are package-private so the web view and chrome clients in this package can
     * reach them.
     */
    TextView titleView;
    ProgressBar progressBar;
    WebView webView;

    private String pageUrl;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("proxy_type", WebViewActivity.class.getName());
        intent.putExtra(URL, url);
        // NEW_TASK lets start be called with a non-activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 以下是与JS交互的方法
    // 关闭当前页
    @Override
    public void close() {
        // Called through the JS bridge when the page asks to close itself.
        finish();
    }

    // 获取当前上下文
    @Override
    public Context getContext() {
        // Hands the bridge the same activity that is used to build every view in onCreate.
        return getActivity();
    }

    /**
     * Walks back through the web view's history first and closes the screen only when no earlier
     * page is left.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == closeButton) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is forced on every Android version except 8.0 (API 26), which is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setPortrait();
        }
        LinearLayout rootLayout = new LinearLayout(getActivity());
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(getActivity());
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The title starts empty. The field is package-private so other classes can fill it in
        // later.
        titleView = ViewFactory.createText(getActivity(), "", Color.BLACK, Gravity.CENTER, true, DimenUtils.scale(32));
        titleLayout.addView(titleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtils.scale(92)));
        backButton = ViewFactory.createImage(getActivity(), "arrow_left_black");
        backButton.setPadding(DimenUtils.scale(28), DimenUtils.scale(27), DimenUtils.scale(28), DimenUtils.scale(27));
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtils.scale(77), DimenUtils.scale(92));
        titleLayout.addView(backButton, layoutParams);
        closeButton = ViewFactory.createImage(getActivity(), "icon_close");
        closeButton.setPadding(DimenUtils.scale(30), DimenUtils.scale(30), DimenUtils.scale(30), DimenUtils.scale(30));
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new RelativeLayout.LayoutParams(DimenUtils.scale(92), DimenUtils.scale(92));
        layoutParams.leftMargin = DimenUtils.scale(20);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        titleLayout.addView(closeButton, layoutParams);
        rootLayout.addView(titleLayout); // 标题栏

        View lineView = new View(getActivity());
        // The divider gets its hash code as an id so it has a non-default id.
        lineView.setId(lineView.hashCode());
        lineView.setBackgroundColor(0xFFE5E5E5);
        rootLayout.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        progressBar = ViewFactory.createProgressBar(getActivity());
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.scale(5));
        rootLayout.addView(progressBar, progressParams);

        webView = ViewFactory.createWebView(getActivity(), true);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, webViewParams);

        // Page scripts see the bridge as the global object BOX. It calls back into close and
        // getContext on this activity.
        webView.addJavascriptInterface(new BoxJSBradge(this), "BOX");
        webView.setWebViewClient(new UrlLoadClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));

        // The whole view tree is built before it is set as content. Loading starts only after the
        // clients are attached, so the first navigation already goes through them.
        setContentView(rootLayout);

        Intent intent = getActivity().getIntent();
        pageUrl = intent.getStringExtra(URL);
        // With no URL extra, the screen shows an empty web view and the title bar still works.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }

        // Both buttons share onClick, which tells them apart by identity.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
