/*
 * Builds, in code, a header of seven weekday labels and a grid of six rows of seven CalendarCells
 * for one month. rebuildCalendar fills the grid and the calendarCells list in the same order, so a
 * position is both the click index and the list index used by getStrDateAtPosition and
 * getStrPrice. The click handler keeps selectedPosition so that only one cell shows as selected at
 * a time. Records are set from outside through getCalendarCells and are lost on the next rebuild.
 */
package com.zenrivan.android.view.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month grid: a header row of weekdays (Sunday first) and six weeks of CalendarCells, starting
 * with the Sunday on or before the 1st. Positions index the cells from 0 to 41. Tapping a cell
 * selects it and reports its position.
 */
public class CalendarView extends LinearLayout {

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Six weeks always hold any month, since at most six leading days plus 31 days make 37 cells.
	 */
	private static final int CELL_COUNT = 42;

	private final LinearLayout headerLayout;
	private final LinearLayout gridLayout;
	private final ArrayList<CalendarCell> calendarCells = new ArrayList<CalendarCell>();
	private final ArrayList<TextView> headerTexts = new ArrayList<TextView>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private AbOnItemClickListener onItemClickListener;
	/**
	 * -1 means no cell is selected.
	 */
	private int selectedPosition = -1;

	public CalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(HORIZONTAL);
		for (String name : WEEK_NAMES) {
			TextView text = new TextView(context);
			text.setText(name);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(0xFF666666);
			headerLayout.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			headerTexts.add(text);
		}
		addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(35)));
		gridLayout = new LinearLayout(context);
		gridLayout.setOrientation(VERTICAL);
		addView(gridLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Shows the current month until the caller asks for another.
		rebuildCalendar(Calendar.getInstance());
	}

	public void setHeaderHeight(int height) {
		// The height argument is in dp and is converted with dp().
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(height)));
	}

	public void setHeaderTextSize(int size) {
		for (TextView text : headerTexts) {
			// TextView.setTextSize takes the size in sp.
			text.setTextSize(size);
		}
	}

	public void setHeaderBackgroundResource(int resid) {
		headerLayout.setBackgroundResource(resid);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Shows the month of the given date; all records and the selection are cleared.
	 */
	public void rebuildCalendar(Calendar month) {
		gridLayout.removeAllViews();
		calendarCells.clear();
		selectedPosition = -1;
		Calendar first = Calendar.getInstance();
		// Clearing first drops the time of day, so every cell's date is at midnight.
		first.clear();
		first.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
		int shownMonth = first.get(Calendar.MONTH);
		Calendar day = (Calendar) first.clone();
		// Steps back to the Sunday on or before the 1st. Calendar.SUNDAY is 1, so a 1st that falls
		// on a Wednesday (DAY_OF_WEEK 4) moves back three days.
		day.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		LinearLayout row = null;
		for (int i = 0; i < CELL_COUNT; i++) {
			// A new row starts every seven cells; since i starts at 0, row is set before the first
			// cell is added.
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				gridLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
			}
			// Each cell gets its own copy of the date because day keeps moving. The month test
			// greys the leading and trailing days.
			CalendarCell cell = new CalendarCell(getContext(), (Calendar) day.clone(),
					day.get(Calendar.MONTH) == shownMonth);
			final int position = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deselects the previous cell before selecting the new one, then reports the
					// tap. Tapping the same cell again reselects it and reports it again.
					if (selectedPosition >= 0) {
						calendarCells.get(selectedPosition).setCellSelected(false);
					}
					selectedPosition = position;
					calendarCells.get(position).setCellSelected(true);
					if (onItemClickListener != null) {
						onItemClickListener.onClick(position);
					}
				}
			});
			row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			calendarCells.add(cell);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Returns the live list, indexed by position; callers set records on these cells with
	 * setHasRecord.
	 */
	public ArrayList<CalendarCell> getCalendarCells() {
		return calendarCells;
	}

	/**
	 * @return the date of the cell as yyyy-MM-dd
	 */
	public String getStrDateAtPosition(int position) {
		// The position must be from 0 to 41, or the list lookup throws.
		return dateFormat.format(calendarCells.get(position).getDate().getTime());
	}

	/**
	 * @return the record text of the cell, "" when it has none
	 */
	public String getStrPrice(int position) {
		return calendarCells.get(position).getRecord();
	}

	private int dp(int value) {
		// Adds 0.5 before truncating so the result is rounded: 35 dp at density 1.5 gives 52.5 +
		// 0.5, which becomes 53 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
