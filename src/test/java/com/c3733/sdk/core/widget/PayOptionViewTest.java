/*
 * Checks PayOptionView's states and taps, with the test class as its PayOptionListener recording
 * each callback as a string in got. bound() builds a view for option p7 with a given status and
 * badge flag. part() reaches the children of the view's first child: 0 is the option area, 1 the
 * action text, and 2 a group whose second child is the badge. The first test needs only an
 * SdkStart instance. The second starts GameServer and the SDK and checks each reply to requestPay.
 */
package com.c3733.sdk.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.sdk.SdkStart;
import com.c3733.sdk.core.data.AccountManager;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.pay.PayOption;
import com.c3733.sdk.core.ui.pay.PayOptionListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayOptionViewTest implements PayOptionListener {
    private final List<String> got = new ArrayList<>();
    private GameServer server;
    /**
     * bound() builds views on start.activity, so each test sets start before its first bound()
     * call.
     */
    private SdkStart start;

    @Override
    public void onLoginRequired() {
        got.add("login");
    }

    @Override
    public void onPayDataRefresh(PayOption data) {
        got.add("refresh " + data.id);
    }

    @After
    public void tearDown() {
        // The first test never starts the server, and the second stops it itself and sets the
        // field to null.
        if (server != null) {
            server.stop();
        }
    }

    private PayOptionView bound(int status, boolean badge) {
        PayOption option = new PayOption();
        option.id = "p7";
        option.status = status;
        option.showBadge = badge;
        option.description = "微信支付";
        PayOptionView view = new PayOptionView(start.activity, this);
        view.bind(option);
        return view;
    }

    private static View part(PayOptionView view, int index) {
        return ((ViewGroup) view.getChildAt(0)).getChildAt(index);
    }

    private static void assertState(PayOptionView view, String action, boolean canPay, int badge) {
        assertEquals(action, ((TextView) part(view, 1)).getText().toString());
        assertEquals(canPay, part(view, 0).isEnabled());
        assertEquals(canPay, part(view, 1).isEnabled());
        assertEquals(badge, ((ViewGroup) part(view, 2)).getChildAt(1).getVisibility());
    }

    @Test
    public void statesAndConfirmingAnOptionReportsItWithoutSending() throws Exception {
        start = new SdkStart();
        // Status 1 enables both parts and shows the enabled text; statuses 2 and 0 disable them
        // with their own texts. Badge visibility follows showBadge.
        assertState(bound(1, true), StringRes.actionEnabledText, true, View.VISIBLE);
        assertState(bound(2, false), StringRes.actionDisabledText, false, View.GONE);
        assertState(bound(0, false), StringRes.actionUnavailableText, false, View.GONE);

        // A tap on the option area asks for confirmation; accepting it reports only a refresh for
        // p7, with no pay request made.
        part(bound(1, false), 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("refresh p7"), got);
    }

    /** Clicks the action of a fresh view and waits for requestPay's reply to hide the loading dialog. */
    private void pay() throws Exception {
        part(bound(1, false), 1).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows right after the tap, and the wait ends when the requestPay
        // reply hides it.
        assertTrue(loading.isShowing());
        SdkStart.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void requestPayRefreshesOnSuccessAsksLoginOnMinus2ElseShowsTheMessage() throws Exception {
        server = GameServer.start();
        start = SdkStart.run().awaitResult();
        // Pay requests are made only once AccountManager holds the server's user name.
        SdkStart.waitFor(() -> server.userName.equals(AccountManager.getInstance().userName));

        pay();
        // While server.paid is false, the reply's message is shown as a toast and no listener
        // callback runs.
        assertTrue(got.isEmpty());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        server.paid = true;
        pay();
        assertEquals(Arrays.asList("refresh p7"), got);
        // The server stored the payment with the option's id.
        assertEquals("p7", server.payments.get(0).get("id"));

        // An empty user name makes the reply call onLoginRequired instead of refreshing.
        AccountManager.getInstance().userName = "";
        pay();
        assertEquals(Arrays.asList("refresh p7", "login"), got);

        // With the server stopped, the request fails: no callback is added, a non-empty toast is
        // shown, and the null field keeps tearDown from stopping the server again.
        server.stop();
        server = null;
        pay();
        assertEquals(2, got.size());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
