/*
 * Adapter that supplies the day cells of one month grid. The constructor fixes the first Monday
 * shown and the cell count, and each position maps to a day by offsetting a clone of that start.
 * Days are compared through keys built from year, month and day digits, which is how today, the
 * selected day and notice days are matched when cells are drawn.
 */
package com.pt.tender.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 一个月的日期格：从该月1日所在周的周一起，到月末所在周的周日止
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private final Context context;
	private final int month;
	/**
	 * After construction this holds midnight of the first grid day, and only clones of it are
	 * changed afterwards.
	 */
	private final Calendar start = Calendar.getInstance();
	private final int count;
	/**
	 * Computed once at construction, so the bold day stays the same for as long as the adapter
	 * lives.
	 */
	private final String today = key(Calendar.getInstance());
	private final Set<String> noticeDays = new HashSet<String>();
	private String selected;

	public CalendarGridViewAdapter(Context context, Calendar monthCalendar) {
		this.context = context;
		month = monthCalendar.get(Calendar.MONTH);
		start.clear();
		start.set(monthCalendar.get(Calendar.YEAR), month, 1);
		// Turns DAY_OF_WEEK into the number of days before the 1st: Sunday (1) gives 6, Monday (2)
		// gives 0, Wednesday (4) gives 2.
		int lead = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7; // 周一为0
		int days = start.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds lead plus days up to whole weeks: a 31-day month starting on a Wednesday gives
		// (2+31+6)/7*7 = 35 cells, and one starting on a Sunday gives (6+31+6)/7*7 = 42.
		count = (lead + days + 6) / 7 * 7;
		start.add(Calendar.DAY_OF_MONTH, -lead);
	}

	private static String key(Calendar c) {
		// MONTH is zero-based, hence the +1; year*10000 + month*100 + day gives eight digits for
		// four-digit years.
		return String.valueOf(c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
				+ c.get(Calendar.DAY_OF_MONTH));
	}

	private Calendar dayAt(int position) {
		Calendar c = (Calendar) start.clone();
		c.add(Calendar.DAY_OF_MONTH, position);
		return c;
	}

	/** 标出有公告的日期（CalendarNotice.date 为 yyyyMMdd） */
	public void setNotices(ArrayList<CalendarNotice> notices) {
		noticeDays.clear();
		if (notices != null) {
			for (CalendarNotice n : notices) {
				// Dashes are removed so the dashed and plain forms match; a null date or one
				// shorter than 8 characters is skipped.
				String d = n.getDate() == null ? "" : n.getDate().replace("-", "");
				if (d.length() >= 8) {
					noticeDays.add(d.substring(0, 8));
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setSelectedDate(Calendar date) {
		selected = date == null ? null : key(date);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return dayAt(position).getTime();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		TextView text;
		if (cell == null) {
			float density = context.getResources().getDisplayMetrics().density;
			cell = new LinearLayout(context);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
			text = new TextView(context);
			text.setTextSize(16);
			cell.addView(text);
		} else {
			text = (TextView) cell.getChildAt(0);
		}
		Calendar day = dayAt(position);
		String k = key(day);
		Date date = day.getTime();
		// Id and tag are reset on every bind, because a reused view still carries the previous
		// position's values.
		cell.setId(position + 5000);
		cell.setTag(date);
		text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		int color = Color.BLACK;
		// Days of neighbouring months turn grey even when they have notices, because this test
		// comes first.
		if (day.get(Calendar.MONTH) != month) {
			color = Color.LTGRAY;
		} else if (noticeDays.contains(k)) {
			color = Color.RED;
		}
		text.setTextColor(color);
		text.setTypeface(null, k.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
		// Unselected cells are white, so the grid background shows only in the 1px gaps.
		cell.setBackgroundColor(k.equals(selected) ? 0xffbfe3ff : Color.WHITE);
		return cell;
	}
}
