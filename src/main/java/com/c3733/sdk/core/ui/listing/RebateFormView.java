/*
 * Builds and drives a single-screen rebate request form: a toolbar with a back arrow, a footer
 * pinned to the bottom holding the submit button and tips, and a scrolling middle with account,
 * rebate name, option, date, hidden sum and content lines, and a free-text input. The constructor
 * fills the account and name lines once layout exists, and bindEvents routes the back arrow,
 * option row, date row and submit button to the single onClick, which tells them apart by
 * identity. Picking an option or a date writes selectedOption or selectedDate, and each path can
 * start a rebate query once both are known. Submit succeeds only after option, date, a non-blank
 * sum and non-blank input are all present, and then hands everything to an OrderFormView through
 * actionListener.showView.
 */
package com.c3733.sdk.core.ui.listing;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.ui.rebate.ItemListener;
import com.c3733.sdk.core.data.RebateInfo;
import com.c3733.sdk.core.network.GoodsItem;
import com.c3733.sdk.core.view.BaseView;
import com.c3733.sdk.core.view.ViewFactory;
import com.c3733.sdk.core.res.StringRes;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.core.util.DrawableUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.data.AccountManager;

import java.util.Calendar;

/**
 * Form for one rebate request. The option, date and query result arrive from DateSetListener,
 * OptionSelectListener and RebateQueryCallback, which write the package-private fields below
 * directly. Submit stays disabled until a query returns a non-empty sum.
 */
public final class RebateFormView extends BaseView {

	/**
	 * Receives goBack from the back arrow and, after a valid submit, the OrderFormView to show
	 * next.
	 */
	private ItemListener actionListener;
	/**
	 * Supplies the name shown in infoNameText, and is passed both to ListController to list
	 * options and to OrderFormView on submit.
	 */
	private RebateInfo rebateInfo;

	private ImageView backButton;
	private LinearLayout optionRow;
	private LinearLayout dateRow;
	private EditText inputField;
	/**
	 * Disabled views do not deliver clicks, so while this stays disabled the submit branch of
	 * onClick cannot run.
	 */
	TextView submitButton;

	private TextView accountText;
	private TextView infoNameText;
	/**
	 * Starts as the grey option hint. OptionSelectListener replaces it with the picked item's
	 * title and turns it black.
	 */
	TextView optionText;
	/**
	 * Starts as the grey date hint. On submit its current text, not selectedDate, is what
	 * OrderFormView receives as the date.
	 */
	TextView dateText;
	/**
	 * Both start GONE and empty, so an unanswered query leaves no trace in the layout.
	 */
	TextView sumText;
	TextView rebateContentText;

	/**
	 * Null until a date is picked. Both this class and OptionSelectListener test it with
	 * TextUtils.isEmpty, so null and "" both mean no date.
	 */
	String selectedDate;
	/**
	 * Null until ListController reports a choice. It is the first check on submit, and its id is
	 * what OptionSelectListener sends to ApiClient.queryRebate.
	 */
	GoodsItem selectedOption;
	/**
	 * Tested with CryptoUtil.isBlank on submit and passed unchanged to OrderFormView as the rebate
	 * sum.
	 */
	String sumValue;
	String rebateContent;

	public RebateFormView(Context context, ItemListener listener, RebateInfo info) {
		super(context);
		actionListener = listener;
		rebateInfo = info;

		// accountText and infoNameText are only assigned in buildLayout, so these calls need
		// it to have run inside super(context).
		accountText.setText(AccountManager.getInstance().userName);
		// The name comes from the RebateInfo passed in, so a null info fails here.
		infoNameText.setText(rebateInfo.name);
	}

