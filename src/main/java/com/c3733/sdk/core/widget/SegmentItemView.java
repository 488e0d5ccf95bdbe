/*
 * A text view whose look depends only on its selected state: a ColorStateList gives white or
 * dark-gray text, and a StateListDrawable gives the matching orange or white background. bind
 * copies a SegmentItem's id and text onto the view.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtils;

/** One segment of a SegmentedGroup: its id and text come from its data; selected, it turns orange. */
public final class SegmentItemView extends TextView {
    public SegmentItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(26));
        // The empty state set comes last because a state list takes the first match; put first, it
        // would match every state.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, 0xFF333333}));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFFFE6600));
        bg.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        setBackgroundDrawable(bg);
    }

    public void bind(SegmentItem item) {
        setId(item.id);
        setText(item.text);
    }
}
