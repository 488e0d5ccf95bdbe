/*
 * Shows a two-tab rebate screen: a title bar with a back button and a guide link, a tab row with a
 * sliding orange indicator, and a ViewPager holding a RecordListView and a FilteredListView. The
 * constructor relies on buildLayout having already created pager and indicator, because it sets
 * the adapter and posts IndicatorInitTask on them. Tab taps and swipes both go through the pager:
 * a tap calls setCurrentItem with the tab's index tag, and the page callbacks move the indicator
 * and bold the selected tab. Back and guide taps are forwarded to the ItemListener.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.common.PageViewAdapter;
import com.c3733.sdk.core.network.SdkInfo;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.view.BaseDetailView;
import com.c3733.sdk.core.view.ViewFactory;

@SuppressLint("ResourceAsColor")
public final class RebatePagerView extends BaseDetailView implements ViewPager.OnPageChangeListener {

	private ItemListener listener;

	private ImageView backButton;
	private TextView ruleLink;
	ViewPager pager;

	private String[] tabTitles;
	TextView[] tabViews;
	View indicator;

	private TextView titleView;
	private RelativeLayout tabBar;

	private View[] pageViews;
	private RecordListView firstPage;
	private FilteredListView secondPage;

	private PageViewAdapter pagerAdapter;

	public RebatePagerView(Context context, ItemListener listener) {
		super(context);
		this.listener = listener;

		// Page order fixes tab order: index 0 is the first tab's list and index 1 the second,
		// matching the index tag on each tab view.
		pageViews = new View[2];
		firstPage = new RecordListView(context, listener);
		secondPage = new FilteredListView(context, listener);
		pageViews[0] = firstPage;
		pageViews[1] = secondPage;
		pagerAdapter = new PageViewAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		schedulePagerSetup();
	}

	private void schedulePagerSetup() {
		// Posts IndicatorInitTask on the indicator's queue 100 ms later, giving the views time to
		// lay out; it is posted again on every configuration change.
		indicator.postDelayed(new IndicatorInitTask(this), 100);
	}

	@Override
	protected void bindEvents() {
		backButton.setOnClickListener(this);
		ruleLink.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	public void refreshPager(int initPosition) {
		// Posting runs the page switch on the UI thread after pending layout work instead of
		// selecting the page right away.
		pager.post(new PageSelectTask(this, initPosition));
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void buildLayout(Context context) {
		setBackgroundColor(0xfff5f5f5);
		setOrientation(VERTICAL);

		RelativeLayout toolbar = new RelativeLayout(getContext());

		titleView = ViewFactory.createTextView(context, StringRes.rebateTitle, Color.BLACK, Gravity.CENTER, true, scalePixel(32));
		titleView.setBackgroundColor(Color.WHITE);
		// The title fills the whole toolbar; the guide link and back button added after it are
		// drawn on top of it at the right and left edges.
		toolbar.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, scalePixel(92));

		ruleLink = ViewFactory.createTextView(context, StringRes.guideText, 0xfffe6600, scalePixel(26));
		ruleLink.setPadding(scalePixel(24), 0, scalePixel(24), 0);
		RelativeLayout.LayoutParams ruleLinkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, scalePixel(92));
		ruleLinkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		toolbar.addView(ruleLink, ruleLinkParams);

		backButton = ViewFactory.createImageView(context, "arrow_left_black");
		backButton.setPadding(scalePixel(28), scalePixel(27), scalePixel(28), scalePixel(27));
		toolbar.addView(backButton, scalePixel(77), scalePixel(92));
		toolbar.setGravity(Gravity.CENTER_VERTICAL);
		addView(toolbar);

		View divider = new View(context);
		divider.setId(divider.hashCode());
		divider.setBackgroundColor(0xffe5e5e5);
		addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scalePixel(1)));

		tabBar = new RelativeLayout(context);
		tabBar.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scalePixel(88));
		addView(tabBar, tabBarParams);

		tabTitles = new String[] { StringRes.firstTab, StringRes.secondTab };
		LinearLayout tabRow = new LinearLayout(context);
		tabRow.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams tabRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tabBar.addView(tabRow, tabRowParams);

		tabViews = new TextView[tabTitles.length];
		for (int i = 0; i < tabTitles.length; ++i) {
			TextView tabView = new TextView(context);
			// The tag holds the tab's index, which onClick reads back as the pager page to show.
			tabView.setTag(i);
			tabView.setTextColor(0xff757575);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePixel(26));
			tabView.setText(tabTitles[i]);
			tabView.setOnClickListener(this);
			LinearLayout.LayoutParams rebateTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			rebateTabParams.weight = 1;
			tabViews[i] = tabView;
			tabRow.addView(tabView, rebateTabParams);
		}

		indicator = new View(context);
		indicator.setBackgroundColor(0xfffe6600);
		// The indicator is 32 by 8 units and bottom-aligned; onPageScrolled moves it sideways
		// through translationX.
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(scalePixel(32), scalePixel(8));
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabBar.addView(indicator, indicatorParams);

		pager = new ViewPager(context);
		pager.setBackgroundColor(0xffe5e5e5);
		// A limit of 4 is above the page count of 2, so both pages stay attached and keep their
		// state while the user swipes between them.
		pager.setOffscreenPageLimit(4);
		LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(pager, pagerParams);
	}

	@Override
	protected void afterBuild(Context context) {

	}

	@Override
	public void onClick(View view) {
		// The back button and guide link are checked first; any other clicked view is taken to be
		// a tab.
		if (view == backButton) {
			if (listener != null)
				listener.goBack();

		} else if (view == ruleLink) {
			// The guide page address is the SDK base URL plus a fixed path, passed with the guide
			// text.
			listener.openWeb(SdkInfo.getInstance().getBaseUrl() + "float.php/float/box/rebate_guide.html", StringRes.guideText);

		} else {
			int position = (Integer) view.getTag();
			pager.setCurrentItem(position);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Reposts the indicator setup, since the tab width that the indicator position depends on
		// can change with the new configuration.
		schedulePagerSetup();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float ratio, int pixels) {
		// Tabs share the width equally, so the width of the first tab holds for both; with tabs
		// 300 px wide, position 0 and ratio 0.5 give 150 + 0 + 150 = 300 minus scalePixel(16),
		// centring the 32-unit indicator on the tab boundary halfway through the swipe.
		int width = tabViews[0].getWidth();
		indicator.setTranslationX(width * ratio + width * position + width / 2 - scalePixel(16));
	}

	@Override
	public void onPageSelected(int position) {
		// Every tab is reset to grey and normal weight before the selected one is highlighted, so
		// exactly one tab ends up black and bold.
		for (TextView tabView : tabViews) {
			tabView.setTextColor(0xff757575);
			tabView.getPaint().setFakeBoldText(false);
		}

		tabViews[position].setTextColor(Color.BLACK);
		tabViews[position].getPaint().setFakeBoldText(true);
	}

}
