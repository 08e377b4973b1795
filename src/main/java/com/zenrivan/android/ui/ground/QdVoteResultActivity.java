/*
 * Runs only the base activity's creation step and sets no layout or views of its own.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;

import com.zenrivan.android.ui.MBaseActivity;

/**
 * 投票结果
 * 
 */
public class QdVoteResultActivity extends MBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
