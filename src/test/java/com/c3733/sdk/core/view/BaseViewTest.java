/*
 * Checks that BaseView and BaseDetailView call their three subclass hooks from their constructors,
 * each once and in the order build, listeners, after. Two subclasses log a phase name from each
 * hook into one shared list, which is cleared before each construction and compared with the
 * expected order.
 */
package com.c3733.sdk.core.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {
    /**
     * Static because the hooks run inside the base constructor, before a subclass's instance
     * fields are initialized.
     */
    static final List<String> calls = new ArrayList<>();

    /** Overrides one name per phase, in the style of RebateFormView. */
    static class Relative extends BaseView {
        Relative(Context c) {
            super(c);
        }

        @Override
        protected void buildLayout(Context c) {
            calls.add("build");
        }

        @Override
        protected void bindEvents() {
            calls.add("listeners");
        }

        @Override
        protected void afterBuild(Context c) {
            calls.add("after");
        }

        @Override
        public void onClick(View v) {
        }
    }

    /** The other names, in the style of CouponFooterView. */
    static class Linear extends BaseDetailView {
        Linear(Context c) {
            super(c);
        }

        @Override
        protected void createViews(Context c) {
            calls.add("build");
        }

        @Override
        protected void bindListeners(Context c) {
            calls.add("listeners");
        }

        @Override
        protected void initData() {
            calls.add("after");
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void bothBasesRunBuildListenersAfterOnceInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> expected = java.util.Arrays.asList("build", "listeners", "after");
        // The list is shared by both subclasses, so it is cleared before each construction.
        calls.clear();
        new Relative(context);
        assertEquals(expected, calls);
        calls.clear();
        new Linear(context);
        assertEquals(expected, calls);
    }
}
