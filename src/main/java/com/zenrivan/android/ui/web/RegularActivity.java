/*
 * Shows the usage-rules screen with a back logo, themed title bar and fixed title.
 */
package com.zenrivan.android.ui.web;

import android.os.Bundle;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class RegularActivity extends MBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_regular);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("使用规则");
		
		
	
	}
	
	
	

}
