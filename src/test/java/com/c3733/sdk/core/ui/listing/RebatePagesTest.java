/*
 * Walks the rebate screens in a FloatPanel against a local GameServer. It covers the pager centre
 * with its rebate and application lists, the rebate form with its option and date pickers, and the
 * order form that submits an application. It also covers the record detail page and the tabbed
 * records list. setUp waits for login before building the panel, and tearDown stops the server.
 * Private views are reached with ReflectionHelpers. top() is the page the panel shows. click()
 * advances the main looper one second before each tap, and pullToRefresh and loadMore produce the
 * gestures ScrollListView reacts to.
 */
package com.c3733.sdk.core.ui.listing;

import static com.c3733.sdk.SdkStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.c3733.sdk.SdkStart;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.network.GoodsItem;
import com.c3733.sdk.core.network.OrderDetail;
import com.c3733.sdk.core.network.model.OrderItem;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.widget.ScrollListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stub.server.GameServer;

/**
 * The rebate centre, the rebate and order forms and the records page in the SDK's panel, with
 * replies from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RebatePagesTest {
    private GameServer server;
    private Activity activity;
    private FloatPanel panel;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        activity = SdkStart.run().awaitResult().activity;
        waitFor(CryptoUtil::isLogin);
        panel = new FloatPanel(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View top() {
        // The panel's container holds only the shown page, at index 0, so top() is whatever
        // showView or goBack left on screen.
        return ((ViewGroup) ReflectionHelpers.getField(panel, "container")).getChildAt(0);
    }

    /** Taps after a second has passed, so no tap counts as a fast repeat. */
    private static void click(Object view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) view).performClick();
    }

    private static String text(Object owner, String field) {
        return ((TextView) ReflectionHelpers.getField(owner, field)).getText().toString();
    }

    private static void type(Object owner, String field, String value) {
        ((TextView) ReflectionHelpers.getField(owner, field)).setText(value);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ListAdapter rows(ScrollListView list) {
        // The lists carry header or footer views, so getAdapter returns a HeaderViewListAdapter;
        // unwrapping it counts only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void pullToRefresh(ScrollListView list) {
        // A down at y 10 and an up at y 2000 make a 1990-pixel downward drag, which the list takes
        // as pull to refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    private static void loadMore(ScrollListView list) {
        // First visible 0 with visible count equal to the total means the last row is on screen,
        // which loads the next page.
        list.onScroll(list, 0, list.getCount(), list.getCount());
    }

    @Test
    public void applicationGoesFromTheRebateCentreToTheServerAndBack() throws Exception {
        RebatePagerView centre = new RebatePagerView(activity, panel);
        panel.showView(centre);
        RecordListView rebates = ReflectionHelpers.getField(centre, "firstPage");
        FilteredListView applications = ReflectionHelpers.getField(centre, "secondPage");
        // Both pages of the centre load as soon as it is shown, three items each from the server.
        waitFor(() -> rebates.items.size() == 3 && applications.items.size() == 3);
        click(centre.tabViews[1]);
        assertEquals(1, centre.pager.getCurrentItem());
        // refreshPager moves the pager back to page 0 after the looper runs.
        centre.refreshPager(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, centre.pager.getCurrentItem());

        // The action button of rebate row 1 opens the rebate form for that rebate on top of the
        // centre.
        click(ReflectionHelpers.getField(rebates.adapter.getView(1, null, rebates.listView), "actionButton"));
        RebateFormView form = (RebateFormView) top();
        assertEquals(server.userName, text(form, "accountText"));
        assertEquals("累计充值返利", text(form, "infoNameText"));

        // The option picker: a page of ten options and the extra last row, paging, refresh.
        click(ReflectionHelpers.getField(form, "optionRow"));
        Dialog picker = ShadowDialog.getLatestDialog();
        ScrollListView options = (ScrollListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Eleven rows: a page of ten options plus the extra last row, which carries id -1.
        waitFor(() -> rows(options).getCount() == 11);
        assertEquals(-1L, ((GoodsItem) rows(options).getItem(10)).id);
        loadMore(options);
        // Loading more adds two options; the refresh below drops back to the first page of eleven.
        waitFor(() -> rows(options).getCount() == 13);
        pullToRefresh(options);
        waitFor(() -> rows(options).getCount() == 11);
        // Tapping data row 2 fills the option text and closes the picker.
        click(rows(options).getView(2, null, options));
        assertFalse(picker.isShowing());
        assertEquals("角色3", form.optionText.getText().toString());

        // A date of the last seven days, then the sum for option and date.
        click(ReflectionHelpers.getField(form, "dateRow"));
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = dates.getDatePicker();
        // The picker range spans 7 × 24 × 3600 × 1000 = 604,800,000 ms, seven days.
        assertEquals(7 * 24 * 3600 * 1000L, datePicker.getMaxDate() - datePicker.getMinDate());
        // Accepting the preset date sets the date on the form, which triggers the sum query for
        // the chosen option and date.
        dates.onClick(dates, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> form.sumText.getVisibility() == View.VISIBLE);
        // The expected sum is computed from the chosen day as 90 × (day % 5 + 1); for example, day
        // 17 gives 17 % 5 = 2, so 270.
        String sum = String.valueOf(90 * (datePicker.getDayOfMonth() % 5 + 1));
        assertTrue(form.sumText.getText().toString().endsWith(sum));
        assertTrue(form.submitButton.isEnabled());
        click(form.submitButton);
        // The sum is there, but an empty input field still stops the submit with a toast.
        assertEquals(StringRes.inputEmptyTip, toast());
        type(form, "inputField", "NO-778");
        // With the input filled, submit opens the order form on top of the rebate form.
        click(form.submitButton);

        // The order form: its own checks, then the submit, then back to the rebate form.
        OrderFormView order = (OrderFormView) top();
        assertEquals("累计充值返利", text(order, "nameValue"));
        assertEquals("13800001003", text(order, "phoneValue"));
        // The order form carries over the rebate name and the queried sum, and shows a preset
        // phone number.
        assertEquals(sum, text(order, "amountValue"));
        Object submit = ReflectionHelpers.getField(order, "submitButton");
        // Name and phone are checked in that order, and each missing one stops the submit with its
        // own hint.
        click(submit);
        assertEquals(StringRes.nameInputHint, toast());
        type(order, "nameInput", "张三");
        click(submit);
        assertEquals(StringRes.phoneInputHint, toast());
        type(order, "phoneInput", "13912345678");
        type(order, "noteInput", "请尽快处理");
        click(submit);
        waitFor(() -> "提交成功".equals(toast()));
        // The first application the server stored carries the option from the rebate form, the
        // contact from the order form and the input field's value as source.
        JSONObject sent = server.applications.get(0);
        assertEquals("角色3", sent.getString("roleName"));
        assertEquals("张三", sent.getString("contact"));
        assertEquals("NO-778", sent.getString("source"));
        // After the success toast, 600 ms lets the order form close itself and leave the rebate
        // form on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertSame(form, top());

        // Back in the centre, a refresh shows the application first; its row opens its detail.
        panel.goBack();
        // After returning to the centre, a refresh lists the new application first, making four.
        pullToRefresh(applications.listView);
        waitFor(() -> applications.items.size() == 4);
        assertEquals("角色3", ((OrderDetail) applications.items.get(0)).roleName);
        click(ReflectionHelpers.getField(applications.adapter.getView(0, null, applications.listView), "actionButton"));
        RecordDetailView detail = (RecordDetailView) top();
        assertEquals("累计充值返利", text(detail, "nameView"));
        assertEquals("角色3", text(detail, "roleNameView"));
    }

    @Test
    public void eachFormCheckStopsTheSubmitAndAFailedQueryClearsTheSum() throws Exception {
        RebateFormView form = new RebateFormView(activity, panel, new RebateInfo(server.rebates.get(0)));
        panel.showView(form);
        click(form.submitButton);
        assertEquals(StringRes.optionHint, toast());
        // The listeners are called directly, in place of the option and date dialogs.
        new OptionSelectListener(form).onItemClick(new GoodsItem(server.goods.get(0)));
        click(form.submitButton);
        assertEquals(StringRes.dateEmptyTip, toast());
        new DateSetListener(form).onDateSet(null, 2026, 0, 3);
        // The month index 0 is shown as 01, and the day is not zero-padded.
        assertEquals("2026-01-3", form.dateText.getText().toString());
        waitFor(() -> form.submitButton.isEnabled());
        // The server's sum for this option and date.
        assertEquals("120", form.sumValue);

        // The extra row has no option on the server: the query fails and the sum goes.
        GoodsItem extra = new GoodsItem();
        extra.id = -1L;
        new OptionSelectListener(form).onItemClick(extra);
        // The failed query hides the sum text and empties sumValue, so submit is disabled.
        waitFor(() -> form.sumText.getVisibility() == View.GONE);
        assertEquals("", form.sumValue);
        assertFalse(form.submitButton.isEnabled());
        // A tap on the disabled button still gives the missing-sum toast, and the form stays on
        // top.
        click(form.submitButton);
        assertEquals(StringRes.sumEmptyTip, toast());
        assertSame(form, top());
    }

    @Test
    public void recordsPageTabsByTypePagesAndOpensCentreAndDetail() throws Exception {
        // Adds 20 records of type 1 on top of the server's own records.
        for (int i = 0; i < 20; i++) {
            server.records.add(new JSONObject().put("id", "p" + i).put("type", 1).put("kind", 1).put("title", "充值 " + i)
                    .put("subtitle", "").put("completed", true).put("extra", server.applications.get(0)));
        }
        TabbedListView records = new TabbedListView(activity, panel);
        panel.showView(records);
        waitFor(() -> records.allItems.size() == 20);
        // The first page of 20 splits into 16 items for tab 1 and 2 for tab 2, and every item in
        // tab 2 has type 2.
        assertEquals(16, records.items1.size());
        assertEquals(2, records.items2.size());
        for (Object item : records.items2) {
            assertEquals(2, ((OrderItem) item).type);
        }
        assertEquals(View.VISIBLE, records.tabScroller.getVisibility());
        click(records.tabType2);
        // Tab 2 swaps the list's data adapter to adapter2.
        assertSame(records.adapter2, rows(records.listView));
        click(records.tabType1);
        loadMore(records.listView);
        // Loading more adds six records, all counted under tab 1, so it holds 22.
        waitFor(() -> records.allItems.size() == 26);
        assertEquals(22, records.items1.size());
        pullToRefresh(records.listView);
        // A refresh starts over: 20 items again, with pageIndex at 2 as the next page to load.
        waitFor(() -> records.allItems.size() == 20 && records.pageIndex == 2);

        RecordItemView row = (RecordItemView) records.allAdapter.getView(0, null, records.listView);
        // A row's action button opens the rebate centre; its content area opens the record's
        // detail, which shows the name from the record's extra object.
        click(ReflectionHelpers.getField(row, "actionButton"));
        assertTrue(top() instanceof RebatePagerView);
        panel.goBack();
        click(ReflectionHelpers.getField(row, "contentLayout"));
        RecordDetailView detail = (RecordDetailView) top();
        String name = ((JSONObject) server.records.get(0).get("extra")).getString("name");
        assertEquals(name, text(detail, "nameView"));
    }
}
