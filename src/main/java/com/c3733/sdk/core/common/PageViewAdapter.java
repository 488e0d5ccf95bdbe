package com.c3733.sdk.core.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over a fixed array of page views.
 */
public final class PageViewAdapter extends PagerAdapter {
    private final View[] pages;

    public PageViewAdapter(View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.pages[position]);
        return this.pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
