/*
 * Hands the result of the effective-time request to the MCalendar view: the returned list on
 * success and null on failure, so the view gets invalidateTime for either outcome.
 */
package com.zenrivan.android.view;

import android.content.Context;

import com.isuper.icache.control.DataRequestCallBack;

import java.util.List;

class EffectiveTimeCallback extends DataRequestCallBack<List<String>> {

	private final MCalendar calendar;

	EffectiveTimeCallback(CalendarDateClickCallback calendarDateClickCallback, Context context, MCalendar calendar) {
		super(context);
		this.calendar = calendar;
	}

	/**
	 * Nothing is done when the request starts.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(boolean flag, List<String> list) {
		calendar.invalidateTime(list);
	}

	@Override
	public void onFailure(String msg) {
		// Failure passes null rather than an empty list, so invalidateTime has to accept null.
		calendar.invalidateTime(null);
	}
}
