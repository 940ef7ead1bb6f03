/*
 * One selectable day cell for booking a place: init turns a year, month and day into a Calendar,
 * writes the date and weekday, colors the cell by its selected state and stores its position.
 * Tapping the cell broadcasts that position to PlaceBookActivity.BROAD, and getTime gives the day
 * as epoch milliseconds.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.PlaceBookActivity;

import java.util.Calendar;
import java.util.Date;

public class PlaceDayWidget extends Widget {

	@XML(id = R.id.main_ly)
	private FrameLayout ly_main;

	@XML(id = R.id.day_xt)
	private TextView xt_day;

	@XML(id = R.id.week_xt)
	private TextView xt_week;

	private Calendar calendar;

	public PlaceDayWidget(Context context) {
		super(context, R.layout.widget_place_book_day);
	}

	@SuppressWarnings("deprecation")
	public void init(boolean sel, int[] time_arr, int index) {

		calendar = Calendar.getInstance();
		Date dt = java.sql.Date.valueOf(time_arr[0] + "-"
				+ time_arr[1] + "-" + time_arr[2]);
		calendar.setTime(dt);

		if (sel) {
			// Selected cells are green with white text, others white with black; setSelState
			// repeats the same rule.
			ly_main.setBackgroundColor(0xFF50B848);
			xt_day.setTextColor(Color.WHITE);
			xt_week.setTextColor(Color.WHITE);
		} else {
			ly_main.setBackgroundColor(Color.WHITE);
			xt_day.setTextColor(Color.BLACK);
			xt_week.setTextColor(Color.BLACK);
		}
		xt_day.setText(time_arr[1] + "月" + time_arr[2] + "日");

		// The weekday is derived from the parsed date, not taken from the array.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			xt_week.setText("星期一");
			break;
		case Calendar.SUNDAY:
			xt_week.setText("星期日");
			break;
		case Calendar.TUESDAY:
			xt_week.setText("星期二");
			break;
		case Calendar.WEDNESDAY:
			xt_week.setText("星期三");
			break;
		case Calendar.THURSDAY:
			xt_week.setText("星期四");
			break;
		case Calendar.FRIDAY:
			xt_week.setText("星期五");
			break;
		case Calendar.SATURDAY:
			xt_week.setText("星期六");
			break;
		}

		ly_main.setTag(index);

		ly_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent broad = new Intent(PlaceBookActivity.BROAD);
				broad.putExtra("BROAD_TYPE", 0);
				// The tag holds the Integer index, so toString followed by parseInt returns it
				// unchanged.
				broad.putExtra("BROAD_DATA", Integer.parseInt(v.getTag().toString()));
				context.sendBroadcast(broad);
			}
		});

	}

	/**
	 * Valid only after init; the value is midnight of that day in the default time zone.
	 */
	public long getTime() {
		return calendar.getTime().getTime();
	}

	public void setSelState(boolean sel) {
		if (sel) {
			ly_main.setBackgroundColor(0xFF50B848);
			xt_day.setTextColor(Color.WHITE);
			xt_week.setTextColor(Color.WHITE);
		} else {
			ly_main.setBackgroundColor(Color.WHITE);
			xt_day.setTextColor(Color.BLACK);
			xt_week.setTextColor(Color.BLACK);
		}
	}

}
