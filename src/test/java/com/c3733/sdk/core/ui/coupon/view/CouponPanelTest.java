/*
 * Drives the coupon list views inside a FloatPanel against a local GameServer. It checks receiving
 * a coupon, the promo header and footer for a player with no user name, the retry view after a
 * failed load, and paging to the end. Each test starts the server, runs the SDK until CryptoUtil
 * reports a login, and builds a fresh panel; tearDown stops the server. Lists load off the main
 * thread, so the tests poll with waitFor instead of idling the looper once. A broadcast under
 * CryptoUtil's action name makes a shown list reload, and receivers() shows which list receivers
 * are registered.
 */
package com.c3733.sdk.core.ui.coupon.view;

import static com.c3733.sdk.SdkStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.SdkStart;
import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.data.AccountManager;
import com.c3733.sdk.core.network.Coupon;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stub.server.GameServer;

/**
 * The coupon pages in the SDK's panel, with replies from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPanelTest {
    private GameServer server;
    private Activity activity;
    private FloatPanel panel;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        activity = SdkStart.run().awaitResult().activity;
        // The panel is built only after login, because the list requests below are made for the
        // logged-in player.
        waitFor(CryptoUtil::isLogin);
        panel = new FloatPanel(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses the action name the coupon receivers are registered for; the tests below show a shown
     * list reloading from its first page on it.
     */
    private void refreshBroadcast() {
        activity.sendBroadcast(new Intent(CryptoUtil.getActionName(activity)));
    }

    /**
     * Counts the application's registered receivers of the given class. Robolectric keeps a
     * registration until it is unregistered, so the count drops only once a view has unregistered
     * its receiver.
     */
    private static int receivers(Class<?> type) {
        int n = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            n += type.isInstance(r) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void receiveKeepsItAndRefreshBroadcastReloads() throws Exception {
        CouponListView list = new CouponListView(activity, panel, 1);
        panel.showView(list);
        // Waits for the first page of ten and for loading to finish, so the click below does not
        // race a load that would replace the list.
        waitFor(() -> list.coupons.size() == 10 && !list.isLoading);

        Coupon coupon = (Coupon) list.coupons.get(0);
        // A null convertView makes the adapter build a new row bound to coupon 0.
        CouponItemView row = (CouponItemView) list.adapter.getView(0, null, list.couponList);
        assertEquals(StringRes.BUTTON_RECEIVE, row.actionButton.getText().toString());
        row.actionButton.performClick();
        // The receive reply marks this same Coupon object as used.
        waitFor(() -> coupon.used);
        assertEquals(StringRes.BUTTON_RECEIVED, row.actionButton.getText().toString());
        assertFalse(row.actionButton.isEnabled());

        // The stand-in keeps it: the broadcast's reload brings a new, received copy.
        refreshBroadcast();
        // The identity check proves the reload replaced the object instead of keeping the old one,
        // and the new copy comes back already received from the server.
        waitFor(() -> list.coupons.get(0) != coupon && ((Coupon) list.coupons.get(0)).used);
        // Passing the old row as convertView checks that a reused row is rebound to the received
        // state.
        row = (CouponItemView) list.adapter.getView(0, row, list.couponList);
        assertEquals(StringRes.BUTTON_RECEIVED, row.actionButton.getText().toString());
        // A false result means no click listener ran for the received coupon.
        assertFalse(row.actionButton.performClick());
    }

    @Test
    public void promoCardForPlayerNotLoggedInAndBackThroughPanel() throws Exception {
        // With no user name, the list treats the player as not logged in, which adds the promo
        // header and footer.
        AccountManager.getInstance().userName = null;
        // Points svipUrl at the test server so that the URL in the web intent can be compared
        // exactly.
        SdkConfigStore.getInstance().svipUrl = server.baseUrl + "float.php/float/box/svip.html";
        CouponListView list = new CouponListView(activity, panel, 1);
        panel.showView(list);
        // Captured now because showView puts the panel in this dialog; the back key at the end
        // goes to it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> list.coupons.size() == 10);
        assertEquals(1, list.couponList.getHeaderViewsCount());
        list.footerView.performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the row tap.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkConfigStore.getInstance().svipUrl, web.getStringExtra(WebViewActivity.URL));
        // A tap on an svip coupon's row (type 1) opens the same page.
        assertEquals(1, ((Coupon) list.coupons.get(0)).type);
        list.adapter.getView(0, null, list.couponList).performClick();
        web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkConfigStore.getInstance().svipUrl, web.getStringExtra(WebViewActivity.URL));

        // A page over the list, then back: the list is on top again and still gets the broadcast.
        CouponPagedListView paged = new CouponPagedListView(activity, 0);
        panel.showView(paged);
        // showView detaches the view below it; goBack then removes the paged view and reattaches
        // the list.
        assertNull(list.getParent());
        panel.goBack();
        assertNull(paged.getParent());
        // Lets posted main-thread work run, including receiver registration and removal on attach
        // and detach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(1, receivers(CouponListReceiver.class));
        assertEquals(0, receivers(CouponPagedReceiver.class));

        // The back key on the last page closes the panel; the list's receiver goes after detach.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, receivers(CouponListReceiver.class));
    }

    @Test
    public void reusedCardShowsTheNextCouponAndOnlyItsPrice() throws Exception {
        CouponItemView card = new CouponItemView(activity);
        // A null coupon hides the whole card.
        card.bindCoupon(null, -1);
        assertEquals(View.GONE, card.getVisibility());
        card.bindCoupon(new Coupon(new JSONObject().put("price", "30")), -1);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Rebinding to a coupon with no price must clear the "30" left from the previous bind, not
        // keep it.
        card.bindCoupon(new Coupon(new JSONObject().put("title", "no price")), -1);
        assertEquals("", ((TextView) ReflectionHelpers.getField(card, "priceView")).getText().toString());
    }

    @Test
    public void failureShowsRetryAndTapReloads() throws Exception {
        // Nothing listens on port 1, so the first load fails and the retry text appears.
        System.setProperty("c3733.server", "http://127.0.0.1:1/");
        CouponListView list = new CouponListView(activity, panel, 2);
        panel.showView(list);
        waitFor(() -> list.emptyView.getVisibility() == View.VISIBLE && !list.isLoading);
        assertTrue(list.emptyView.getText().toString().endsWith(StringRes.TEXT_RETRY));

        // The server URL is restored before the retry tap so the reload can succeed.
        System.setProperty("c3733.server", server.baseUrl);
        list.emptyView.performClick();
        // This list gets four coupons from the server once the reload succeeds, and the list
        // becomes visible again.
        waitFor(() -> list.coupons.size() == 4 && list.couponList.getVisibility() == View.VISIBLE);
        // A logged-in player gets no promo card, even on the last page.
        assertEquals(0, list.couponList.getHeaderViewsCount());
    }

    @Test
    public void pagedListPagesToTheEnd() throws Exception {
        // The 17 extra coupons are added while holding the server object's monitor. With ten per
        // page they fill page 1 and leave 7 for page 2.
        synchronized (server) {
            for (int i = 0; i < 17; i++) {
                server.coupons.add(new JSONObject().put("id", "s" + i).put("price", "9").put("type", 1)
                        .put("title", "svip").put("used", true).put("expireTime", 1767225600L));
            }
        }
        CouponPagedListView paged = new CouponPagedListView(activity, 1);
        panel.showView(paged);
        waitFor(() -> paged.coupons.size() == 10);
        // page holds the next page to load, so it is 2 after the first page.
        assertEquals(2, paged.page);

        // The list end (ScrollListView's own detection) loads page 2, the last one.
        int rows = paged.couponList.getCount();
        // First visible 0 with visible count equal to the total puts the last row on screen, which
        // ScrollListView treats as the list end.
        paged.couponList.onScroll(paged.couponList, 0, rows, rows);
        waitFor(() -> paged.coupons.size() == 17);
        assertEquals(3, paged.page);
        rows = paged.couponList.getCount();
        paged.couponList.onScroll(paged.couponList, 0, rows, rows);
        // A third scroll past the last page must load nothing; the sleep and idle give any stray
        // request time to land before the count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, paged.coupons.size());

        // The refresh broadcast starts over from page 1.
        refreshBroadcast();
        waitFor(() -> paged.coupons.size() == 10);
        assertEquals(2, paged.page);
    }
}
