/*
 * Shows a coach list as three swipeable fragment pages tied to a three-button radio bar, plus a
 * title-bar button that opens the coach filter screen. Selecting a page checks the matching radio
 * button, and checking a button moves the pager, so the two stay in step whichever one the user
 * touches.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.zenrivan.android.R;
import com.zenrivan.android.fragment.BaseFragment;
import com.zenrivan.android.fragment.DistanceCoachFragment;
import com.zenrivan.android.fragment.HotCoachFragment;
import com.zenrivan.android.fragment.PingjiaCoachFragment;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class CoachActivity extends MBaseActivity implements
		OnCheckedChangeListener {
	/**
	 * Filled once in init. Positions 0 to 2 must stay matched to the radio ids in both switch
	 * statements.
	 */
	private BaseFragment[] mFragments = new BaseFragment[3];
	@InjectView(id = R.id.viewpager)
	private ViewPager mViewPager;
	@InjectView(id = R.id.ordertype)
	private RadioGroup ordertype;
	private FragmentPagerAdapter mAdapter;
	private Button mBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_coach);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("教练列表");
		ordertype.setOnCheckedChangeListener(this);
		initRightBtn();
		init();
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View rightViews = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) rightViews.findViewById(R.id.tbtn);
		mBtnRight.setText("筛选");
		mBtnRight.setTextSize(16);
		mAbTitleBar.addRightView(rightViews);

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses plain startActivity, so no result returns to this activity.
				Intent intent = new Intent();
				intent.setClass(CoachActivity.this, ChooseCoachActivity.class);
				startActivity(intent);
			}
		};
		mBtnRight.setOnClickListener(listener);
	}

	private void init() {
		// The array must be filled before setAdapter, because getItem hands out these same
		// instances rather than creating new ones.
		mFragments[0] = DistanceCoachFragment.newInstance();
		mFragments[1] = PingjiaCoachFragment.newInstance();
		mFragments[2] = HotCoachFragment.newInstance();
		// With only three pages, a limit of 3 keeps every page alive once created, so none is
		// rebuilt when the user swipes back.
		mViewPager.setOffscreenPageLimit(3);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 判断viewpager条目变化，来给RadioGroup默认选中
				switch (position) {
				case 0:
					ordertype.check(R.id.radio_juli);
					break;
				case 1:
					ordertype.check(R.id.radio_haoping);
					break;
				case 2:
					ordertype.check(R.id.radio3);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Moving the pager fires onPageSelected, which checks this same button again.
		// RadioGroup.check does nothing for the already checked id, so the two listeners do not
		// loop.
		switch (checkedId) {
		case R.id.radio_juli:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.radio_haoping:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.radio3:
			mViewPager.setCurrentItem(2);
			break;
		}
	}
}
