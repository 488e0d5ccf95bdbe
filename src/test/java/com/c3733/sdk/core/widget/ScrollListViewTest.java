/*
 * Robolectric tests of ScrollListView's two callbacks: load-more, fired after a layout pass while
 * the last row is on screen, and refresh, fired by a pull down from the top. Each test builds a
 * list, sets it as the activity's content and idles the main looper so that layout and scroll
 * callbacks run. The listeners append "more" or "refresh" to the shared got list, which the
 * assertions read in order. finishLoading lets either callback fire again, showNoMoreData stops
 * load-more, and disableLoadMore keeps it from ever firing.
 */
package com.c3733.sdk.core.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollListViewTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own set-up
     * activity and an empty got list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> got = new ArrayList<>();

    /**
     * Sets both listeners before the adapter and idles the looper once, so any load-more that the
     * first layout triggers is already in got when this returns.
     */
    private ScrollListView showList(String... rows) {
        ScrollListView list = new ScrollListView(activity);
        list.setOnLoadMoreListener(() -> got.add("more"));
        list.setOnRefreshListener(() -> got.add("refresh"));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void loadMoreFiresOnceWhenTheLastRowShowsDespiteAnOutsideScrollListener() {
        final int[] outside = new int[1];
        ScrollListView list = new ScrollListView(activity);
        list.setOnLoadMoreListener(() -> got.add("more"));
        // A scroll listener set from outside must still get onScroll calls (outside[0] > 0), while
        // the list's own load-more detection keeps working next to it.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                outside[0]++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout pass with the last row still visible must not fire again, so got holds a
        // single "more" until finishLoading.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("more"), got);
        assertEquals(true, outside[0] > 0);

        // a finished page lets the next one load; no more data stops it
        list.finishLoading();
        // After finishLoading the same visible last row triggers a second load on the next layout,
        // so got has 2 entries.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        list.finishLoading();
        // showNoMoreData after a finished page keeps load-more off even though the last row is
        // still visible, so the count stays at 2.
        list.showNoMoreData();
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
    }

    @Test
    public void disabledOrEmptyListDoesNotLoadMore() {
        // With no rows there is no last row to show, so nothing is recorded.
        ScrollListView list = showList();
        assertEquals(0, got.size());
        got.clear();
        list = new ScrollListView(activity);
        // disableLoadMore is called before the listener and the adapter are set, and it still
        // holds: one visible row gives no callback.
        list.disableLoadMore();
        list.setOnLoadMoreListener(() -> got.add("more"));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a"}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got.size());
    }

    @Test
    public void pullDownAtTheTopRefreshesOnce() {
        ScrollListView list = showList("a");
        got.clear();
        long t = SystemClock.uptimeMillis();
        // DOWN at y=5 and MOVE to y=200 make a 195-pixel drag downward from the top of the list,
        // and the UP at 300 ends that gesture with one refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        // A second pull, DOWN at 5 and UP at 300 with no MOVE, comes while the first refresh is
        // unfinished and adds nothing.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(Arrays.asList("refresh"), got);
        // Once finishLoading ends the refresh, the same DOWN/UP pull that was just ignored records
        // a second "refresh".
        list.finishLoading();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(Arrays.asList("refresh", "refresh"), got);
    }
}
