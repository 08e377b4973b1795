/*
 * Loads the hot coach list into a ListView and opens a coach's detail page when a row is tapped.
 * loadData sends a request only once onCreateView has finished (isPrepared) and the fragment is
 * visible to the user (isVisible, set in setUserVisibleHint). Becoming visible triggers a load
 * only while no data has been loaded yet, whereas onResume asks for a load every time.
 * Pull-to-refresh and load-more are both turned off, so these are the only triggers.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CoachHotAdapter;
import com.zenrivan.android.bean.BeanHotCoach;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 热门教练列表
 */
public class HotCoachFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View mView;
	private Context mActivity;

	/** 热门教练列表 */
	private ListView mListView;
	/** 列表自定义下拉刷新 */
	private AbPullToRefreshView pullRefreshView;
	/** 数据为空是显示的页面效果 */
	private TextView mEmpty;
	/** 判断当前是否可见 */
	protected boolean isVisible;
	/** 判断页面是否初始化完毕 */
	private boolean isPrepared;
	/** 是否第一次执行请求 */
	private boolean isFirst = false;
	/** 热门教练数据 */
	private List<BeanHotCoach> datas = new ArrayList<BeanHotCoach>();
	/** 热门教练数据适配器 */
	private CoachHotAdapter mAdapter = null;

	public static BaseFragment newInstance() {
		BaseFragment f = new HotCoachFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// The cached view is reused and detached from its previous parent; inflation and setup
		// happen only the first time.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_hot_coach, null);
			initViews();
			pullRefreshView.setLoadMoreEnable(false);
			pullRefreshView.setPullRefreshEnable(false);
			// isPrepared is set only after the views exist, so a load requested earlier by a
			// visibility change is skipped instead of touching views that do not exist yet.
			isPrepared = true;
		}
		return mView;
	}

	private void initViews() {
		mListView = (ListView) mView.findViewById(R.id.list);
		pullRefreshView = (AbPullToRefreshView) mView
				.findViewById(R.id.pullview);
		mEmpty = (TextView) mView.findViewById(R.id.empty);
		mAdapter = new CoachHotAdapter(mActivity, datas,
				R.layout.item_coach_hot);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If this arrives before onCreateView, loadData does nothing because isPrepared is still
		// false; onResume then performs the load once the view is ready.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	private void onVisible() {
		if (datas == null || datas.size() <= 0) {
			loadData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}


	@Override
	public void loadData() {
		if (isPrepared && isVisible) {
			MobileApi4.getInstance().hotCoachList(mActivity,
					new DataRequestCallBack<List<BeanHotCoach>>(mActivity) {
						@Override
						public void onSuccess(boolean flag, List<BeanHotCoach> list) {
							((BaseActivity) mActivity).removeProgressDialog();
							// An empty or null response leaves the list already on screen
							// untouched.
							if (list == null || list.size() == 0) {

							} else {
								// datas is replaced by the returned list, which onItemClick then
								// indexes by row position.
								datas = list;
								mAdapter.refresh(datas);
							}

						}

						@Override
						public void onStart() {
							// The progress dialog appears only for this fragment's first request.
							if (!isFirst) {
								((BaseActivity) mActivity)
										.showProgressDialog();
								isFirst = true;
							}
						}

						@Override
						public void onFailure(String arg0) {
							((BaseActivity) mActivity).removeProgressDialog();
							((BaseActivity) mActivity).showToast(arg0);
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes datas directly, which lines up with the rows because the adapter
		// was refreshed with the same list; the coach's d_id is passed under "key".
		BeanHotCoach item = datas.get(position);
		Intent intent = new Intent(mActivity, CoachDetailActivity.class);
		intent.putExtra("key", item.d_id);
		startActivity(intent);
	}
}
