/*
 * Shows one college's details: a banner sized to the screen, phone, address, distance, and a
 * four-tab pager for introduction, courses, coaches and ratings. onCreate reads the college id and
 * name from the intent, then requests the detail using the position stored in MApplication.
 * bindView fills the header from the reply, and only then builds the tabs and wires the click
 * handlers, so taps on the banner, phone or address do nothing before the detail arrives. mBad
 * keeps the reply for the phone and map actions.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanXYDetail;
import com.zenrivan.android.fragment.MBaseFragment;
import com.zenrivan.android.fragment.XYCoachFragment;
import com.zenrivan.android.fragment.XYCourseFragment;
import com.zenrivan.android.fragment.XYIntroduceFragment;
import com.zenrivan.android.fragment.XYRatingFragment;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.scollview.SimpleViewPagerIndicator;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class XYDetail2 extends MBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys the caller sets: the college id sent with the detail request, and the name
	 * used as the title.
	 */
	public static final String INTENT_ID = "id";
	public static final String INTENT_NAME = "name";

	@InjectView(id = R.id.characteristicName)
	private TextView characteristicName;
	@InjectView(id = R.id.address)
	private TextView address;
	@InjectView(id = R.id.distance)
	private TextView distance;

	@InjectView(id = R.id.image)
	private ImageView image;
	@InjectView(id = R.id.tel)
	private TextView tel;
	@InjectView(id = R.id.tv_number)
	private TextView tv_number;
	@InjectView(id = R.id.ll)
	private LinearLayout mLayout;
	@InjectView(id = R.id.ll_address)
	private LinearLayout ll_address;
	@InjectView(id = R.id.ll_tel)
	private LinearLayout ll_tel;
	@InjectView(id = R.id.tx_idea)
	private TextView tx_idea;

	private FragmentPagerAdapter mAdapter;
	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;// 分页

	private int albumcount = 0;
	private String idea = "";

	private String collegeId;// 学院id
	/**
	 * Copied from MApplication when the activity is created, so later position updates do not
	 * reach the detail request.
	 */
	private double longitude = MApplication.longitude;
	private double latitude = MApplication.latitude;
	private String collegeName = "学院详情";

	private List<String> mTitles = new ArrayList<String>();// tab标题数据源
	/**
	 * One fragment per tab, filled in initDatas in the same order as mTitles.
	 */
	private MBaseFragment[] mFragments = new MBaseFragment[4];// 初始化一个数字大小的Fragment数组
	
	/**
	 * 自适应banner
	 */
	int screenWidth, bannerHeight;
	@InjectView(id = R.id.banner)
	RelativeLayout mBanner;
	RelativeLayout.LayoutParams mBannerParams;
	LinearLayout.LayoutParams mImageParams;
	/**
	 * data
	 */

	String introducation = "";
	BeanXYDetail mBad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_xy_detail2);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		screenWidth = ScreenUtil.getScreenWidthPix(this);
		// Banner height is the width divided by 2.3; e.g. a width of 1080 px gives 469 px, after
		// the cast truncates 469.56.
		bannerHeight = (int) (screenWidth / 2.3);
		mBannerParams = new RelativeLayout.LayoutParams(screenWidth,
				bannerHeight);
		mImageParams = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
		// The container and the image get the same size, each through the LayoutParams type of the
		// layout that holds it.
		mBanner.setLayoutParams(mImageParams);
		image.setLayoutParams(mBannerParams);

		Intent intent = getIntent();
		if (intent != null) {
			collegeId = intent.getStringExtra(INTENT_ID);
			collegeName = intent.getStringExtra(INTENT_NAME);
		}
		mAbTitleBar.setTitleText(collegeName);

		initViews();

		newLoadDataDetail();
	}

	private void bindView(BeanXYDetail bad) {
		// A null reply ends the screen with a toast, since the tabs and the actions need the
		// detail.
		if (bad == null) {
			showToast("获取详情出错");
			finish();
			return;
		} else
			mBad = bad;
		ViewUtil.bindViewBanner(image, bad.getBanner());
		ViewUtil.bindView(tel, bad.getTel());
		ViewUtil.bindView(distance, bad.getDistance() + "km");
		ViewUtil.bindView(address, bad.getAddress());
		ViewUtil.bindView(characteristicName, bad.getCharacteristicName());

		albumcount = bad.getAlbumcount();
		idea = bad.getIdea();

		// The album/idea row hides only when there are no photos and no idea text; otherwise each
		// part is filled only if present.
		if (albumcount == 0 && TextUtils.isEmpty(idea)) {
			mLayout.setVisibility(View.GONE);
		} else {
			if (albumcount != 0)
				tv_number.setText(new StringBuilder().append(albumcount)
						.append("张").toString());
			if (!TextUtils.isEmpty(idea))
				tx_idea.setText("学院理念：" + idea);
		}

		introducation = bad.getIntroduction();
		// Titles must be in place before initDatas, because the pager's page count is
		// mTitles.size(). The four entries match the four fragments, and the course and coach tabs
		// show counts taken from the reply.
		mTitles.add("介绍");
		mTitles.add("课程(" + bad.getCourseNumber() + ")");
		mTitles.add("教练(" + bad.getDrillmasterNumber() + ")");
		mTitles.add("评价");
		
		initDatas();
		initEnvents();
	}

	public void newLoadDataDetail() {
		// The progress dialog covers the request, and each success hands the reply to bindView.
		MobileApi4.getInstance().detailxy(this,
				new DataRequestCallBack<BeanXYDetail>(this) {
					@Override
					public void onSuccess(boolean isCache, BeanXYDetail bad) {
						removeProgressDialog();
						bindView(bad);
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}
				}, collegeId, longitude + "", latitude + "");
	}

	/**
	 * 初始化所有view
	 * 
	 */
	private void initViews() {
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			// The album opens only when the college has photos; total carries their count.
			if (albumcount > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("collegeId", collegeId);
				bundle.putInt("total", albumcount);
				intent.putExtras(bundle);
				intent.setClass(this, XYAlbumActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_tel:
			if (mBad != null) {
				// A null or empty phone number shows a toast instead of the dialog; the call
				// starts only after the user confirms.
				if (mBad.getTel() == null
						|| TextUtils.equals("", mBad.getTel())) {
					showToast("该学院未提供联系方式");
					return;
				}
				Dialog.showSelectDialog(this, "拨打电话", "是否拨打学院电话:"
						+ mBad.getTel(), new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_CALL);
						i.setData(Uri.parse("tel:" + mBad.getTel()));
						startActivity(i);
					}

					@Override
					public void cancel() {
					}
				});
			}
			break;
		case R.id.ll_address:
			if (mBad != null) {
				// The map needs both coordinates from the reply; it gets the college's position,
				// not the device's.
				if (AbStrUtil.isEmpty(mBad.getLatitude())
						|| AbStrUtil.isEmpty(mBad.getLongitude())) {
					showToast("地址信息不全，无法定位到地图");
				} else {
					Intent i = new Intent(XYDetail2.this, MapActivity.class);
					i.putExtra("name", collegeName);
					i.putExtra("Lat", mBad.getLatitude());
					i.putExtra("Lon", mBad.getLongitude());
					i.putExtra("place", mBad.getAddress());
					startActivity(i);
				}
			}
			break;
		}
	}

	/**
	 * 事件
	 */
	private void initEnvents() {
		image.setOnClickListener(this);
		ll_tel.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		// Picking a tab in the indicator moves the pager to that page.
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				mViewPager.setCurrentItem(arg0);
			}
		});
	}

	/**
	 * 初始化所有的Fragment的
	 * 
	 * 设置TAB标题
	 */
	private void initDatas() {
		mFragments[0] = XYIntroduceFragment.newInstance(collegeId,
				introducation);
		mFragments[1] = XYCourseFragment.newInstance(collegeId);
		mFragments[2] = XYCoachFragment.newInstance(collegeId);
		mFragments[3] = XYRatingFragment.newInstance(collegeId);
		// A limit of 4 covers all three neighbours of any of the four tabs, so each fragment stays
		// alive once it is created.
		mViewPager.setOffscreenPageLimit(4);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			// 设置数据源
			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			// 设置标题总数
			@Override
			public int getCount() {
				return mTitles.size();
			}

			// 设置标题数据源
			@Override
			public CharSequence getPageTitle(int position) {
				return mTitles == null ? "" : mTitles.get(position);
			}

		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

}
