/*
 * A DatePickerDialog that hides its day column so only year and month can be picked, and that
 * keeps any title the caller set instead of the date title the dialog would show after each
 * change.
 */
package com.zenredor.sport.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年月的日期对话框（日一栏藏起）
 */
public class MonPickerDialog extends DatePickerDialog {

	private CharSequence mTitle;

	public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
		hideDay(getDatePicker());
	}

	private static void hideDay(DatePicker picker) {
		// Looks up the framework's day spinner id by name; if that id or view is not found,
		// nothing is hidden and the picker stays whole.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		View day = dayId != 0 ? picker.findViewById(dayId) : null;
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		super.setTitle(title);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// 标题保持调用方给的文字
		if (mTitle != null) {
			super.setTitle(mTitle);
		}
	}
}
