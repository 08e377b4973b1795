/*
 * Lists colleges in a pull-to-refresh list, filtered by a sort type from a radio group and by the
 * region held in MApplication's sCity and sProvince. init turns that region into province and city
 * and loads page 1. Refresh resets the page to 1 and load-more increments it, and both go through
 * loadData, whose callback replaces the list on page 1 and appends on later pages. onResume
 * reloads from page 1 only when sCity differs from lastCity, so a city picked in
 * ChoiceCityActivity causes a refetch. Tapping a row opens XYDetail2 with the college's name and
 * id.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CollegeItemAdapter2;
import com.zenrivan.android.bean.Colleges;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.ChoiceCityActivity;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class NewXyActivity extends MBaseActivity implements AbOnListViewListener {
	@InjectView(id = R.id.ll_tips)
	private LinearLayout ll_tips;

	@InjectView(id = R.id.empty)
	private TextView mEmpty;
	private Button RightBtn;
	
	private String province = "";
	private String city = "";
	
	private String lastCity;
	
	private List<Colleges.College> cItems = new ArrayList<Colleges.College>();
	
	/**
	 * The current page number, starting at pagebegin (1). onLoadMore raises it before a request,
	 * and onFailure lowers it again so a failed page is requested again on the next load-more.
	 */
	private int page = pagebegin;
	
	private int pagesize = 10;
	
	static final int pagebegin = 1;
	
	/**
	 * Static, so it is shared by every instance. It is set from the total count returned with page
	 * 1.
	 */
	public static int COUNT = -1;
	
	RadioGroup ordertype;
	
	AbPullListView pullview;

	CollegeItemAdapter2 adapter;

	/**
	 * The sort type sent with each request: 1, 2 or 3, depending on the checked radio button.
	 */
	private int type = 1;

	/**
	 * The progress dialog is shown only for the first request of this activity. Later loads rely
	 * on the list's own pull indicators.
	 */
	private boolean isFirst = false;
	
	private String defaultcity = "全国";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_xy2);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("学院列表");
		initTitleRightLayout();
		init();
		adapter = new CollegeItemAdapter2(this, cItems);
		pullview.setAdapter(adapter);
		pullview.setEmptyView(mEmpty);
		pullview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position includes header rows, so subtracting the header count gives the index
				// into cItems. With one header, position 0 gives 0 - 1 + 1 = 0 and is skipped,
				// while position 1 maps to item 0.
				if (position - pullview.getHeaderViewsCount() + 1 > 0){
					Colleges.College item = cItems.get(position - pullview.getHeaderViewsCount());
					Intent intent = new Intent(NewXyActivity.this,XYDetail2.class);
					intent.putExtra("name", item.name);
					intent.putExtra("id", item.collegeId);
					startActivity(intent);
				}
			}
		});
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_right_map, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国" : MApplication.sCity);
		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewXyActivity.this,ChoiceCityActivity.class);
				startActivity(i);
			}
		});
	}

	private void init() {
		pullview = (AbPullListView) findViewById(R.id.list);
		pullview.setAbOnListViewListener(this);

		ordertype = (RadioGroup) this.findViewById(R.id.ordertype);

		ordertype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change of sort type restarts from page 1, so results from different
				// orderings are not mixed.
				switch (checkedId) {
				case R.id.radio_notpay:
					type = 1;
					onRefresh();
					break;
				case R.id.radio_status3:
					type = 2;
					onRefresh();
					break;
				case R.id.radio_status5:
					type = 3;
					onRefresh();
					break;
				default:
					break;
				}
			}
		});
		if (!StringUtils.isEmpty(MApplication.sCity)) {
			// If the selected city, after StringUtils.placeToString, appears inside the province
			// name, it is treated as the province itself and city is left empty. Otherwise both
			// values are sent.
			if (MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity)) >= 0) {
				province = MApplication.sProvince;
				city = "";
			} else {
				city = MApplication.sCity;
				province = MApplication.sProvince;
			}
		} else {
			// With no city chosen, defaultcity is sent as the province. The title button shows the
			// same text.
			province = defaultcity;
			city = "";
		}
		loadData();
	}
	
	public void refreshByCityChange() {
		// A null sCity never triggers a reload here. Only a real change from lastCity does, and it
		// restarts at page 1.
		if (MApplication.sCity != null && !MApplication.sCity.equals(lastCity)) {
			if (MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity)) >= 0) {
				province = MApplication.sProvince;
				city = "";
			} else {
				city = MApplication.sCity;
				province = MApplication.sProvince;
			}
			page = pagebegin;
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshByCityChange();
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国" : MApplication.sCity);
		MobclickAgent.onPageStart("main-peilian");
		MobclickAgent.onEvent(NewXyActivity.this, "teaching_center");
	}

	public void loadData() {
		// Tips are hidden while a first page loads. The success callback shows them again when the
		// server's flag is true.
		if (page == pagebegin)
			ll_tips.setVisibility(View.GONE);
		// A city equal to the province is dropped, so the request filters by province alone.
		if (province.equals(city)) {
			city = "";
		}
		MobileApi4.getInstance().listxy(NewXyActivity.this, new DataRequestCallBack<Colleges>(NewXyActivity.this) {

			@Override
			public void onSuccess(boolean flag, Colleges data) {
				removeProgressDialog();
				pullview.stopLoadMore(true);
				pullview.stopRefresh();
				if (flag) {
					ll_tips.setVisibility(View.VISIBLE);
				} else {
					ll_tips.setVisibility(View.GONE);
				}
				// An empty page ends paging: load-more is turned off and the current items are
				// redrawn. On pages after the first, a toast also tells the user there is no more
				// data.
				if (data.list == null || data.list.size() == 0) {
					// 数据为空
					if(page==1)
						cItems=data.list;
					else{
						if (data.list != null)
							cItems.addAll(data.list);
						showToast("无更多数据");
					}
					pullview.setPullLoadEnable(false);
					adapter.refresh(cItems);
					return;
				}
				// Page 1 replaces the list and records the total count. Later pages append to it.
				if (page == pagebegin) {
					// 首页把以前的清空
					cItems = data.list;
					pullview.setPullRefreshEnable(true);
					COUNT=data.count;
				} else {
					cItems.addAll(data.list);
				}
				// A page shorter than pagesize (10) is taken as the last one. For example, 7 items
				// turns load-more off, while exactly 10 keeps it on.
				pullview.setPullLoadEnable(data.list.size() < pagesize ? false : true);
				adapter.refresh(cItems);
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
				// Undoes the increment from onLoadMore so the same page is requested again. Page 1
				// is never decremented.
				if (page > pagebegin)
					page--;
				removeProgressDialog();
				showToast(arg0);
				pullview.stopLoadMore(true);
				pullview.stopRefresh();
				// Load-more is switched back on after a failure so the user can try again.
				pullview.setPullLoadEnable(true);
			}

		}, type, province, page, pagesize, city);
		// This runs after the request is issued, so the call uses the adjusted city. lastCity
		// then records the raw selection, which refreshByCityChange compares against.
		lastCity = MApplication.sCity;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main-peilian");
	}

	@Override
	public void onRefresh() {
		page = pagebegin;
		loadData();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadData();
	}
}
