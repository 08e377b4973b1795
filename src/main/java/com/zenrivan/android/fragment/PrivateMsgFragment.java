/*
 * Shows the logged-in user's private-letter conversations in a paged, pull-to-refresh list, and
 * opens the conversation screen for a tapped row. The root view is inflated once and reused, and
 * init binds the adapter to the shared datas list. Resume, pull-down and pull-up all call loadData
 * with the page field. Its callback either replaces datas (page 1) or appends to it (later pages),
 * then refreshes the adapter. A progress dialog appears only for the first request.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.PrivateMessageAdapter;
import com.zenrivan.android.bean.PrivateMessageCenter;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

/** 
 * 私信
 */
public class PrivateMsgFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
		AdapterView.OnItemClickListener {

	private Context mActivity;
	private ListView mListView;// 列表
	private View mView;
	private AbPullToRefreshView mRefeshView;

	private RelativeLayout empty;

	MBaseAdapter adapter;
	int page = 1;
	int pagesize = 10;

	private List<PrivateMessageCenter> datas = null;

	private boolean isloadfirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = this.getActivity();

		// A view can have only one parent, so a reused mView is detached from its old container
		// before being returned. init runs only on the first inflation, so listeners and the
		// adapter are wired once.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(
					R.layout.fragment_private_msg, null);
			init();
		}

		return mView;
	}

	/**
	 * 描述：初始化.
	 */
	private void init() {
		empty = (RelativeLayout) mView.findViewById(R.id.empty);

		mRefeshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);

		mListView = (ListView) mView.findViewById(R.id.listview);
		mRefeshView.setOnHeaderRefreshListener(this);
		mRefeshView.setOnFooterLoadListener(this);

		datas = new ArrayList<PrivateMessageCenter>();
		// The host activity must be a BaseActivity, or this cast throws. The adapter starts out
		// with the empty datas list.
		adapter = new PrivateMessageAdapter((BaseActivity) mActivity, datas);
		mListView.setAdapter(adapter);

		// 设置ListView的空布局
		mListView.setEmptyView(empty);

		mListView.setOnItemClickListener(this);
	}

	// 在最顶层可见。
	@Override
	public void onResume() {
		super.onResume();

		// Loads only for a logged-in user, and reloads from the first page each time
		// the fragment resumes.
		if (MApplication.islogin) {
			page = 1;
			loadData(page);
		}
	}

	// 加载数据
	private void loadData(final int page) {
		// The page parameter shadows the field. The callbacks test the value that was requested,
		// while onFailure rolls back the field itself.
		MobileApi3.getInstance().listSelfPrivateLetterUser(mActivity,
				new DataRequestCallBack<List<PrivateMessageCenter>>(mActivity) {
					@Override
					public void onStart() {
						// isloadfirst is cleared after the first dialog, so later refreshes and
						// page loads show no progress dialog.
						if (isloadfirst) {
							((AbActivity) mActivity).showProgressDialog();
							isloadfirst = false;
						}
					}

					@Override
					public void onSuccess(boolean fromCache, List<PrivateMessageCenter> list) {
						((AbActivity) mActivity).removeProgressDialog();
						mRefeshView.onHeaderRefreshFinish();
						// If the returned list is null, datas and the adapter stay as they were,
						// although the header spinner has already been stopped.
						List<PrivateMessageCenter> dataList = new ArrayList<PrivateMessageCenter>();
						dataList = list;
						mRefeshView.onHeaderRefreshFinish();

						if (dataList != null) {

							// 判断是否有下一页数据
							if (dataList.size() < pagesize) {
								mRefeshView.setLoadMoreEnable(false);
								mRefeshView.getFooterView().setState(3);
							} else {
								mRefeshView.setLoadMoreEnable(true);
							}

							// Page 1 makes the returned list object itself the new datas, so later
							// pages are appended into that same list.
							if (page == 1) {
								datas = dataList;
							} else {
								datas.addAll(dataList);
								mRefeshView.onFooterLoadFinish();
							}
							adapter.refresh(datas);
						}

					}

					@Override
					public void onFailure(String message) {
						((AbActivity) mActivity).removeProgressDialog();
						mRefeshView.onHeaderRefreshFinish();
						// Only pages above 1 are rolled back. A failed pull-up for page 3 sets
						// page back to 2, so the next pull-up asks for page 3 again.
						if (page > 1) {
							PrivateMsgFragment.this.page--;
							mRefeshView.onFooterLoadFinish();
						}
						((AbActivity) mActivity).showToast(message);
					}
				}, page, pagesize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header rows are subtracted from the position. The test passes whenever the adjusted
		// index is 0 or more.
		if (position - mListView.getHeaderViewsCount() + 1 > 0) {
			PrivateMessageCenter pmc = datas
					.get(position - mListView.getHeaderViewsCount());
			boolean isReceiveMsg = false;
			// MApplication.user and its mid must be non-null here. If the user is the receiver,
			// the other party is the sender; otherwise it is the receiver.
			if (MApplication.user.mid.equals(pmc.getReceiveLetterUserId())) {
				isReceiveMsg = true;
			} else {
				isReceiveMsg = false;
			}

			Intent intent = new Intent();
			intent.setClass(mActivity, PrivateMessageActivity.class);
			if (isReceiveMsg) {
				// 对方Id
				intent.putExtra("otherSideId", pmc.getSendLetterUserId());
				intent.putExtra("otherNickName", pmc.getSendNickName());
			} else {
				intent.putExtra("otherSideId", pmc.getReceiveLetterUserId());
				intent.putExtra("otherNickName", pmc.getReceiveNickName());
			}

			mActivity.startActivity(intent);

		}

	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// page advances before the request is sent, and a failed request moves it back.
		page++;
		loadData(page);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		// Pull-down restarts at page 1, which replaces the whole list rather than appending to it.
		page = 1;
		loadData(page);

	}

}
