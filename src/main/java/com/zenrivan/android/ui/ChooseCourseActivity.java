/*
 * Builds the course filter screen: it sets up the title bar, sets the content layout, and then
 * attaches a listener to the range bar that reports the left and right thumb indices.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;

import com.zenrivan.android.R;
import com.zenrivan.android.view.rangebar.RangeBar;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ChooseCourseActivity extends MBaseActivity {

	@InjectView(id = R.id.rangebar)
	private RangeBar mRangeBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("课程筛选");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		// mRangeBar is used only after this call, which supplies the layout it is declared in.
		setAbContentView(R.layout.activitty_choose_course);

		mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {

			}
		});
	}

}
