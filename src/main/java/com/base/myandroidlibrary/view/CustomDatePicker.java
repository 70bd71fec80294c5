/*
 * A date picker view built from four text scroll wheels for year, month, day and AM/PM, with an
 * optional header row and a highlighted bar over the selected row. init inflates the layout and
 * reads item and header heights from XML attributes. It also registers a one-shot pre-draw
 * listener that sizes the wheels and bar, supplies default bounds when none were set, fills the
 * year and AM/PM wheels, and scrolls them to the selection. Choices then cascade through
 * mOnEventListener: a year pick refills the months from a cached range, and a month pick refills
 * the days. Each step then scrolls the next wheel after a short delay. All state lives in
 * mSelectedDateInt and the min/max Date_Int fields, and the range caches are cleared by reset.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.DateTimeUtil;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.SystemServiceUtil;

import java.util.Calendar;
import java.util.HashMap;

public class CustomDatePicker extends RelativeLayout {

	/**
	 * Delay in milliseconds used for every posted scroll, so the scroll runs after the current
	 * callback has finished refilling a wheel rather than inline.
	 */
	private static final int DELAY_SCROLL_MS = 20;
	/**
	 * With DATE_STYLE_CHN, year, month and day labels get the 年, 月 and 日 suffixes and the
	 * date_am/date_pm strings are used. Any other value gives plain numbers and the _en strings.
	 */
	public static final int DATE_STYLE_NORMAL = 0;
	public static final int DATE_STYLE_CHN = DATE_STYLE_NORMAL + 1;

	private Context mContext;
	private LinearLayout mHeaderContainer;
	private ViewGroup mTopContainer;
	private TextScrollView mYearScrollView;
	private TextScrollView mMonthScrollView;
	private TextScrollView mDayScrollView;
	private TextScrollView mAmPmScrollView;

	private FrameLayout mSelectedBar;

	private TextView mYearHeader;
	private TextView mMonthHeader;
	private TextView mDayHeader;
	private TextView mAmPmHeader; // AM or PM

	/**
	 * Trimmed copies of the strings last given to setMaxDate/setMinDate. reset compares them as
	 * strings, which orders them by date only because parseDate accepts just the 10-character form
	 * with dashes at index 4 and 7.
	 */
	private String mMaxDate;
	private String mMinDate;
	/**
	 * The current selection, written by the wheel callbacks and setSelectedDate and read by the
	 * posted scroll runnables; it stays null until one of those or the pre-draw listener sets it.
	 */
	private Date_Int mSelectedDateInt;

	/**
	 * Parsed bounds, null until setMinDate/setMaxDate run; the pre-draw listener fills in defaults
	 * for whichever is still null.
	 */
	private Date_Int mMaxDateInt;
	private Date_Int mMinDateInt;
	/**
	 * Pixel heights where 0 means not set by XML; the pre-draw listener then takes them from the
	 * measured layout.
	 */
	private int mItemViewHeight;
	private int mHeaderViewHeight;

	private int mSelectedItemTextColor;
	private int mNotSelectItemTextColor;
	private int mSelectedItemTextSize;
	private int mNotSelectedItemTextSize;

	// the style of date string
	private int mDateStyle;

	private int mHeaderTextColor;
	private int mHeaderTextSize;

	/**
	 * Month range per year and day range per "year,month" key, built on demand and cleared in
	 * reset; mCurDayRange and mCurMonRange hold the ranges currently shown so a wheel is refilled
	 * only when its range changes.
	 */
	private SparseArray<ValueRange> mMonArray;
	private HashMap<String, ValueRange> mDayMap;
	private ValueRange mCurDayRange;
	private ValueRange mCurMonRange;

	public CustomDatePicker(Context context) {
		super(context);
		init(context, null);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public CustomDatePicker(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		mMonArray = new SparseArray<ValueRange>();
		mDayMap = new HashMap<String, ValueRange>();
		setGravity(Gravity.CENTER);
		// The layout is inflated into this view, so the findViewById calls below search it; the
		// listener registered next only runs at pre-draw, after all the fields below have been
		// assigned.
		SystemServiceUtil.inflate(R.layout.view_datepicker, mContext, this);
		mTopContainer = (ViewGroup) this.findViewById(R.id.top_container);
		mTopContainer.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					private boolean called = false;

					@Override
					public boolean onPreDraw() {
						// The flag makes the body run once. Returning false cancels that first
						// draw so the new layout params apply before anything is drawn, and later
						// passes return true.
						if (!called) {
							called = true;
							// A header height from XML is forced onto the header, otherwise the
							// measured height is kept; a header hidden as GONE measures 0.
							if (mHeaderViewHeight > 0) {
								ViewGroup.LayoutParams lParams = mHeaderContainer
										.getLayoutParams();
								lParams.height = mHeaderViewHeight;
								mHeaderContainer.setLayoutParams(lParams);
							} else {
								mHeaderViewHeight = mHeaderContainer
										.getHeight();
							}
							if (mItemViewHeight <= 0) {
								mItemViewHeight = mYearScrollView
										.getChildViewHeight();
							}
							// The bar covers the middle row: with item height 40, space count 2
							// and header height 30, its top margin is 40*2+30=110 and its height
							// 40.
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSelectedBar
									.getLayoutParams();
							layoutParams.height = mItemViewHeight;
							layoutParams.topMargin = mItemViewHeight
									* mYearScrollView.getSpaceCount()
									+ mHeaderViewHeight;
							mSelectedBar.setLayoutParams(layoutParams);

							// All four wheels get the same height, item height times visible item
							// count, e.g. 40*5=200 px.
							int height = mItemViewHeight
									* mYearScrollView.getMaxShowItemCount();
							ViewGroup.LayoutParams layoutParams1 = mYearScrollView
									.getLayoutParams();
							layoutParams1.height = height;
							mYearScrollView.setLayoutParams(layoutParams1);

							layoutParams1 = mMonthScrollView.getLayoutParams();
							layoutParams1.height = height;
							mMonthScrollView.setLayoutParams(layoutParams1);

							layoutParams1 = mDayScrollView.getLayoutParams();
							layoutParams1.height = height;
							mDayScrollView.setLayoutParams(layoutParams1);

							layoutParams1 = mAmPmScrollView.getLayoutParams();
							layoutParams1.height = height;
							mAmPmScrollView.setLayoutParams(layoutParams1);

							// Default minimum is today minus ten years, formatted as yyyy-MM-dd so
							// setMinDate can parse it back.
							if (mMinDateInt == null) {
								Calendar calendar = Calendar.getInstance();
								calendar.add(Calendar.YEAR, -10);
								try {
									setMinDate(DateTimeUtil.getCalendarStr(
											calendar, "yyyy-MM-dd"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Default maximum is the minimum plus twenty years with the same month
							// and day; Calendar months are zero-based, hence month - 1.
							if (mMaxDateInt == null) {
								Calendar calendar = Calendar.getInstance();
								calendar.set(mMinDateInt.year,
										mMinDateInt.month - 1, mMinDateInt.day);
								calendar.add(Calendar.YEAR, 20);
								try {
									setMaxDate(DateTimeUtil.getCalendarStr(
											calendar, "yyyy-MM-dd"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// reset fills only the year and AM/PM wheels; months and days are
							// filled later from onSelected, once the year wheel reports a
							// selection.
							reset();

							// With no selection set earlier, the minimum date with the AM flag is
							// selected.
							if (mSelectedDateInt == null) {
								mSelectedDateInt = new Date_Int();
								mSelectedDateInt.year = mMinDateInt.year;
								mSelectedDateInt.month = mMinDateInt.month;
								mSelectedDateInt.day = mMinDateInt.day;
								mSelectedDateInt.timeFlag = getResources().getString(mDateStyle == DATE_STYLE_CHN ? R.string.date_am : R.string.date_am_en);
							}

							// Scrolling is posted so it happens after the wheels just refilled by
							// reset.
							CustomDatePicker.this.postDelayed(new Runnable() {
								@Override
								public void run() {
									setCurrentYear(mSelectedDateInt.year);
									setCurrentTimeFlag(mSelectedDateInt.timeFlag);
								}
							}, DELAY_SCROLL_MS);

							return false;
						}
						return true;
					}
				});
		mYearScrollView = (TextScrollView) findViewById(R.id.action_year);
		mYearScrollView.setOnEventListener(mOnEventListener);
		mMonthScrollView = (TextScrollView) findViewById(R.id.action_month);
		mMonthScrollView.setOnEventListener(mOnEventListener);
		mDayScrollView = (TextScrollView) findViewById(R.id.action_day);
		mDayScrollView.setOnEventListener(mOnEventListener);
		mAmPmScrollView = (TextScrollView) findViewById(R.id.action_am_pm);
		mAmPmScrollView.setOnEventListener(mOnEventListener);
		mHeaderContainer = (LinearLayout) findViewById(R.id.title_bar);
		mYearHeader = (TextView) findViewById(R.id.title_year);
		mMonthHeader = (TextView) findViewById(R.id.title_month);
		mDayHeader = (TextView) findViewById(R.id.title_day);
		mAmPmHeader = (TextView) findViewById(R.id.title_am_pm);

		mSelectedBar = (FrameLayout) findViewById(R.id.selected_area);
		// Without XML attributes both heights stay 0 and are measured in the pre-draw listener.
		if (attrs != null) {
			TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs,
					R.styleable.CustomDatePicker, 0, 0);
			try {
				// A positive item height is pushed to all four wheels so their rows and the
				// selection bar share one height.
				mItemViewHeight = ta.getDimensionPixelOffset(
						R.styleable.CustomDatePicker_cdp_item_height, 0);
				if (mItemViewHeight > 0) {
					mYearScrollView.setChildViewHeight(mItemViewHeight);
					mMonthScrollView.setChildViewHeight(mItemViewHeight);
					mDayScrollView.setChildViewHeight(mItemViewHeight);
					mAmPmScrollView.setChildViewHeight(mItemViewHeight);
				}

				mHeaderViewHeight = ta
						.getDimensionPixelOffset(
								R.styleable.CustomDatePicker_cdp_header_height,
								0);
				// No positive header height hides the header, so it then measures 0 in the
				// pre-draw listener.
				if (mHeaderViewHeight <= 0) {
					mHeaderContainer.setVisibility(View.GONE);
				}
			} finally {
				ta.recycle();
			}
		}
	}

	public String getMaxDate() {
		return mMaxDate;
	}

	/**
	 * Accepts only a 10-character trimmed string with dashes at index 4 and 7. Year comes from
	 * characters 0-3, month from 5-6 and day from 8-9. Anything else throws an Exception, and
	 * non-numeric parts throw NumberFormatException.
	 */
	private Date_Int parseDate(String date) throws Exception {
		if (StrUtil.isNull(date) || date.trim().length() != 10) {
			throw new Exception("the date's format error");
		}

		date = date.trim();
		if (date.charAt(4) != '-' || date.charAt(7) != '-') {
			throw new Exception("the date's format error");
		}

		Date_Int date_Int = new Date_Int();
		try {
			date_Int.year = Integer.parseInt(date.substring(0, 4));
			date_Int.month = Integer.parseInt(date.substring(5, 7));
			date_Int.day = Integer.parseInt(date.substring(8, 10));
		} catch (NumberFormatException e) {
			throw e;
		}

		return date_Int;
	}

	/**
	 * Stores the bound only; the wheels show it after reset runs, either from the pre-draw
	 * listener or from a direct call.
	 */
	public void setMaxDate(String maxDate) throws Exception {
		mMaxDateInt = parseDate(maxDate);
		mMaxDate = maxDate.trim();
	}

	public String getMinDate() {
		return mMinDate;
	}

	public void setMinDate(String minDate) throws Exception {
		mMinDateInt = parseDate(minDate);
		mMinDate = minDate.trim();
	}

	/**
	 * Month and day wheel keys are zero-padded, so scrollItemByKey lookups must pad the same way;
	 * 7 becomes "07", 12 stays "12".
	 */
	private String getDoubleStr(int value) {
		if (value < 10) {
			return "0" + value;
		}
		return "" + value;
	}

	/**
	 * Each fill is bracketed by ready and complete; with minValue greater than maxValue nothing is
	 * added.
	 */
	private void fillScrollViewData(TextScrollView scrollView, int minValue,
			int maxValue, boolean doubleValue) {
		scrollView.ready();
		if (doubleValue) {
			for (int i = minValue; i <= maxValue; i++) {
				scrollView.addText(getDoubleStr(i));
			}
		} else {
			for (int i = minValue; i <= maxValue; i++) {
				scrollView.addText("" + i);
			}
		}
		scrollView.complete();
	}

	private void fillYearData(int minYear, int maxYear) {
		if (mDateStyle == DATE_STYLE_CHN) {
			mYearScrollView.ready();
			for (int i = minYear; i <= maxYear; i++) {
				// The key is the bare year, which setCurrentYear looks up and onSelected parses,
				// while the shown label carries the suffix.
				mYearScrollView.addText("" + i, i + " 年");
			}
			mYearScrollView.complete();
			return;
		}
		fillScrollViewData(mYearScrollView, minYear, maxYear, false);
	}
	
	/**
	 * The keys are the resource strings themselves, so a stored timeFlag must be the same text to
	 * be found by setCurrentTimeFlag.
	 */
	private void fillAmPm(){
		if (mDateStyle == DATE_STYLE_CHN) {
			mAmPmScrollView.ready();
			mAmPmScrollView.addText(getResources().getString(R.string.date_am));
			mAmPmScrollView.addText(getResources().getString(R.string.date_pm));
			mAmPmScrollView.complete();
			return;
		}
		
		mAmPmScrollView.ready();
		mAmPmScrollView.addText(getResources().getString(R.string.date_am_en));
		mAmPmScrollView.addText(getResources().getString(R.string.date_pm_en));
		mAmPmScrollView.complete();
	}

	private void fillMonthData(int minMonth, int maxMonth) {
		if (mDateStyle == DATE_STYLE_CHN) {
			mMonthScrollView.ready();
			for (int i = minMonth; i <= maxMonth; i++) {
				mMonthScrollView.addText(getDoubleStr(i), i + " 月");
			}
			mMonthScrollView.complete();
			return;
		}

		fillScrollViewData(mMonthScrollView, minMonth, maxMonth, true);
	}

	/**
	 * A null range leaves the month wheel untouched; otherwise old items are cleared before
	 * refilling.
	 */
	private void fillMonthData(ValueRange range) {
		if (range != null) {
			mMonthScrollView.clearAllChildViews();
			fillMonthData(range.minV, range.maxV);
		}
	}

	private void fillDayData(int min, int max) {
		if (mDateStyle == DATE_STYLE_CHN) {
			mDayScrollView.ready();
			for (int i = min; i <= max; i++) {
				mDayScrollView.addText(getDoubleStr(i), i + " 日");
			}
			mDayScrollView.complete();
			return;
		}

		fillScrollViewData(mDayScrollView, min, max, true);
	}

	/**
	 * getDayRange can return null, and then the day wheel keeps its old items.
	 */
	private void fillDayData(ValueRange range) {
		if (range != null) {
			mDayScrollView.clearAllChildViews();
			fillDayData(range.minV, range.maxV);
		}
	}

	/**
	 * Returns without change when the minimum string sorts after the maximum; both strings must
	 * already be set.
	 */
	public void reset() {
		if (mMinDate.compareTo(mMaxDate) > 0) {
			return;
		}

		// The range caches and current ranges are cleared because min and max may have changed
		// since they were built.
		mDayMap.clear();
		mMonArray.clear();
		mCurMonRange = null;
		mCurDayRange = null;
		mYearScrollView.clearAllChildViews();
		mMonthScrollView.clearAllChildViews();
		mDayScrollView.clearAllChildViews();
		mAmPmScrollView.clearAllChildViews();
		fillYearData(mMinDateInt.year, mMaxDateInt.year);
		fillAmPm();
	}

	// 设置天
	private void setCurrentDay(int day) {
		// Clamps the day into the shown range before scrolling. Day 31 in a 30-day month scrolls
		// to 30, and in the maximum month it is capped at the maximum day.
		int leng = DateTimeUtil.getDaysOfMonth(mSelectedDateInt.year,
				mSelectedDateInt.month);
		if (mSelectedDateInt.year == mMaxDateInt.year
				&& mSelectedDateInt.month == mMaxDateInt.month) {
			if (day > mMaxDateInt.day) {
				day = mMaxDateInt.day;
			}
			mDayScrollView.scrollItemByKey(getDoubleStr(day));
		} else if (mSelectedDateInt.year == mMinDateInt.year
				&& mSelectedDateInt.month == mMinDateInt.month) {
			if (day < mMinDateInt.day) {
				day = mMinDateInt.day;
			} else if (day > leng) {
				day = leng;
			}
			mDayScrollView.scrollItemByKey(getDoubleStr(day));
		} else {
			if (day > leng) {
				day = leng;
			}
			mDayScrollView.scrollItemByKey(getDoubleStr(day));
		}
	}

	// 设置月份
	private void setCurrentMonth(int month) {
		// Clamps the month to the bound of the selected year before scrolling; in the minimum
		// year, month 1 becomes the minimum month.
		if (mSelectedDateInt.year == mMaxDateInt.year) {
			if (month > mMaxDateInt.month) {
				month = mMaxDateInt.month;
			}
			mMonthScrollView.scrollItemByKey(getDoubleStr(month));
		} else if (mSelectedDateInt.year == mMinDateInt.year) {
			if (month < mMinDateInt.month) {
				month = mMinDateInt.month;
			}
			mMonthScrollView.scrollItemByKey(getDoubleStr(month));
		} else {
			mMonthScrollView.scrollItemByKey(getDoubleStr(month));
		}
	}

	/**
	 * Clamps the year into the min/max years; the key matches the bare year strings from
	 * fillYearData.
	 */
	private void setCurrentYear(int year) {
		if (year > mMaxDateInt.year) {
			year = mMaxDateInt.year;
		} else if (year < mMinDateInt.year) {
			year = mMinDateInt.year;
		}

		mYearScrollView.scrollItemByKey(year + "");
	}
	
	private void setCurrentTimeFlag(String timeFlag){
		mAmPmScrollView.scrollItemByKey(timeFlag);
	}

	/**
	 * Replaces the date but keeps the AM/PM flag chosen earlier, or AM if none was chosen yet.
	 * Without animation only the state changes, and the wheels pick it up at the first pre-draw
	 * scroll or a later year selection.
	 */
	public void setSelectedDate(String date, boolean animation)
			throws Exception {

		// Keeps the AM/PM choice made before; with none yet, AM.
		String timeFlag = mSelectedDateInt != null ? mSelectedDateInt.timeFlag
				: getResources().getString(mDateStyle == DATE_STYLE_CHN ? R.string.date_am : R.string.date_am_en);
		mSelectedDateInt = parseDate(date);
		mSelectedDateInt.timeFlag = timeFlag;
		if (animation) {
			setCurrentYear(mSelectedDateInt.year);
		}
	}
	
	/**
	 * firstOrSecond 0 selects the AM string and any other value the PM string for the current date
	 * style.
	 */
	public void setSelectedDate(String date, int firstOrSecond,
			boolean animation) throws Exception {

		mSelectedDateInt = parseDate(date);
		if (firstOrSecond == 0) {
			mSelectedDateInt.timeFlag = getResources().getString(mDateStyle == DATE_STYLE_CHN ? R.string.date_am : R.string.date_am_en);
		} else {
			mSelectedDateInt.timeFlag = getResources().getString(mDateStyle == DATE_STYLE_CHN ? R.string.date_pm : R.string.date_pm_en);
		}
		
		if (animation) {
			setCurrentYear(mSelectedDateInt.year);
		}
	}

	/**
	 * Returns null unless isFinal is true for the year, month and day wheels; otherwise gives the
	 * selection as yyyy-MM-dd.
	 */
	public String getSelectedLongDate() {
		if (!mYearScrollView.isFinal() || !mMonthScrollView.isFinal()
				|| !mDayScrollView.isFinal()) {
			return null;
		}
		return mSelectedDateInt.getLongDate();
	}

	/**
	 * Same check as getSelectedLongDate, but gives the date without separators.
	 */
	public String getSelectedDate() {
		if (!mYearScrollView.isFinal() || !mMonthScrollView.isFinal()
				|| !mDayScrollView.isFinal()) {
			return null;
		}

		return mSelectedDateInt.getDate();
	}

	/**
	 * Also requires the AM/PM wheel to report isFinal before giving the flag.
	 */
	public String getTimeFlag() {
		if (!mYearScrollView.isFinal() || !mMonthScrollView.isFinal()
				|| !mDayScrollView.isFinal() || !mAmPmScrollView.isFinal()) {
			return null;
		}
		return mSelectedDateInt.getTimeFlag();
	}

	public int getItemViewHeight() {
		return mItemViewHeight;
	}

	public int getSelectedItemTextColor() {
		return mSelectedItemTextColor;
	}

	public void setSelectedItemTextColor(int selectedItemTextColor) {
		this.mSelectedItemTextColor = selectedItemTextColor;
		mYearScrollView.setSelectedTextColor(selectedItemTextColor);
		mMonthScrollView.setSelectedTextColor(selectedItemTextColor);
		mDayScrollView.setSelectedTextColor(selectedItemTextColor);
		mAmPmScrollView.setSelectedTextColor(selectedItemTextColor);
	}

	public int getNotSelectItemTextColor() {
		return mNotSelectItemTextColor;
	}

	public void setNotSelectItemTextColor(int notSelectItemTextColor) {
		this.mNotSelectItemTextColor = notSelectItemTextColor;
		mYearScrollView.setNotSelectTextColor(notSelectItemTextColor);
		mMonthScrollView.setNotSelectTextColor(notSelectItemTextColor);
		mDayScrollView.setNotSelectTextColor(notSelectItemTextColor);
		mAmPmScrollView.setNotSelectTextColor(notSelectItemTextColor);
	}

	public int getSelectedItemTextSize() {
		return mSelectedItemTextSize;
	}

	public void setSelectedItemTextSize(int selectedItemTextSize) {
		this.mSelectedItemTextSize = selectedItemTextSize;
		mYearScrollView.setSelectedTextSize(selectedItemTextSize);
		mMonthScrollView.setSelectedTextSize(selectedItemTextSize);
		mDayScrollView.setSelectedTextSize(selectedItemTextSize);
		mAmPmScrollView.setSelectedTextSize(selectedItemTextSize);
	}

	public int getNotSelectedItemTextSize() {
		return mNotSelectedItemTextSize;
	}

	public void setNotSelectedItemTextSize(int notSelectedItemTextSize) {
		this.mNotSelectedItemTextSize = notSelectedItemTextSize;
		mYearScrollView.setNotSelectTextSize(notSelectedItemTextSize);
		mMonthScrollView.setNotSelectTextSize(notSelectedItemTextSize);
		mDayScrollView.setNotSelectTextSize(notSelectedItemTextSize);
		mAmPmScrollView.setNotSelectTextSize(notSelectedItemTextSize);
	}

	public void setSelectedBarBackgroundResId(int resId) {
		mSelectedBar.setBackgroundResource(resId);
	}

	public void setSelectedBarBackgroundColor(int color) {
		mSelectedBar.setBackgroundColor(color);
	}

	public int getHeaderViewHeight() {
		return mHeaderViewHeight;
	}

	public int getHeaderTextColor() {
		return mHeaderTextColor;
	}

	/**
	 * Applies to the year, month and day headers only.
	 */
	public void setHeaderTextColor(int headerTextColor) {
		this.mHeaderTextColor = headerTextColor;
		mYearHeader.setTextColor(headerTextColor);
		mMonthHeader.setTextColor(headerTextColor);
		mDayHeader.setTextColor(headerTextColor);
	}

	public int getHeaderTextSize() {
		return mHeaderTextSize;
	}

	public void setHeaderTextSize(int headerTextSize) {
		this.mHeaderTextSize = headerTextSize;
		mYearHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
		mMonthHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
		mDayHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
	}

	public void setHeaderBackgroundColor(int color) {
		mHeaderContainer.setBackgroundColor(color);
	}

	public void setHeaderBackgroundResId(int resId) {
		mHeaderContainer.setBackgroundResource(resId);
	}

	public int getDateStyle() {
		return mDateStyle;
	}

	public void setDateStyle(int dateStyle) {
		mDateStyle = dateStyle;
	}

	/**
	 * The AM/PM wheel copies the header's visibility, so both show or hide together.
	 */
	public void setAmPmScrollViewVisible(boolean flag) {
		mAmPmHeader.setVisibility(flag ? View.VISIBLE : GONE);
		mAmPmScrollView.setVisibility(mAmPmHeader.getVisibility());
	}
	
	public void setDayGone(){
		mDayHeader.setVisibility(GONE);
		mDayScrollView.setVisibility(GONE);
	}

	/**
	 * Example with minimum month 3 and maximum month 8 in different years: the minimum year gives
	 * 3..12, the maximum year gives 1..8, and years between give 1..12. If both bounds share a
	 * year, that year gives 3..8.
	 */
	private ValueRange getMonRange(int year) {
		ValueRange range = mMonArray.get(year);
		if (range != null) {
			return range;
		}

		range = new ValueRange();
		if (year == mMinDateInt.year) {
			if (mMinDateInt.year == mMaxDateInt.year) {
				range.minV = mMinDateInt.month;
				range.maxV = mMaxDateInt.month;
			} else {
				range.minV = mMinDateInt.month;
				range.maxV = 12;
			}
		} else if (year == mMaxDateInt.year) {
			range.minV = 1;
			range.maxV = mMaxDateInt.month;
		} else {
			range.minV = 1;
			range.maxV = 12;
		}
		mMonArray.put(year, range);
		return range;
	}

	/**
	 * Same scheme for days, keyed by "year,month". When min and max share year and month, any
	 * other month returns null without being cached; all other results are cached.
	 */
	private ValueRange getDayRange(int year, int month) {
		String key = year + "," + month;
		ValueRange range = mDayMap.get(key);
		if (range != null) {
			return range;
		}

		range = new ValueRange();
		if (year == mMinDateInt.year) {
			if (mMinDateInt.year == mMaxDateInt.year) {
				if (mMinDateInt.month == mMaxDateInt.month) {
					if (month != mMinDateInt.month) {
						return null;
					}

					range.minV = mMinDateInt.day;
					range.maxV = mMaxDateInt.day;
				} else {
					if (mMinDateInt.month == month) {
						range.minV = mMinDateInt.day;
						range.maxV = DateTimeUtil.getDaysOfMonth(year, month);
					} else if (mMaxDateInt.month == month) {
						range.minV = 1;
						range.maxV = mMaxDateInt.day;
					} else {
						range.minV = 1;
						range.maxV = DateTimeUtil.getDaysOfMonth(year, month);
					}
				}
			} else {
				if (month == mMinDateInt.month) {
					range.minV = mMinDateInt.day;
					range.maxV = DateTimeUtil.getDaysOfMonth(year, month);
				} else {
					range.minV = 1;
					range.maxV = DateTimeUtil.getDaysOfMonth(year, month);
				}
			}
		} else if (year == mMaxDateInt.year) {
			if (month == mMaxDateInt.month) {
				range.minV = 1;
				range.maxV = mMaxDateInt.day;
			} else {
				range.minV = 1;
				range.maxV = DateTimeUtil.getDaysOfMonth(year, month);
			}
		} else {
			range.minV = 1;
			range.maxV = DateTimeUtil.getDaysOfMonth(year, month);
		}
		mDayMap.put(key, range);
		return range;
	}

	/**
	 * Each wheel reports its picked key here. Year and month picks refill the next wheel only when
	 * its range changes, then post a scroll that restores the previous month or day, clamped to
	 * the new range.
	 */
	private TextScrollView.OnEventListener mOnEventListener = new TextScrollView.OnEventListener() {
		@Override
		public void onSelected(View parentV, String keyValue,
				String text) {
			if (parentV == mYearScrollView) {
				int year = Integer.parseInt(keyValue);
				if (mCurMonRange == null) {
					mCurMonRange = getMonRange(year);
					fillMonthData(mCurMonRange);
				} else {
					ValueRange newRange = getMonRange(year);
					// equals compares bounds, so two years with the same month range keep the
					// wheel's items and only swap the current range.
					if (!mCurMonRange.equals(newRange)) {
						fillMonthData(newRange);
					}
					mCurMonRange = newRange;
				}
				mSelectedDateInt.year = year;
				// Posted so the month wheel scrolls after fillMonthData has refilled it.
				CustomDatePicker.this.postDelayed(new Runnable() {
					@Override
					public void run() {
						setCurrentMonth(mSelectedDateInt.month);
					}
				}, DELAY_SCROLL_MS);
			} else if (parentV == mMonthScrollView) {
				int month = Integer.parseInt(keyValue);
				if (mCurDayRange == null) {
					mCurDayRange = getDayRange(mSelectedDateInt.year, month);
					fillDayData(mCurDayRange);
				} else {
					ValueRange newRange = getDayRange(mSelectedDateInt.year,
							month);

					if (!mCurDayRange.equals(newRange)) {
						fillDayData(newRange);
					}
					mCurDayRange = newRange;
				}
				mSelectedDateInt.month = month;

				// Posted so the day wheel scrolls after fillDayData has refilled it; setCurrentDay
				// clamps a day such as 31 when the new month is shorter.
				CustomDatePicker.this.postDelayed(new Runnable() {

					@Override
					public void run() {
						setCurrentDay(mSelectedDateInt.day);
					}
				}, DELAY_SCROLL_MS);
			} else if (parentV == mDayScrollView) {
				int day = Integer.parseInt(keyValue);
				if (mSelectedDateInt.day != day) {
					mSelectedDateInt.day = day;
				}
			}else if(parentV == mAmPmScrollView){
				// The key is the resource text added by fillAmPm, stored as the selection's time
				// flag.
				if(mSelectedDateInt.timeFlag != keyValue){
					mSelectedDateInt.timeFlag = keyValue;
				}
			}
		}
	};

	/**
	 * Inclusive bounds of one wheel's values; equality on both bounds lets onSelected skip
	 * refilling an unchanged wheel.
	 */
	private class ValueRange {
		public int minV;
		public int maxV;

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof ValueRange)) {
				return false;
			}
			ValueRange other = (ValueRange) o;
			return this.minV == other.minV && this.maxV == other.maxV;
		}
	}

	/**
	 * Month and day are 1-based as parsed from the date string; the text getters zero-pad them to
	 * two digits.
	 */
	private class Date_Int {
		/** 年 **/
		private int year;
		/** 月 **/
		private int month;
		/** 日 **/
		private int day;
	    /**时间类型**/
		private String timeFlag;
		
		
		private String getMonthText() {
			if (month < 10) {
				return "0" + month;
			}
			return "" + month;
		}

		private String getDayText() {
			if (day < 10) {
				return "0" + day;
			}
			return "" + day;
		}
		
		
		private String getTimeFlag(){
			return timeFlag;
		}
		/**
		 * Year followed by padded month and day with no separator; month 3 and day 5 give the year
		 * followed by "0305".
		 */
		private String getDate() {
			return year + getMonthText() + getDayText();
		}

		private String getLongDate() {
			return year + "-" + getMonthText() + "-" + getDayText();
		}
	}
}
