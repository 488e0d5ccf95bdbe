/*
 * Keeps a stack of page views in a list and shows only the top one, inside a FrameLayout that is
 * the content of a full-screen dialog. showView pushes and goBack pops, and both rebuild the
 * container from the stack. The dialog opens on the first push and is dismissed when the stack
 * empties. The panel also routes page requests: record details become a new RecordDetailView page,
 * while web links and coupon promo actions open WebViewActivity.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.network.Badge;
import com.c3733.sdk.core.network.OrderDetail;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.coupon.view.CouponActionCallback;
import com.c3733.sdk.core.ui.listing.RecordDetailView;
import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.ui.webview.WebViewActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's panel over the game and the program's navigator: a full-screen dialog over the game's
 * activity showing the top page of a stack. A game opens it on a page:
 * {@code FloatPanel panel = new FloatPanel(activity); panel.showView(new CouponListView(activity, panel, 1));}
 * The back key and the pages' back buttons go back one page; going back from the last page closes it.
 */
public class FloatPanel implements ItemListener, CouponActionCallback {
    private Activity activity;
    private Dialog dialog;
    private FrameLayout container;
    /**
     * The last element is the visible page. Covered pages stay in the list, so they keep their
     * state for when they are shown again.
     */
    private List<View> pages = new ArrayList<View>();

    public FloatPanel(Activity activity) {
        this.activity = activity;
        this.container = new FrameLayout(activity);
        // The dialog is built once and reused. Dismissing it leaves the panel usable, so a later
        // showView reopens it.
        this.dialog = new PanelDialog(this);
        this.dialog.setContentView(container);
    }

    /** Pushes a page, opening the panel if it is not showing. */
    @Override
    public void showView(View view) {
        pages.add(view);
        // Clearing first keeps exactly one child and detaches the previous page, which stays in
        // the stack.
        container.removeAllViews();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Because of this check, a push onto an open panel only swaps the page.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void back() {
        goBack();
    }

    /**
     * Pops the top page unless it handles the back itself (FloatViewCallback.handleBack, or
     * handleClose when it is the last page); closes the panel after the last page.
     */
    @Override
    public void goBack() {
        // An empty stack means the panel was closed or never opened, so a stray back does nothing.
        if (pages.isEmpty()) {
            return;
        }
        View top = pages.get(pages.size() - 1);
        if (top instanceof FloatViewCallback) {
            FloatViewCallback page = (FloatViewCallback) top;
            // handleClose is asked only for the last page, and only after handleBack returned
            // false. Example: with two pages, the top page's handleBack alone decides; with one
            // page, either returning true keeps the panel open.
            if (page.handleBack() || (pages.size() == 1 && page.handleClose())) {
                return;
            }
        }
        pages.remove(pages.size() - 1);
        container.removeAllViews();
        if (pages.isEmpty()) {
            dialog.dismiss();
        } else {
            // Re-adding the page below shows the same view object that was kept, with its state as
            // it was.
            container.addView(pages.get(pages.size() - 1), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Opens the page in the SDK's web activity; the page sets its own title. */
    @Override
    public void openWeb(String url, String title) {
        WebViewActivity.start(activity, url);
    }

    @Override
    public void showDetail(String id, JSONObject extra) {
        // The detail page is pushed on top, so going back returns to the page that asked for it.
        showView(new RecordDetailView(activity, this, new OrderDetail(extra)));
    }

    /** The coupon promo card's action opens the svip or the card page set by the server's config. */
    @Override
    public void onAction(Badge badge, String action) {
        SdkConfigStore config = SdkConfigStore.getInstance();
        // Any other action text, including null, selects the card url.
        String url = StringRes.ACTION_SVIP.equals(action) ? config.svipUrl : config.cwkUrl;
        // An empty url from the config opens nothing. The badge's text is passed as the title.
        if (!CryptoUtil.isEmpty(url)) {
            openWeb(url, badge.text);
        }
    }

    /** The panel's window; the back key goes back one page. */
    private static final class PanelDialog extends Dialog {
        private FloatPanel panel;

        PanelDialog(FloatPanel panel) {
            // The full-screen no-title theme makes the panel cover the game's activity.
            super(panel.activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            this.panel = panel;
        }

        @Override
        public void onBackPressed() {
            // Overriding back routes it through goBack instead of the default dismiss, so one
            // press removes one page.
            panel.goBack();
        }
    }
}
