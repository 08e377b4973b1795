/*
 * Shows coaches matching filters passed in the starting Intent (sex, level, price range,
 * school-age range and name), combined with the region from MApplication. init copies the extras
 * and calls getCity, which works out province and city the same way as the college list and starts
 * the first search. Header refresh resets the page to 1, footer load increments it, and both call
 * doSearch again. Page 1 replaces the list and later pages append to it. Leaving through Back or
 * the title logo also removes CoachActivity from ActivityTack before finishing.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CoachAdapter;
import com.zenrivan.android.bean.Coach;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ScreenActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
	@InjectView(id = R.id.empty)
	private TextView mEmpty;

	@InjectView(id = R.id.list)
	private ListView mListView;

	@InjectView(id = R.id.pullview)
	private AbPullToRefreshView pullRefreshView;
	
	private static String defaultcity = "全国";

	private CoachAdapter mAdapter;

	private List<Coach> datas = new ArrayList<Coach>();

	/**
	 * The page number, starting at 1. onFailure steps it back after a failed footer load so that
	 * page is requested again.
	 */
	private int page = 1;

	private int pagesize = 15;
	
	private boolean isFirst = false;
	
	/**
	 * init overwrites all of these from Intent extras. getStringExtra returns null for a missing
	 * extra, so the initial values of sex and Level do not survive init.
	 */
	private String sex = "M", Level = "",  beginPrice, endPrice,schooleAgeOne, schooleAgeTwo,
			coachName;

	private String city = "";
	
	private String province = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.screen_activity);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("教练列表");
		mAbTitleBar.clearRightView();
		mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}
		});

		mAdapter = new CoachAdapter(this, datas, R.layout.item_coach);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		mListView.setOnItemClickListener(this);
		// init starts the first search, so the adapter and list must be set up before it runs.
		init();

		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
	}

	private void init() {
		Intent data = this.getIntent();
		if (data != null) {
			sex = data.getStringExtra("sex");
			Level = data.getStringExtra("coachLevel");
			beginPrice = data.getStringExtra("beginPrice");
			endPrice = data.getStringExtra("endPrice");
			schooleAgeOne = data.getStringExtra("schooleAgeOne");
			schooleAgeTwo = data.getStringExtra("schooleAgeTwo");
			coachName = data.getStringExtra("search_edit");
			getCity();
		} else
			finish();
	}
	
	private void getCity() {
		if (!StringUtils.isEmpty(MApplication.sCity)) {
			// A selected city found inside the province name is treated as the province, and city
			// stays empty. With no city chosen, defaultcity is sent as the province.
			if (MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity)) >= 0) {
				province = MApplication.sProvince;
				city = "";
			} else {
				city = MApplication.sCity;
				province = MApplication.sProvince;
			}
		} else {
			province = defaultcity;
			city = "";
		}
		doSearch();
	}

	private void doSearch() {
		MobileApi4.getInstance().searchCoach(this, new DataRequestCallBack<List<Coach>>(this) {
			@Override
			public void onSuccess(boolean flag, List<Coach> list) {
				removeProgressDialog();
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
				// An empty result turns off footer loading. On pages after the first, the existing
				// rows stay and a toast reports that there is no more data.
				if (list == null || list.size() == 0) {
					if (page == 1)
						datas = list;
					else {
						if (list != null)
							datas.addAll(list);
						showToast("无更多数据");
					}
					pullRefreshView.setLoadMoreEnable(false);
					pullRefreshView.setPullRefreshEnable(true);
					mAdapter.refresh(datas);
					return;
				}
				// Page 1 replaces the list. Pull-refresh stays on after every page.
				if (page == 1) {
					datas = list;
					pullRefreshView.setPullRefreshEnable(true);
				} else {
					datas.addAll(list);
					pullRefreshView.setPullRefreshEnable(true);
				}
				// Load-more stays on only when a full page arrived. For example, 15 items keeps it
				// on and 14 turns it off.
				pullRefreshView.setLoadMoreEnable(list != null && list.size() >= pagesize);
				mAdapter.refresh(datas);
			}

			@Override
			public void onStart() {
				if (!isFirst) {
					showProgressDialog();
					isFirst = true;
				}
			}

			@Override
			public void onFailure(String arg0) {
				// Reverts the footer-load increment. Page 1 is left as it is.
				if (page > 1) {
					page--;
				}
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
				removeProgressDialog();
				showToast(arg0);
			}
		}, coachName, beginPrice, endPrice, sex, Level, schooleAgeOne, schooleAgeTwo, page, pagesize, province, city);
	}

	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		doSearch();
	}

	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		doSearch();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as the index into datas.
		Coach item = datas.get(position);
		Intent intent = new Intent(this, CoachDetailActivity.class);
		intent.putExtra("key", item.getD_id());
		startActivity(intent);
	}

	public void onBackPressed() {
		goBack();
	}

	/**
	 * Both the Back key and the title logo come here, so either way out also drops CoachActivity
	 * through ActivityTack before this activity finishes.
	 */
	private void goBack() {
		ActivityTack.getInstanse().removeActivityByClass(CoachActivity.class);
		finish();
	}
}
