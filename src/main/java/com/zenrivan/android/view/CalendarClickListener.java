/*
 * Opens the calendar dialog on a click, passing the did and cid values and a
 * CalendarChooseTimeListener that writes the picked date and time back into the three text views
 * held here.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

class CalendarClickListener implements View.OnClickListener {

	private final TextView mTxTime;

	private final TextView mTxWeek;

	private final TextView mTxDate;

	private final Context context;

	private final String did;

	private final String cid;

	CalendarClickListener(Context context, String did, String cid, TextView mTxTime, TextView mTxWeek, TextView mTxDate) {
		super();
		this.context = context;
		this.did = did;
		this.cid = cid;
		this.mTxTime = mTxTime;
		this.mTxWeek = mTxWeek;
		this.mTxDate = mTxDate;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new listener, and every one is wired to the same three views.
		Dialog.showCalendar(context, did, cid, new CalendarChooseTimeListener(this, mTxTime, mTxWeek, mTxDate));
	}

}
