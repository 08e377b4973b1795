/*
 * Activity that only runs the base class's creation and sets no layout or behaviour of its own.
 */
package com.zenrivan.android.ui.teacher;

import android.os.Bundle;

import com.zenrivan.android.ui.MBaseActivity;

public class ExChangeHistoryActivity extends MBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
}
