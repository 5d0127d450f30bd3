/*
 * A month grid view whose constructor builds a header row (left arrow, title, right arrow) and six
 * rows of seven day cells, then fills them through showMonth. The arrow taps only notify the
 * listener; the shown month moves only when monthChange is called, which redraws the grid and
 * reports the new month. Each day cell keeps its date text as its tag, and a tap hands that tag to
 * the listener.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A month of days under a header with the previous / next month arrows; a tapped day is given to
 * the listener as yyyyMMdd.
 */
public class CCalendar extends LinearLayout {

	public interface onClickListener {
		void onRightRowClick();

		void onLeftRowClick();

		void onDayClick(String date);

		void changeMonth(Date date);
	}

	/**
	 * Held at day 1 of the shown month, set in the constructor and kept by adding whole months, so
	 * showMonth can read the first weekday straight from it.
	 */
	private final Calendar month = Calendar.getInstance();
	private onClickListener listener;
	private TextView title;
	/**
	 * Six weeks of seven cells; a 31-day month that starts on Saturday needs 6 + 31 = 37 of them.
	 */
	private final TextView[] days = new TextView[42];

	public CCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		month.set(Calendar.DAY_OF_MONTH, 1);
		LinearLayout header = new LinearLayout(context);
		header.addView(cell("<", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftRowClick();
				}
			}
		}));
		title = cell("", null);
		header.addView(title);
		header.addView(cell(">", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightRowClick();
				}
			}
		}));
		addView(header);
		for (int week = 0; week < 6; week++) {
			LinearLayout row = new LinearLayout(context);
			for (int d = 0; d < 7; d++) {
				final TextView day = cell("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cells outside the month carry a null tag, so taps on them are ignored.
						if (listener != null && v.getTag() != null) {
							listener.onDayClick((String) v.getTag());
						}
					}
				});
				days[week * 7 + d] = day;
				row.addView(day);
			}
			addView(row);
		}
		showMonth();
	}

	private TextView cell(String text, OnClickListener l) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setPadding(0, 16, 0, 16);
		view.setOnClickListener(l);
		// Width 0 with weight 1 gives every cell an equal share of its row.
		view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	private void showMonth() {
		title.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		Calendar day = (Calendar) month.clone();
		// Offset of day 1 in the Sunday-first grid: a month starting on Wednesday gives 4 − 1 = 3,
		// so cell 3 shows "1" and cells 0 to 2 stay blank.
		int first = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		SimpleDateFormat format = new SimpleDateFormat(DateUtils.SIMPLE_FORMAT_OSS);
		for (int i = 0; i < days.length; i++) {
			int dayOfMonth = i - first + 1;
			if (dayOfMonth >= 1 && dayOfMonth <= count) {
				// Only the clone is moved, so month stays at day 1.
				day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				days[i].setText(String.valueOf(dayOfMonth));
				// The tag uses the same date format as StringUtils.getTodayDate.
				days[i].setTag(format.format(day.getTime()));
			} else {
				days[i].setText("");
				days[i].setTag(null);
			}
		}
	}

	public void setOnClickListener(onClickListener listener) {
		this.listener = listener;
	}

	// moves the shown month by the given number of months
	public void monthChange(int delta) {
		month.add(Calendar.MONTH, delta);
		showMonth();
		if (listener != null) {
			listener.changeMonth(month.getTime());
		}
	}
}
