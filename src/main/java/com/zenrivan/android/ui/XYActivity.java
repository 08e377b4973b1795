/*
 * Shows a paged, pull-to-refresh list of colleges for the current province and city, and opens a
 * detail screen for a tapped row. Every load goes through loadData, which asks MobileApi for one
 * page. Its callback either replaces the shown list (first page) or appends to it, then tells the
 * pull view whether more pages exist. onRefresh, onLoadMore and refreshByCityChange set page
 * before calling loadData, and the callbacks read page, so a failed load-more can step it back.
 * The province and city of the last request are kept so that returning from the city picker
 * reloads only when they changed.
 */
package com.zenrivan.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.net.MobileApi;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.ground.ChoiceCityActivity;
import com.zenrivan.android.adapter.CollegeItemAdapter;
import com.zenrivan.android.bean.CollegeItem;
import com.zenrivan.android.util.StringUtils;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.NetCachePolicy;
import com.isuper.icache.control.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class XYActivity extends MBaseActivity implements AbOnListViewListener {

	CollegeItemAdapter adapter;
	AbPullListView pullview;
	private List<CollegeItem> cItems = new ArrayList<CollegeItem>();
	/**
	 * One-based page number; the request callbacks compare it with pagebegin to choose between
	 * replacing and appending.
	 */
	private int page = pagebegin;
	private int pagesize = 10;
	static final int pagebegin = 1;
	private Button RightBtn;
	IDialog dialoger;
	Dialog progressDialoger;
	@InjectView(id = R.id.ll_tips)
	private LinearLayout ll_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("学院列表");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		dialoger = IocContainer.getShare().get(IDialog.class);
        initTitleRightLayout();
		init();
		 adapter = new CollegeItemAdapter(this, cItems);
		pullview.setAdapter(adapter);
		loadData(NetCachePolicy.POLICY_CACHE_AND_REFRESH);
		pullview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Header rows take the first positions. With one header, a tap at 0 gives position
				// 0 and is ignored, and a tap at 1 opens cItems entry 0.
				int position = arg2 - pullview.getHeaderViewsCount() + 1;
				if (position > 0) {
					CollegeItem bean = cItems.get(arg2 - pullview.getHeaderViewsCount());
					Intent i = new Intent(XYActivity.this, XYDetail.class);
					// The row is handed over as JSON under XYDetail.JSONKEY, and XYDetail parses
					// it back into a CollegeItem.
					Gson gson = new Gson();
					String json = gson.toJson(bean);
					Log.i("safd",json);
					i.putExtra(XYDetail.JSONKEY, json);
					startActivity(i);
				}

			}

		});

	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View rightViewtips = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) rightViewtips.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(rightViewtips);
	
		// Falls back to the location label when no city is chosen; onResume sets the text again
		// after the city picker returns.
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"位置":MApplication.sCity);
		RightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent i = new Intent(XYActivity.this,ChoiceCityActivity.class);
				startActivity(i);
			
			}

		});
	
	}

	private void init() {
		setAbContentView(R.layout.activity_xy);
		pullview = (AbPullListView) findViewById(R.id.list);
		pullview.setAbOnListViewListener(this);
	
	}
	
	/**
	 * Province sent with each request, or the nationwide label when none is set.
	 */
	public String getProvince(){
		return StringUtils.isEmpty(MApplication.sProvince)?"全国":MApplication.sProvince;
	}

	public void loadData(NetCachePolicy policy) {
		ll_tips.setVisibility(View.GONE);
		MobileApi.getInstance().getCollegeList(this, policy, new DataRequestCallBack<Response>(this) {

			@Override
			public void onSuccess(boolean cached, Response t) {
               if (progressDialoger!=null&&progressDialoger.isShowing()) {
				progressDialoger.dismiss();
				progressDialoger = null;
			   }
				pullview.stopRefresh();
				// Every load hides the tips bar first, and it is shown again only when the
				// response message equals the nationwide label.
				if (t.message!=null&&"全国".equals(t.message)) {
					ll_tips.setVisibility(View.VISIBLE);
				}
				List<CollegeItem> data = t.listFromData(CollegeItem.class);
				if (data != null) {
					// The first page replaces the list and later pages append, so cItems holds
					// every page loaded so far.
					if (page == pagebegin) {
						cItems = (ArrayList<CollegeItem>) data;
						pullview.stopRefresh();
					} else {
						cItems.addAll(data);
				
					}
					// A short page ends paging. With pagesize 10, a page of 7 rows passes true and
					// load-more stops, while 10 rows keep it on.
					pullview.stopLoadMore(data.size() < pagesize);
					adapter.refresh(cItems);
				}
			}

			@Override
			public void onStart() {
				 progressDialoger = dialoger.showGolfProgressDialog(XYActivity.this);
			}

			@Override
			public void onFailure(String message) {
				if (progressDialoger!=null&&progressDialoger.isShowing()) {
					progressDialoger.dismiss();
					progressDialoger = null;
				   }
				showToast("网络请求失败");
				if (page == pagebegin) {
					pullview.stopRefresh();
				} else {
					// Undoes onLoadMore's increment so that the next attempt asks for the same
					// page.
					page--;
					pullview.stopLoadMore();
				}
			}

		},getProvince(),MApplication.sCity, page, pagesize);
		// Records the province and city this load used, so refreshByCityChange reloads only after
		// either changes.
		province = getProvince();
		city = MApplication.sCity;
	}

	@Override
	public void onRefresh() {
		page = pagebegin;
		ll_tips.setVisibility(View.GONE);
		loadData(NetCachePolicy.POLICY_ON_NET_ERROR);

	}

	@Override
	public void onLoadMore() {
		page++;
		ll_tips.setVisibility(View.GONE);
		loadData(NetCachePolicy.POLICY_ON_NET_ERROR);
	}
	
	 /**
	  * Province and city of the last request, written by loadData and compared by
	  * refreshByCityChange.
	  */
	 public String province;
	 private String city;
	   @Override
	   public void onResume() {
		   super.onResume();
		   // onCreate already recorded the province and city, so the first resume does not load
		   // twice.
		   refreshByCityChange();
		   RightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"位置":MApplication.sCity);
		   MobclickAgent.onPageStart( "main-peilian" ); //统计页面
		   MobclickAgent.onEvent(this, "teaching_center"); 
	   }
		@Override
	    public void onPause() {
	       super.onPause();
	       MobclickAgent.onPageEnd("main-peilian");
	    }
	   
	   public void refreshByCityChange(){
		   // Reloads only when a province is set and either it or the city differs from the last
		   // request. The city test treats two nulls as equal.
		   if(MApplication.sProvince!=null&&(!MApplication.sProvince.equals(province)
				   ||(MApplication.sCity==null?city!=null:!MApplication.sCity.equals(city)))){
				page = pagebegin;
				ll_tips.setVisibility(View.GONE);
				loadData(NetCachePolicy.POLICY_CACHE_AND_REFRESH);
			}
	   
	   }

}
