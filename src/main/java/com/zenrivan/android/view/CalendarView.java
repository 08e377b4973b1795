/*
 * Month calendar built entirely in code as a vertical LinearLayout. From top to bottom it holds a
 * cancel/OK row, a month bar, weekday labels and a grid of day rows that buildDays rebuilds.
 * shownMonth is the month on screen and selectedDay the tapped day; the month buttons move
 * shownMonth and a day tap sets selectedDay, each followed by a full rebuild. OK formats
 * selectedDay into date before calling the overridable ok() hook.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker shown in a bottom dialog: a month with previous/next buttons, a grid of days
 * (Sunday first) and cancel/OK buttons. A tapped day is highlighted; OK stores it in date as
 * yyyy-MM-dd (null when no day was tapped) and calls ok(); cancel calls cancel(). Users override
 * ok() and cancel() to close the dialog and read date.
 */
public class CalendarView extends LinearLayout {

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_SELECTED_BG = 0xFF33BBEE;

	/** The date picked with OK, as yyyy-MM-dd; null before a day is picked. */
	public String date;

	/**
	 * A fixed locale keeps the yyyy-MM-dd output independent of the device's default locale.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Always pinned to day 1 of the shown month; buildDays reads its weekday as the month's first
	 * weekday.
	 */
	private final Calendar shownMonth;
	/**
	 * Null until a day is tapped. It is kept across month changes, so going back to its month
	 * shows it highlighted again.
	 */
	private Calendar selectedDay;
	private final TextView monthText;
	private final LinearLayout dayGrid;

	public CalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);

		shownMonth = Calendar.getInstance();
		// With day 1 set, add(MONTH) never has to clamp a day. From the 31st, moving to a shorter
		// month would otherwise land on its last day and skew the first-weekday count.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(HORIZONTAL);
		Button cancelBtn = new Button(context);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		Button okBtn = new Button(context);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// date is overwritten on every OK, becoming null if nothing was tapped; ok() runs
				// afterwards so an override can read it.
				date = selectedDay == null ? null : dateFormat.format(selectedDay.getTime());
				ok();
			}
		});
		// Equal weights split the row into two halves.
		buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout monthBar = new LinearLayout(context);
		monthBar.setOrientation(HORIZONTAL);
		monthBar.setGravity(Gravity.CENTER_VERTICAL);
		Button prevBtn = new Button(context);
		prevBtn.setText("<");
		prevBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shownMonth.add(Calendar.MONTH, -1);
				buildDays();
			}
		});
		monthText = new TextView(context);
		monthText.setGravity(Gravity.CENTER);
		monthText.setTextSize(17);
		monthText.setTextColor(0xFF333333);
		Button nextBtn = new Button(context);
		nextBtn.setText(">");
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shownMonth.add(Calendar.MONTH, 1);
				buildDays();
			}
		});
		monthBar.addView(prevBtn, new LinearLayout.LayoutParams(dp(56), LayoutParams.WRAP_CONTENT));
		monthBar.addView(monthText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		monthBar.addView(nextBtn, new LinearLayout.LayoutParams(dp(56), LayoutParams.WRAP_CONTENT));
		addView(monthBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout weekRow = new LinearLayout(context);
		weekRow.setOrientation(HORIZONTAL);
		for (String name : WEEK_NAMES) {
			TextView text = new TextView(context);
			text.setText(name);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(0xFF999999);
			weekRow.addView(text, new LinearLayout.LayoutParams(0, dp(30), 1f));
		}
		addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		dayGrid = new LinearLayout(context);
		dayGrid.setOrientation(VERTICAL);
		addView(dayGrid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buildDays();
	}

	/**
	 * Called by the OK button after date is set.
	 */
	public void ok() {
	}

	/**
	 * Called by the cancel button.
	 */
	public void cancel() {
	}

	/**
	 * Rebuilds the label and every row from scratch, so this is the only place the highlight and
	 * the month text are set.
	 */
	private void buildDays() {
		monthText.setText(shownMonth.get(Calendar.YEAR) + "年" + (shownMonth.get(Calendar.MONTH) + 1) + "月");
		dayGrid.removeAllViews();
		// Gives 0 for Sunday through 6 for Saturday, matching the order of WEEK_NAMES, so it is
		// also the number of blank cells before day 1.
		int firstWeekday = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Cells are rounded up to full weeks. A month starting on Wednesday (3) with 31 days needs
		// 34 cells and gets (3+31+6)/7*7 = 35, five rows; a 28-day month starting on Sunday gets
		// exactly 28.
		int cells = ((firstWeekday + days + 6) / 7) * 7;
		LinearLayout row = null;
		for (int i = 0; i < cells; i++) {
			// i starts at 0, so a row always exists before the first cell is added.
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				dayGrid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
			}
			TextView cell = new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(15);
			// Cell i shows day i - firstWeekday + 1, so with firstWeekday 3, cell 3 is day 1.
			// Cells outside 1..days stay blank and get no click handler.
			int dayOfMonth = i - firstWeekday + 1;
			if (dayOfMonth >= 1 && dayOfMonth <= days) {
				// Each cell gets its own clone, because its listener must keep that day while
				// shownMonth keeps changing.
				final Calendar day = (Calendar) shownMonth.clone();
				day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				cell.setText(String.valueOf(dayOfMonth));
				boolean selected = selectedDay != null && sameDay(selectedDay, day);
				cell.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
				if (selected) {
					cell.setBackgroundColor(COLOR_SELECTED_BG);
				}
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap only moves the highlight through a rebuild; date is not set until
						// OK.
						selectedDay = day;
						buildDays();
					}
				});
			}
			row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	/**
	 * Year plus day of year identifies a date regardless of the time fields, which come from when
	 * the view was created.
	 */
	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
