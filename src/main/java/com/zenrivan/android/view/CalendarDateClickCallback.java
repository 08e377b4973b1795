/*
 * Serves as the calendar's date callback. Picking a date asks MobileApi4 for that date's effective
 * times, and EffectiveTimeCallback hands the result to the MCalendar view. Picking a time closes
 * the dialog and forwards the date and time to the listener.
 */
package com.zenrivan.android.view;

import android.content.Context;

import com.zenrivan.android.net.MobileApi4;

class CalendarDateClickCallback implements DateClickCallBack {

	private final Context context;

	private final String cId;

	private final String dId;

	private final android.app.Dialog dialog;

	private final Dialog.DialogChooseTimeListener listener;

	private final MCalendar mView;

	CalendarDateClickCallback(Context context, String cId, String dId, android.app.Dialog dialog, Dialog.DialogChooseTimeListener listener, MCalendar mView) {
		super();
		this.context = context;
		this.cId = cId;
		this.dId = dId;
		this.dialog = dialog;
		this.listener = listener;
		this.mView = mView;
	}

	@Override
	public void DateClick(String date) {
		MobileApi4.getInstance().getEffectiveTime(context, new EffectiveTimeCallback(this, context, mView), cId, dId, date);
	}

	@Override
	public void returnTime(String dataStr, String time) {
		// The dialog is dismissed before confirm, so the listener's view updates run after it has
		// been closed.
		dialog.dismiss();
		listener.confirm(dataStr, time);
	}
}
