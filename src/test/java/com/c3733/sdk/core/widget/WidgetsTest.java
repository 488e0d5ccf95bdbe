/*
 * Robolectric tests of the SDK's small views, each driven only through public calls and clicks.
 * They cover the password field's eye toggle, a popup menu reporting the chosen item, a segmented
 * group selected three ways, a listing row that hides without data and loads its icon over HTTP
 * from a local GameServer, and the splash dialog's timed dismissal. Callbacks record into the
 * shared got list, and each test checks it.
 */
package com.c3733.sdk.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.c3733.sdk.SdkStart;
import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.ui.listing.RebateItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> got = new ArrayList<>();

    @Test
    public void eyeTogglesBetweenHiddenAndShownPassword() {
        PasswordInputView view = new PasswordInputView(activity);
        view.setText("secret");
        // The input class stays plain text; the hiding comes only from a
        // PasswordTransformationMethod on the inner EditText.
        assertEquals(InputType.TYPE_CLASS_TEXT, view.getEditText().getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(view.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // Child 0 is used as the eye button: one click removes the transformation so the text
        // shows, and a second click puts a PasswordTransformationMethod back.
        view.getChildAt(0).performClick();
        assertNull(view.getEditText().getTransformationMethod());
        view.getChildAt(0).performClick();
        assertTrue(view.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void popupReportsTheChosenItemAndCloses() {
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        PopupMenuWindow menu = new PopupMenuWindow(anchor);
        menu.addItem(new MenuItem("微信"));
        menu.addItem(new MenuItem("支付宝"));
        menu.setListener(got::add);
        menu.show();
        assertTrue(menu.isShowing());
        ListView list = (ListView) menu.getContentView();
        // Position 1 is the second item added, so the listener receives its text "支付宝" and the
        // window is closed afterwards.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("支付宝"), got);
        assertFalse(menu.isShowing());
    }

    @Test
    public void segmentsSelectByIdByIndexAndByTap() {
        SegmentedGroup group = new SegmentedGroup(activity);
        // Ids 11, 12 and 13 sit at indexes 0, 1 and 2, so selectById(11) selects index 0. Only the
        // tap reaches the listener, with the tapped item's id 12; selectIndex and selectById
        // change the selection without a callback, as got shows.
        group.setItems(Arrays.asList(segment(11, "A"), segment(12, "B"), segment(13, "C")));
        group.setListener(got::add);
        group.selectIndex(2);
        assertSelected(group, 2);
        group.selectById(11);
        assertSelected(group, 0);
        group.getChildAt(1).performClick();
        assertSelected(group, 1);
        assertEquals(Arrays.asList(12), got);
        assertEquals("B", ((SegmentItemView) group.getChildAt(1)).getText().toString());
    }

    private static SegmentItem segment(int id, String text) {
        SegmentItem data = new SegmentItem();
        data.id = id;
        data.text = text;
        return data;
    }

    /**
     * Checks that exactly one child, the one at index, is selected and every other one is not, and
     * names the failing index in the message.
     */
    private static void assertSelected(SegmentedGroup group, int index) {
        for (int i = 0; i < group.getChildCount(); i++) {
            assertEquals("segment " + i, i == index, group.getChildAt(i).isSelected());
        }
    }

    @Test
    public void rowHiddenWithoutInfoShowsAgainWithItsIconFetchedOverHttp() throws Exception {
        GameServer server = GameServer.start();
        try {
            RebateItemView row = new RebateItemView(activity);
            // bindInfo(null) hides the whole row; binding real info must make it visible again.
            row.bindInfo(null);
            assertEquals(View.GONE, row.getVisibility());
            row.bindInfo(new RebateInfo(new JSONObject().put("iconUrl", server.baseUrl + "img/rebate1.png")));
            // The icon is the first child of the row's first child. Its drawable arrives only
            // after a GET of img/rebate1.png from the local server, so the test waits for it
            // instead of asserting at once.
            ImageView view = (ImageView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
            assertEquals(View.VISIBLE, row.getVisibility());
            SdkStart.waitFor(() -> view.getDrawable() != null);
        } finally {
            // Stopping the server in finally means a failing assertion does not leave it
            // listening.
            server.stop();
        }
    }

    @Test
    public void splashShowsThreeSecondsThenDismissesAndCallsBack() {
        new SplashScreen(activity).setCallback(() -> got.add("end")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // At 2900 ms of looper time the callback has not yet run; another 200 ms brings the total
        // to 3100 ms, past the three-second mark, and by then the dialog is dismissed and "end"
        // has been recorded once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("end"), got);
    }
}
