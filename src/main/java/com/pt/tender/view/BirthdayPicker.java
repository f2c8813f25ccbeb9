/*
 * Builds a date chooser from an inflated layout holding three NumberPicker wheels for year, month
 * and day, seeded from a yyyy-MM-dd string or from today. Changing the year or month wheel
 * recomputes the day wheel's upper bound, so the day range always fits the chosen month.
 * getSelectedDate reads the three wheels back into a Date.
 */
package com.pt.tender.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.pt.tender.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 年/月/日三个滚轮的日期选择
 */
public class BirthdayPicker {
	private final View view;
	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;

	public BirthdayPicker(Context context, String initialDate) {
		Calendar cal = Calendar.getInstance();
		try {
			if (initialDate != null) {
				// Locale.US keeps digit parsing independent of the device locale; a null string
				// leaves the calendar at the current date.
				cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(initialDate));
			}
		} catch (ParseException e) {
			// 无法解析时用今天
		}
		view = LayoutInflater.from(context).inflate(R.layout.wheel_birthday_lauout, null);
		yearPicker = (NumberPicker) view.findViewById(R.id.registerBirthdayWheelView1);
		monthPicker = (NumberPicker) view.findViewById(R.id.registerBirthdayWheelView2);
		dayPicker = (NumberPicker) view.findViewById(R.id.registerBirthdayWheelView3);
		// A seed year outside 1900–2100 is clamped by setValue to the nearest bound.
		yearPicker.setMinValue(1900);
		yearPicker.setMaxValue(2100);
		yearPicker.setValue(cal.get(Calendar.YEAR));
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
		dayPicker.setMinValue(1);
		// The day maximum must be set before the day value, because NumberPicker clamps setValue
		// to its current range, which is still at its default here.
		updateDayRange();
		dayPicker.setValue(cal.get(Calendar.DAY_OF_MONTH));
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		// Only year and month change the number of days, so the day wheel needs no listener.
		yearPicker.setOnValueChangedListener(listener);
		monthPicker.setOnValueChangedListener(listener);
	}

	private void updateDayRange() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are zero-based, so wheel month 2 becomes 1; February gives 28 for 2023
		// and 29 for 2024, and lowering the maximum pulls a larger selected day down to it.
		cal.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public View getView() {
		return view;
	}

	public Date getSelectedDate() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// clear() zeroes the time fields, so the result is midnight of the chosen day in the
		// default time zone.
		cal.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
		return cal.getTime();
	}
}