	@Override
	protected void bindEvents() {
		// The input field gets no listener, so typing never triggers a query or enables submit.
		backButton.setOnClickListener(this);
		optionRow.setOnClickListener(this);
		dateRow.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void buildLayout(Context context) {
		// White fills the space the scroll content leaves empty between the divider and footer.
		setBackgroundColor(Color.WHITE);

		RelativeLayout toolbar = new RelativeLayout(getContext());
		// Ids from hashCode let the RelativeLayout rules below refer to the toolbar, the divider
		// and the footer.
		toolbar.setId(toolbar.hashCode());

		TextView titleView = ViewFactory.createTextView(context, StringRes.rebateTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
		titleView.setBackgroundColor(Color.WHITE);
		// The title spans the full toolbar width, so its centred text stays centred on screen
		// whatever the back button's width.
		toolbar.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith750(92));

		backButton = ViewFactory.createImageView(context, "arrow_left_black");
		backButton.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
		// Added after the title, so both sit at the top left with the back arrow drawn above the
		// title and receiving taps at the left edge.
		toolbar.addView(backButton, getPixelWith750(77), getPixelWith750(92));
		// Added without layout rules, so the toolbar takes the top of this view, and the divider's
		// BELOW rule hangs off it.
		addView(toolbar);

		View divider = new View(context);
		divider.setId(divider.hashCode());
		divider.setBackgroundColor(0xffebebeb);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
		dividerParams.addRule(RelativeLayout.BELOW, toolbar.getId());
		addView(divider, dividerParams);

		LinearLayout footer = new LinearLayout(context);
		footer.setId(footer.hashCode());
		footer.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinning the footer to the bottom and bounding the scroll view between divider and footer
		// keeps the submit button in view however long the form grows.
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(footer, footerParams);

		submitButton = ViewFactory.createButton(context, DimenUtils.scale(45), StringRes.submitText);
		// The first matching state wins, so the enabled entry must come before the empty fallback.
		// Disabled text is grey.
		ColorStateList textColors = new ColorStateList(new int[][] { new int[] { android.R.attr.state_enabled }, new int[] {} }, new int[] { Color.WHITE, 0xff909090 });
		submitButton.setTextColor(textColors);
		StateListDrawable backgrounds = new StateListDrawable();
		// Same ordering rule as the text colors: the theme background when enabled, light grey
		// otherwise.
		backgrounds.addState(new int[] { android.R.attr.state_enabled }, DrawableUtils.roundThemeDrawable(getPixelWith750(45)));
		backgrounds.addState(new int[] {}, DrawableUtils.roundRect(0xffe4e4e4, getPixelWith750(45)));
		submitButton.setBackgroundDrawable(backgrounds);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(90));
		// Horizontal margins of 110 on each side, through the same scaling, inset the button from
		// the screen edges.
		submitButtonParams.setMargins(getPixelWith750(110), getPixelWith750(20), getPixelWith750(110), getPixelWith750(20));
		// Only RebateQueryCallback enables this, once a sum has been returned.
		submitButton.setEnabled(false);
		footer.addView(submitButton, submitButtonParams);

		TextView tipsTextView = ViewFactory.createTextView(context, StringRes.rebateTips, 0xff909090, Gravity.LEFT, false, getPixelWith750(20));
		tipsTextView.setPadding(getPixelWith750(30), getPixelWith750(10), getPixelWith750(30), getPixelWith750(30));
		footer.addView(tipsTextView);

		ScrollView scrollView = new ScrollView(context);
		// With fading disabled the scrollbar stays visible, hinting that the form may scroll.
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollViewParams.addRule(RelativeLayout.BELOW, divider.getId());
		scrollViewParams.addRule(RelativeLayout.ABOVE, footer.getId());
		addView(scrollView, scrollViewParams);

		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setPadding(0, getPixelWith750(15), 0, getPixelWith750(20));
		// Wrap-content height lets the column grow taller than the scroll view, which is what
		// makes it scroll.
		scrollView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout accountRow = new LinearLayout(context);
		accountRow.setOrientation(LinearLayout.HORIZONTAL);
		accountRow.setPadding(getPixelWith750(36), getPixelWith750(16), getPixelWith750(36), getPixelWith750(16));
		accountRow.addView(ViewFactory.createTextView(context, StringRes.accountLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
		// The value sits after a wrap-content label with MATCH_PARENT width, so it takes the
		// remaining row width and right gravity pushes the text to the right edge. The same
		// pattern repeats for the name, option, date and input rows.
		accountText = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, getPixelWith750(26));
		accountText.setLineSpacing(0, 1.2f);
		LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		accountTextParams.leftMargin = getPixelWith750(28);
		accountRow.addView(accountText, accountTextParams);
		contentView.addView(accountRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout infoNameRow = new LinearLayout(context);
		infoNameRow.setOrientation(LinearLayout.HORIZONTAL);
		infoNameRow.setPadding(getPixelWith750(36), getPixelWith750(16), getPixelWith750(36), getPixelWith750(16));
		infoNameRow.addView(ViewFactory.createTextView(context, StringRes.infoNameLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
		infoNameText = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.RIGHT, false, getPixelWith750(26));
		infoNameText.setLineSpacing(0, 1.2f);
		LinearLayout.LayoutParams infoNameTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoNameTextParams.leftMargin = getPixelWith750(28);
		infoNameRow.addView(infoNameText, infoNameTextParams);
		contentView.addView(infoNameRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// One drawable instance serves both the option and date rows, so the tint and bounds apply
		// to both. Bounds are required because setCompoundDrawables uses them as given.
		Drawable drawable = ResourceUtils.getDrawable("ic_fanli_arrow_right", ".png");
		drawable.setBounds(0, 0, getPixelWith750(12), getPixelWith750(20));
		DrawableUtils.tint(drawable, 0xff666666);

		optionRow = new LinearLayout(context);
		optionRow.setOrientation(LinearLayout.HORIZONTAL);
		optionRow.setPadding(getPixelWith750(36), getPixelWith750(16), getPixelWith750(36), getPixelWith750(16));
		TextView optionKeyTextView = ViewFactory.createTextView(context, StringRes.optionLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
		optionRow.addView(optionKeyTextView);
		// Grey text marks the hint state. OptionSelectListener switches it to black once an item
		// is chosen.
		optionText = ViewFactory.createTextView(context, StringRes.optionHint, 0xff909090, Gravity.RIGHT, false, getPixelWith750(26));
		optionText.setLineSpacing(0, 1.2f);
		optionText.setCompoundDrawablePadding(getPixelWith750(10));
		optionText.setCompoundDrawables(null, null, drawable, null);
		LinearLayout.LayoutParams optionTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		optionTextParams.leftMargin = getPixelWith750(28);
		optionRow.addView(optionText, optionTextParams);
		LinearLayout.LayoutParams optionRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.addView(optionRow, optionRowParams);

		dateRow = new LinearLayout(context);
		dateRow.setOrientation(LinearLayout.HORIZONTAL);
		dateRow.setPadding(getPixelWith750(36), getPixelWith750(16), getPixelWith750(36), getPixelWith750(16));
		TextView rebateDateKeyTextView = ViewFactory.createTextView(context, StringRes.dateLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26));
		dateRow.addView(rebateDateKeyTextView);
		dateText = ViewFactory.createTextView(context, StringRes.dateHint, 0xff909090, Gravity.RIGHT, false, getPixelWith750(26));
		dateText.setLineSpacing(0, 1.2f);
		dateText.setCompoundDrawablePadding(getPixelWith750(10));
		// Shares the one drawable set up above for the option row.
		dateText.setCompoundDrawables(null, null, drawable, null);
		LinearLayout.LayoutParams dateTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dateTextParams.leftMargin = getPixelWith750(28);
		dateRow.addView(dateText, dateTextParams);
		LinearLayout.LayoutParams dateRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.addView(dateRow, dateRowParams);

		// Zero top padding keeps the sum tight under the date row, while the content line below
		// gets 16 of top padding to separate it.
		sumText = ViewFactory.createTextView(context, "", 0xff909090, Gravity.LEFT, false, getPixelWith750(22));
		sumText.setLineSpacing(0, 1.2f);
		sumText.setPadding(getPixelWith750(36), getPixelWith750(0), getPixelWith750(36), getPixelWith750(0));
		rebateContentText = ViewFactory.createTextView(context, "", 0xff909090, Gravity.LEFT, false, getPixelWith750(22));
		rebateContentText.setLineSpacing(0, 1.2f);
		rebateContentText.setPadding(getPixelWith750(36), getPixelWith750(16), getPixelWith750(36), getPixelWith750(0));
		contentView.addView(sumText);
		contentView.addView(rebateContentText);
		// Hidden until a rebate query succeeds. RebateQueryCallback shows or hides them again.
		sumText.setVisibility(View.GONE);
		rebateContentText.setVisibility(View.GONE);

		// Despite its name, this row holds the input label and the EditText read on submit.
		LinearLayout order = new LinearLayout(context);
		order.setOrientation(LinearLayout.HORIZONTAL);
		order.setPadding(getPixelWith750(36), getPixelWith750(16), getPixelWith750(36), getPixelWith750(16));
		order.addView(ViewFactory.createTextView(context, StringRes.inputLabel + ":", Color.BLACK, Gravity.LEFT, false, getPixelWith750(26)));
		inputField = new EditText(context);
		// Giving the EditText an id lets the framework's view-state saving, which skips views
		// without ids, keep its text.
		inputField.setId(inputField.hashCode());
		inputField.setBackgroundColor(Color.TRANSPARENT);
		// Single-line mode stops Enter from inserting a newline, so the value read on submit is
		// one line.
		inputField.setSingleLine();
		inputField.setHintTextColor(0xffb1b1b1);
		inputField.setTextColor(Color.BLACK);
		// Set in raw pixels through DimenUtils.scale, so the framework applies no further sp
		// scaling.
		inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(26));
		inputField.setHint(StringRes.inputHint);
		inputField.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams orderEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		orderEditParams.leftMargin = getPixelWith750(28);
		order.addView(inputField, orderEditParams);
		contentView.addView(order, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	@Override
	protected void afterBuild(Context context) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {
		// Repeated taps in quick succession are dropped, so the dialog and next view are not
		// opened twice.
		if (isFastClick()) {
			return;
		}

		// A null listener is tolerated here, so the back arrow then does nothing.
		if (view == backButton) {
			if (actionListener != null)
				actionListener.goBack();

		} else if (view == dateRow) {
			// Uses the device's default time zone and locale for today's year, month and day.
			Calendar calendar = Calendar.getInstance();
			// The picker opens on today's date.
			DatePickerDialog dialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH));
			DatePicker datePicker = dialog.getDatePicker();
			long now = System.currentTimeMillis();
			// The upper bound is the current instant, so future dates cannot be picked.
			datePicker.setMaxDate(now);
			// 7 * 24 * 3600 * 1000 = 604,800,000 ms, which is seven days and still fits in an int.
			// Only today and the previous week can be picked.
			datePicker.setMinDate(now - 7 * 24 * 3600 * 1000);
			// The chosen date returns through DateSetListener, not through a return value.
			dialog.show();

		} else if (view == optionRow) {
			// The chosen item comes back through OptionSelectListener.
			new ListController(getContext(), rebateInfo, new OptionSelectListener(this)).show();

		} else if (view == submitButton) {
			// Checks run in order option, date, sum, input. The first one missing shows its toast
			// and stops the submit.
			if (selectedOption == null) {
				// The toast reuses the row's hint text as its message.
				CryptoUtil.showToast(StringRes.optionHint);
				return;
			}

			// dateText holds the same string DateSetListener stored in selectedDate, so this is
			// the picked date.
			String date = dateText.getText().toString();
			// Validity is judged by selectedDate, while the value sent on is the text in dateText
			// read above.
			if (TextUtils.isEmpty(selectedDate)) {
				CryptoUtil.showToast(StringRes.dateEmptyTip);
				return;
			}

			// sumValue is only filled by a successful query and is reset to "" on any failure.
			if (CryptoUtil.isBlank(sumValue)) {
				CryptoUtil.showToast(StringRes.sumEmptyTip);
				return;
			}

			// Trimmed, so input made only of spaces counts as empty.
			String orderValue = inputField.getText().toString().trim();
			if (CryptoUtil.isBlank(orderValue)) {
				CryptoUtil.showToast(StringRes.inputEmptyTip);
				return;
			}

			// Sends the trimmed input, the date shown in dateText and the sum from the last
			// successful query, and leaves display of the next screen to actionListener.
			actionListener.showView(new OrderFormView(getContext(), actionListener, rebateInfo, selectedOption, date, orderValue, sumValue));
		}
	}

}
