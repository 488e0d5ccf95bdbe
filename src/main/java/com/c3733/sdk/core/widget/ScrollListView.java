/*
 * Adds two loading triggers to ListView, both driven by the list's own events: onTouchEvent
 * follows a drag that starts at the top and calls the RefreshListener when the drag is released
 * more than scale(120) lower, and onScroll calls the OnLoadMoreListener once the last position is
 * on screen. The refreshing and loadingMore flags block repeat calls until the caller ends the
 * load with finishLoading or stopRefresh. The noMoreData flag stops load-more until
 * setNoMoreData(false). The footer label is the only visible sign of this state, and updateFooter
 * shows either the loading text or the current idle text.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.view.ViewFactory;

/**
 * A ListView with pull-to-refresh (a pull down at the top calls the RefreshListener) and a
 * load-more footer that calls the OnLoadMoreListener when the last row shows. The footer also shows
 * the no-more and empty states. An outside OnScrollListener is chained, not put in its place.
 */
public class ScrollListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TEXT_LOAD_MORE = "上拉加载更多";
    private static final String TEXT_LOADING = "正在加载…";
    private static final String TEXT_NO_MORE = "没有更多了";

    /** Called when the load-more footer comes into view. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * This single label sits inside the footer row: updateFooter sets its text, and enableLoadMore
     * and disableLoadMore set its visibility.
     */
    private final TextView footerText;
    private RefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener outerScrollListener;
    /**
     * The text shown when nothing is loading; it switches between the load-more text, the no-more
     * text and the empty hint.
     */
    private String idleText = TEXT_LOAD_MORE;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * Y of the touch where a pull from the top began, or -1 when no pull is being tracked.
     */
    private float pullStartY = -1;

    public ScrollListView(Context context) {
        super(context);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerText = ViewFactory.createTextView(context, TEXT_LOAD_MORE, 0xFF909090, DimenUtils.scale(24));
        footerText.setPadding(0, DimenUtils.scale(24), 0, DimenUtils.scale(24));
        footer.addView(footerText);
        // Added as a footer that cannot be selected, so getFooterViewsCount() includes it and
        // onScroll subtracts it to get the number of data rows.
        addFooterView(footer, null, false);
        // Registers through super because the override below only stores an outer listener;
        // calling this.setOnScrollListener would never hook the list itself.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the caller's listener for chaining and leaves this view registered as the real
        // scroll listener, so load-more keeps working.
        this.outerScrollListener = listener;
    }

    /** Ends a pending refresh or load-more. */
    public void finishLoading() {
        // Both flags are cleared together, so one call ends whichever load is pending.
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    public void stopRefresh() {
        finishLoading();
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        idleText = noMore ? TEXT_NO_MORE : TEXT_LOAD_MORE;
        updateFooter();
    }

    public void showNoMoreData() {
        setNoMoreData(true);
    }

    /** The list has no rows: the footer says so and load-more stops. */
    public void showEmptyView() {
        // Sets the flag directly rather than through setNoMoreData, so the idle text becomes the
        // empty hint instead of the no-more text; a later setNoMoreData(false) brings load-more
        // back.
        noMoreData = true;
        idleText = StringRes.emptyDataHint;
        updateFooter();
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        // Only the label is shown or hidden; the footer row stays attached and is still counted by
        // getFooterViewsCount in onScroll.
        footerText.setVisibility(View.VISIBLE);
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        footerText.setVisibility(View.GONE);
    }

    private void updateFooter() {
        // The loading text wins whatever noMoreData says, so the no-more text only appears after
        // the load has been finished.
        footerText.setText(loadingMore ? TEXT_LOADING : idleText);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Counts data rows only: 10 items plus the footer give totalItemCount 11 and rows 10,
        // while an empty adapter gives rows 0, so the footer alone never starts a load.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // True when the last position, the footer, is on screen; for example first 5 plus 6
        // visible gives 11, which is at least 11.
        boolean lastShown = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (rows > 0 && lastShown && loadMoreEnabled && !noMoreData && !loadingMore && !refreshing
                && loadMoreListener != null) {
            // Set before the listener is called, so a scroll callback that arrives while
            // onLoadMore runs cannot start a second load.
            loadingMore = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag only counts when the list is already at its top as the finger goes down.
                pullStartY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list back up to its top starts a pull from the point
                // where the top is reached.
                if (pullStartY < 0 && atTop()) {
                    pullStartY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Needs a downward move of more than scale(120) and the list still at its top on
                // release; refreshing blocks a second refresh until finishLoading.
                if (pullStartY >= 0 && event.getY() - pullStartY > DimenUtils.scale(120) && atTop()
                        && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                pullStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                break;
            default:
                break;
        }
        // Every event still goes on to ListView, so tracking a pull never stops normal scrolling.
        return super.onTouchEvent(event);
    }

    private boolean atTop() {
        // An empty list counts as at the top; otherwise position 0 must be showing with its top
        // not above the top padding.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }
}
