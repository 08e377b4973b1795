/*
 * Hosts two fragments in a ViewPager, an activity tab and a find-partner tab, kept in step with a
 * two-button RadioGroup. Checking a button moves the pager and toggles the title-bar city button.
 * Swiping the pager checks the matching button, restyles both buttons and shows the publish link
 * only on the first tab. The city button opens ChoiceCityActivity, and its label is read again
 * from MApplication.sCity on resume. onCheckedChanged uses the title-bar view created in
 * initTitleRightLayout, so that method must run before any check change.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.fragment.BaseFragment;
import com.zenrivan.android.fragment.PLNewActivityFragment;
import com.zenrivan.android.fragment.PLNewFindplFragment;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.ReleaseTopicPL;
import com.zenrivan.android.util.StringUtils;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class PLNewActivity extends MBaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@InjectView(id = R.id.viewpager)
	private ViewPager mViewPager;
	@InjectView(id = R.id.pl_module)
	private RadioGroup pl_module;
	@InjectView(id = R.id.radio_about_activity)
	private RadioButton radio_about_activity;
	@InjectView(id = R.id.radio_find_peilian)
	private RadioButton radio_find_peilian;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Two fixed slots; each index is also the pager position and the tab that the radio mapping
	 * uses.
	 */
	private BaseFragment[] mFragments = new BaseFragment[2];
	View mView;
	private Button RightBtn;
	private TextView publish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_pl_new);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("约球陪练");
		pl_module.setOnCheckedChangeListener(this);
		init();
		initTitleRightLayout();

	}

	// 初始化所有控件
	private void init() {
		publish=(TextView) findViewById(R.id.publish);
		// Publish opens ReleaseTopicPL when MApplication.islogin is true, and LoginActivity
		// otherwise.
		publish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MApplication.islogin){
					Intent intent=new Intent();
					intent.setClass(PLNewActivity.this, ReleaseTopicPL.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent();
					intent.setClass(PLNewActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		mFragments[0]=PLNewActivityFragment.newInstance();
		mFragments[1] = PLNewFindplFragment.newInstance();
		// Keeps both fragments attached while the user switches tabs.
		mViewPager.setOffscreenPageLimit(2);
		// getItem returns the fragment instances already stored in mFragments instead of creating
		// new ones.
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
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// pl_module.check fires onCheckedChanged, which calls setCurrentItem for the page
				// already selected and sets the city button's visibility: hidden on page 0, shown
				// on page 1.
				switch (arg0) {
				case 0:
					publish.setVisibility(View.VISIBLE);
					pl_module.check(R.id.radio_about_activity);
					radio_about_activity.setBackgroundResource(R.color.mainred);
					radio_find_peilian.setBackgroundResource(R.color.gray3);
					radio_about_activity.setTextColor(getResources().getColor(
							R.color.white));
					radio_find_peilian.setTextColor(getResources().getColor(
							R.color.black));
					break;
				case 1:
					// The publish link is hidden on the find tab.
					publish.setVisibility(View.GONE);
					pl_module.check(R.id.radio_find_peilian);
					radio_find_peilian.setBackgroundResource(R.color.mainred);
					radio_find_peilian.setTextColor(getResources().getColor(
							R.color.white));
					radio_about_activity.setBackgroundResource(R.color.gray3);
					radio_about_activity.setTextColor(getResources().getColor(
							R.color.black));
					break;
				}
			}
		});
	}

	// RadioButton响应事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_about_activity: // 相关活动
			mViewPager.setCurrentItem(0);
			// The title-bar city selector is shown only with the find tab.
			mView.setVisibility(View.GONE);
			break;
		case R.id.radio_find_peilian: // 约球陪练
			mViewPager.setCurrentItem(1);
			mView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		// The view is inflated without a parent and added as the title bar's right view; it starts
		// hidden because page 0 is the first page shown.
		mView = mInflater.inflate(R.layout.view_right_map, null);
		RightBtn = (Button) mView.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(mView);
		// Falls back to the fixed nationwide label when sCity is empty.
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"全国":MApplication.sCity);
		RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PLNewActivity.this, ChoiceCityActivity.class);
				startActivity(i);
			}
		});
		mView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label is refreshed on resume, so a city picked in ChoiceCityActivity shows on
		// return; RightBtn is already set because onCreate calls initTitleRightLayout.
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"全国":MApplication.sCity);
	}
}
