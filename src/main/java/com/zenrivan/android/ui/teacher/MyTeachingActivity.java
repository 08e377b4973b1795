/*
 * Shows a screen whose title-bar button opens a small drop-down menu with two entries, one leading
 * to CharmActivity and the other to GiftExchangeActivity. The popup is built on the first tap and
 * reused afterward. Each tap sets its options again, shows it below the button and rebinds both
 * entries. Each entry closes the popup before starting its screen.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;

public class MyTeachingActivity extends MBaseActivity {
	private Button mRightBtn;
	private View view;
	/**
	 * Created on the first showPopOver call and kept for the life of the activity. The view field
	 * holds its inflated layout, so later taps find the same entry views.
	 */
	private PopupWindow popupWindow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的教学");
		setAbContentView(R.layout.activity_teaching);
		initRight();
	}

	private void initRight() {
		// Clearing first keeps repeated calls from stacking right-hand views in the title bar.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_person_add, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopOver(v);
			}
		});
	}
	
	private void showPopOver(View v) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_person_room, null);
			// The size is 100 by 80 dp, converted to pixels for this screen's density, so the menu
			// keeps the same physical size on all devices.
			popupWindow = new PopupWindow(view, ScreenUtil.dp2px(this, 100.0F), ScreenUtil.dp2px(this, 80.0F));
		}
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// On older Android versions a popup without a background does not close on outside taps or
		// Back, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);

		// Texts and listeners are set again on every tap. This is harmless because the same views
		// are reused and each new listener replaces the old one.
		TextView tosay = (TextView) view.findViewById(R.id.to_say);
		tosay.setText("本月魅力");
		TextView tophoto = (TextView) view.findViewById(R.id.to_photo);
		tophoto.setText("礼物兑换");
		tosay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing first means the popup is not still open over this screen when the user
				// returns.
				popupWindow.dismiss();
				Intent intent = new Intent(MyTeachingActivity.this, CharmActivity.class);
				startActivity(intent);
			}
		});

		tophoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent i = new Intent();
				i.setClass(MyTeachingActivity.this, GiftExchangeActivity.class);
				startActivity(i);
			}
		});
	}
}
