/*
 * Row or column of SegmentItemView children that share the space equally, with one selected at a
 * time. setItems builds the children. Taps, selectById and selectIndex update which one is
 * selected. setHorizontal and setVertical change the orientation and resize every child to match.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.c3733.sdk.core.view.BaseDetailView;

import java.util.List;

public final class SegmentedGroup extends BaseDetailView {
    /**
     * Read by createLayoutParams to choose the main axis. It must stay in step with the
     * LinearLayout orientation.
     */
    private boolean horizontal = true;
    private SegmentListener listener;

    public SegmentedGroup(Context context) {
        super(context);
    }

    /**
     * Reuses the child's existing params if it has any. It sets weight 1 with size 0 on the main
     * axis, so children split the space equally and fill the cross axis. A null child returns
     * null.
     */
    private LinearLayout.LayoutParams createLayoutParams(SegmentItemView child) {
        LinearLayout.LayoutParams lp = null;
        if (child != null) {
            lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(0, 0);
            }
            lp.weight = 1;
            lp.width = horizontal ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        }
        return lp;
    }

    /**
     * Called after an orientation change so existing children swap their 0 and MATCH_PARENT sizes.
     */
    private void applyLayoutParams() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            SegmentItemView child = (SegmentItemView) getChildAt(i);
            child.setLayoutParams(createLayoutParams(child));
        }
    }

    @Override
    protected final void addListeners() {
    }

    /**
     * Returns early if the target is already selected. An id that matches no child clears the
     * selection from every child.
     */
    public final void selectById(int id) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View selected = findViewById(id);
        if (selected != null && selected.isSelected()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            SegmentItemView child = (SegmentItemView) getChildAt(i);
            child.setSelected(id == child.getId());
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public final void setListener(SegmentListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input keeps the current children. Otherwise all children are replaced, and
     * every element must be a SegmentItem or the cast fails.
     */
    public final void setItems(List options) {
        if (options == null || options.isEmpty()) {
            return;
        }
        removeAllViews();
        for (Object data : options) {
            SegmentItemView itemView = new SegmentItemView(getContext());
            itemView.bind((SegmentItem) data);
            itemView.setOnClickListener(this);
            addView(itemView, createLayoutParams(itemView));
        }
    }

    public final void setHorizontal() {
        horizontal = true;
        setOrientation(HORIZONTAL);
        applyLayoutParams();
    }

    @Override
    protected final void initData(Context context) {
    }

    public final void setVertical() {
        horizontal = false;
        setOrientation(VERTICAL);
        applyLayoutParams();
    }

    /**
     * An index outside 0 to count-1 leaves no child selected.
     */
    public final void selectIndex(int index) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            SegmentItemView child = (SegmentItemView) getChildAt(i);
            child.setSelected(i == index);
        }
    }

    @Override
    public final void onClick(View v) {
        // Tapping the segment that is already selected does nothing and does not notify the
        // listener.
        if (v.isSelected()) {
            return;
        }
        if (listener != null) {
            // The listener runs before the selection changes, so during the callback the old
            // segment still reports itself as selected.
            listener.onSegmentSelected(v.getId());
        }
        selectById(v.getId());
    }
}
