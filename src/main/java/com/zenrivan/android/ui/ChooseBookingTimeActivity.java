/*
 * Shows the booking-time layout and does nothing else.
 */
package com.zenrivan.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenrivan.android.R;

public class ChooseBookingTimeActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_booktime);
	}
}
