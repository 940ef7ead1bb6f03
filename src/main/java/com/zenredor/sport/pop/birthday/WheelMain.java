/*
 * Sets up three WheelViews for year, month and day and reads them back as a date string.
 * initDateTimePicker must run before getTime because it looks up the wheels. screenheight must be
 * set before initDateTimePicker to affect the text size. A listener on year and month rebuilds the
 * day wheel so its length matches the chosen month.
 */
package com.zenredor.sport.pop.birthday;

import android.view.View;

import com.zenredor.sport.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日三个滚轮组成的日期选择；getTime 返回 yyyy-MM-dd
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	/**
	 * This is static, so setEND_YEAR changes the last year for every later picker; it defaults to
	 * the year when the class loads.
	 */
	private static int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);

	private final View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** 屏幕高度（像素），用来定字号 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	public static void setEND_YEAR(int endYear) {
		END_YEAR = endYear;
	}

	public View getView() {
		return view;
	}

	/**
	 * @param month 从 0 起的月份
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// The index is the year minus 1900, clamped: 1850 selects 1900, and a year after END_YEAR
		// selects END_YEAR.
		wv_year.setCurrentItem(Math.max(0, Math.min(year, END_YEAR) - START_YEAR));

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The 0-based month is already the index into 1..12.
		wv_month.setCurrentItem(month);

		wv_day.setAdapter(new NumericWheelAdapter(1, daysOf(year, month + 1)));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// 年或月变了，按当月天数重设日
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem() + 1);
				int dayIndex = wv_day.getCurrentItem();
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				// The day is kept if it still exists; otherwise the wheel moves to the last day.
				// For example, going from the 31st (index 30) to a 28-day month gives index 27,
				// the 28th.
				if (dayIndex > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// 按屏幕高度定字号
		int textSize = screenheight > 0 ? (screenheight / 100) * 3 : wv_day.textSize;
		// For example, a 1920 px screen gives (1920/100)*3 = 57, while an unset screenheight keeps
		// the day wheel's current size.
		wv_year.textSize = textSize;
		wv_month.textSize = textSize;
		wv_day.textSize = textSize;
	}

	public String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		// Values are zero-padded, so indices 90, 4 and 8 give 1990-05-09.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields so only the given year and month count; for example,
		// February 2000 gives 29.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 从 min 到 max 的数字 */
	private static class NumericWheelAdapter implements WheelAdapter {

		private final int min;
		private final int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// Both ends are inclusive, so 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
		}
	}
}
