/*
 * Hosts the fragment listing the gifts a coach has received, under a titled action bar.
 */
package com.zenrivan.android.ui.teacher;

import android.os.Bundle;

import com.zenrivan.android.R;
import com.zenrivan.android.fragment.GiftReceivedFragment;
import com.zenrivan.android.ui.MBaseActivity;

/**
 * 教练收到的礼物
 */
public class GiftReceiveActivity extends MBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_gift_receive);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("收到的礼物");
		// On recreation the fragment manager restores the fragment by itself, so adding it only on
		// the first creation avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, GiftReceivedFragment.newInstance()).commit();
		}
	}
}
