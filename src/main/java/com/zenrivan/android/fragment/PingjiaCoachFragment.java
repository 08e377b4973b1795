/*
 * Shows a paged list of coaches from MobileApi4.listCoach in a ListView inside an
 * AbPullToRefreshView, and opens CoachDetailActivity for the tapped coach. The view is inflated
 * once and reused, and loadData runs only after initViews has set isPrepared and
 * setUserVisibleHint has set isVisible. Each onResume resets the page while visible, then getCity
 * works out province and city from the MApplication location fields and loads. The page field is
 * shared by header refresh, footer load and the callback, which replaces or appends the list and
 * rolls the page back on failure.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CoachAdapter;
import com.zenrivan.android.bean.Coach;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 
 * 教练，评论区
 */
public class PingjiaCoachFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private View mView;
	private Context mActivity;
	private ListView mListView;
	private AbPullToRefreshView pullRefreshView;
	private TextView mEmpty;
	private int page = 1;
	private int pagesize = 15;
	/**
	 * False until the first request starts; only that start shows the progress dialog.
	 */
	private boolean isFirst = false;
	private List<Coach> datas = new ArrayList<Coach>();
	private CoachAdapter mAdapter = null;
	private boolean isPrepared;
	protected boolean isVisible;
	private LinearLayout ll_tips;
	/**
	 * Sent unchanged with every listCoach request; nothing here changes it.
	 */
	private int type = 2;
	private String city = "";

	private String province = "";

	/**
	 * Province sent when no city is known at all.
	 */
	private String defaultcity = "全国";
	/**
	 * 返回Fragment的实例方法
	 * 
	 * @return
	 */
	public static BaseFragment newInstance() {
		PingjiaCoachFragment fragment = new PingjiaCoachFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_pingjia_coach, null);
			mListView = (ListView) mView.findViewById(R.id.list);
			pullRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.pullview);
			initViews();
			isPrepared = true;
		}
		return mView;
	}
	
	private void getCity() {
		// If the province text contains the city name after placeToString, only the province is
		// sent and city is blank; otherwise both are sent.
		if (!StringUtils.isEmpty(MApplication.sCity)) {
			if (MApplication.sProvince.indexOf(StringUtils
					.placeToString(MApplication.sCity)) >= 0) {
				this.province = MApplication.sProvince;
				this.city = "";
			} else {
				this.city=MApplication.sCity;
				this.province=MApplication.sProvince;
			}
		} else {
			this.province = defaultcity;
			this.city = "";
		}
		// Every call ends in a load, so each resume queries again with the current location.
		loadData();
	}

	private void initViews() {
		mEmpty = (TextView) mView.findViewById(R.id.empty);
		ll_tips  = (LinearLayout) mView.findViewById(R.id.ll_tips);
		mAdapter = new CoachAdapter(mActivity, datas, R.layout.item_coach);
		mListView.setAdapter(mAdapter);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		mListView.setEmptyView(mEmpty);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// The tips bar is hidden only when starting from page 1; the callback sets it again from
		// flag.
		if (page == 1) {
			ll_tips.setVisibility(View.GONE);
		}
		MobileApi4.getInstance().listCoach(mActivity,
				new DataRequestCallBack<List<Coach>>(mActivity) {

					@Override
					public void onSuccess(boolean flag, List<Coach> list) {
						((BaseActivity) mActivity).removeProgressDialog();
						if (flag) {
							ll_tips.setVisibility(View.VISIBLE);
						} else {
							ll_tips.setVisibility(View.GONE);
						}
						pullRefreshView.onFooterLoadFinish();				// 加载完成
						pullRefreshView.onHeaderRefreshFinish();			// 刷新完成
						// This reads the page field at callback time: an empty page 1 reports no
						// data, an empty later page reports no more data, and either one turns off
						// load more.
						if (list == null || list.size() == 0) {
							if (page == 1) {
								((BaseActivity) mActivity).showToast("暂无数据");
							} else {
								((BaseActivity) mActivity).showToast("无更多数据");
							}
							pullRefreshView.setLoadMoreEnable(false);
							pullRefreshView.setPullRefreshEnable(true);
						} else {
							// Page 1 replaces the list. Later pages append to the list. Both keep
							// pull refresh on.
							if (page == 1) {
								PingjiaCoachFragment.this.datas = list;
								pullRefreshView.setPullRefreshEnable(true);
							} else {
								PingjiaCoachFragment.this.datas.addAll(list);
								pullRefreshView.setPullRefreshEnable(true);
							}
							// A full page keeps load more on; e.g. 15 coaches with pagesize 15
							// allows another pull, while 9 ends it.
							pullRefreshView.setLoadMoreEnable(list.size()>=pagesize);
							mAdapter.refresh(datas);
						}
					}

					@Override
					public void onStart() {
						if (!isFirst) {
							((BaseActivity) mActivity).showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onFailure(String message) {
						// Undoes the increment from onFooterLoad so that the next pull retries the
						// same page; page 1 stays at 1.
						if (page > 1) {
							page--;
						}
						pullRefreshView.onFooterLoadFinish();				// 加载完成
						pullRefreshView.onHeaderRefreshFinish();			// 刷新完成
						((BaseActivity) mActivity).removeProgressDialog();
						((BaseActivity) mActivity).showToast(message);
					}
				}, page, pagesize, type, province , city );
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as the index into datas, the list the adapter was last
		// refreshed with.
		Coach item = datas.get(position);
		Intent intent = new Intent(mActivity, CoachDetailActivity.class);
		intent.putExtra("key", item.getD_id());
		startActivity(intent);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}
	
	/**
	 * 可见
	 */
	private void onVisible(){
		if(datas==null||datas.size()<=0){
			loadData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment keeps its page; loadData ignores the call anyway until the fragment is
		// visible.
		if (isVisible) {
			page = 1;
		}
		getCity();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advanced before loading; onFailure undoes it if the request fails.
		page++;
		loadData();
	}
}
