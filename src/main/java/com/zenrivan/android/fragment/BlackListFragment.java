/*
 * Shows the user's blacklist in a pull-to-refresh list that loads pages of 15 entries through
 * MobileApi3. Each resume resets to page 1 and rebuilds the views and adapter before requesting;
 * pulling down reloads page 1 and pulling up requests the next page. The callback uses the reply
 * size to turn pull-up loading on or off, and rolls the page counter back on failure. The host
 * must be both an AbActivity and a BaseActivity, since the callbacks and adapter cast to each.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.BlackAdapter;
import com.zenrivan.android.bean.BlackFriend;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

public class BlackListFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	// 刷新view
	AbPullToRefreshView mRefreshView;
	// listview
	private ListView mListView;
	// 为空时显示的View
	private RelativeLayout mTvEmpty;
	BlackAdapter adapter;

	int page = 1;
	int pagesize = 15;
	private List<BlackFriend> datas = new ArrayList<BlackFriend>();

	private View mView;
	private Context mActivity;

	private boolean isloadfirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// Reuses the view inflated earlier, detaching it from its old parent so it can be attached
		// again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			return mView;
		}

		mView = inflater.inflate(R.layout.activity_black, null);
		return mView;
	}

	private void init() {
		mRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);
		mListView = (ListView) mView.findViewById(R.id.listview);
		mTvEmpty = (RelativeLayout) mView.findViewById(R.id.empty);

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);

		datas = new ArrayList<BlackFriend>();

		adapter = new BlackAdapter((BaseActivity) mActivity, datas);

		mListView.setAdapter(adapter);
		mListView.setEmptyView(mTvEmpty);

		loadData(page);
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first display, and reloads the list from page 1.
		page = 1;
		init();
		super.onResume();
	}

	/**
	 * The parameter shadows the field, so inside the callbacks page is the page this request asked
	 * for, while BlackListFragment.this.page is the current counter.
	 */
	private void loadData(int page) {
		MobileApi3.getInstance().listBlacklist(mActivity, new DataRequestCallBack<List<BlackFriend>>(mActivity) {

			@Override
			public void onSuccess(boolean iscache, List<BlackFriend> ls) {
				((AbActivity) mActivity).removeProgressDialog();
				if (ls != null) {
					// A short page marks the end: with pagesize 15, a reply of 10 rows disables
					// pull-up loading.
					if (ls.size() < pagesize) {
						mRefreshView.onFooterLoadFinish();
						mRefreshView.setLoadMoreEnable(false);
					} else {
						mRefreshView.setLoadMoreEnable(true);
					}

					// Page 1 replaces the list with the returned one; later pages append to it.
					if (page == 1) {
						datas = ls;
						mRefreshView.onHeaderRefreshFinish();
						mRefreshView.onFooterLoadFinish();
					} else {
						datas.addAll(ls);
						mRefreshView.onFooterLoadFinish();
					}
					adapter.refresh(datas);
				}
			}

			@Override
			public void onStart() {
				// Only the first request made by this fragment shows the progress dialog.
				if (isloadfirst) {
					((AbActivity) mActivity).showProgressDialog();
					isloadfirst = false;
				}
			}

			@Override
			public void onFailure(String error) {
				((AbActivity) mActivity).removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				mRefreshView.onFooterLoadFinish();
				// Rolls back only if no newer request has moved the counter: after a failed load
				// of page 2 the counter goes from 2 back to 1.
				if (page > 1 && BlackListFragment.this.page == page) {
					BlackListFragment.this.page--;
				}
				((AbActivity) mActivity).showToast(error);
			}
		}, page, pagesize);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {// 上拉加载
		System.out.println("footerLoad");
		// The page is advanced before the request and rolled back if the request fails.
		page++;
		loadData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {// 下拉刷新
		page = 1;
		loadData(page);
	}
}
