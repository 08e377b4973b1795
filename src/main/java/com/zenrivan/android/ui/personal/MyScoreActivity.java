/*
 * Shows a fixed layout under a title bar with a back logo, a background and fixed title text; it
 * loads no data and sets no listeners.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

/**
 * 我的足迹
 */
public class MyScoreActivity extends MBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_score);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的足迹");
	}
}
