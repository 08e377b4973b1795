/*
 * Receives the date and time picked in the calendar dialog and writes them into the three text
 * views handed over by CalendarClickListener.
 */
package com.zenrivan.android.view;

import android.widget.TextView;

import com.ab.util.AbDateUtil;

import net.duohuo.dhroid.util.ViewUtil;

class CalendarChooseTimeListener implements Dialog.DialogChooseTimeListener {

	private final TextView mTxTime;

	private final TextView mTxWeek;

	private final TextView mTxDate;

	CalendarChooseTimeListener(CalendarClickListener calendarClickListener, TextView mTxTime, TextView mTxWeek, TextView mTxDate) {
		super();
		this.mTxTime = mTxTime;
		this.mTxWeek = mTxWeek;
		this.mTxDate = mTxDate;
	}

	@Override
	public void confirm(String date, String time) {
		// Appends ":00", so a time of "9:30" shows as "9:30:00"; the weekday is read from date
		// with the pattern yyyy-MM-dd.
		ViewUtil.bindView(mTxTime, time + ":00");
		ViewUtil.bindView(mTxWeek, AbDateUtil.getWeekNumber(date, "yyyy-MM-dd"));
		ViewUtil.bindView(mTxDate, date);
	}
}
