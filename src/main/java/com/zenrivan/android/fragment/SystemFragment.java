/*
 * Shows the logged-in user's system messages in a pull-to-refresh list, and opens a message's link
 * in MessageDetail when it is tapped. onResume and the header and footer listeners all go through
 * loadData, which asks MobileApi3 for one page. Its callback either replaces the shared datas list
 * (page 1) or appends to it, then hands the list to the adapter. The page field is the cursor: the
 * header resets it and the footer advances it. The host activity must be a BaseActivity, and an
 * AbActivity in onSuccess, because the callbacks cast mActivity to those types.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.SystemMsgAdapter;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.personal.MessageDetail;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

public class SystemFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {

	private Context mActivity;

	private View mView;
	private RelativeLayout empty;

	AbPullToRefreshView mRefeshView;
	MBaseAdapter adapter;

	private ListView mListView;

	int page = 1;
	/**
	 * With 10000 per page, any reply shorter than that turns off loading more, so in practice the
	 * footer stays disabled after a normal load.
	 */
	int pagesize = 10000;
	/**
	 * Only the first request in this fragment's life shows the progress dialog; later loads rely
	 * on the pull header or the footer.
	 */
	private boolean isloadfirst = true;
	private List<MessageCenter> datas = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// The inflated view is kept across view recreations, so init runs only once and the
		// adapter and listeners survive. A reused view must first leave its old parent, since a
		// view can belong to only one parent.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_system, null);
			init();
		}
		return mView;
	}

	private void init() {
		empty = (RelativeLayout) mView.findViewById(R.id.empty);
		mRefeshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);
		mListView = (ListView) mView.findViewById(R.id.listview);
		mRefeshView.setOnHeaderRefreshListener(this);
		mRefeshView.setOnFooterLoadListener(this);
		datas = new ArrayList<MessageCenter>();
		adapter = new SystemMsgAdapter((BaseActivity) mActivity, datas);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(empty);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads whatever page the field currently holds, each time the fragment resumes while
		// logged in.
		if (MApplication.islogin)
			loadData(page);
	}

	private void loadData(int page) {
		MobileApi3.getInstance().listSyatemMessage(mActivity, new DataRequestCallBack<List<MessageCenter>>(mActivity) {

			@Override
			public void onSuccess(boolean fromCache, List<MessageCenter> data) {
				((AbActivity) SystemFragment.this.mActivity).removeProgressDialog();
				mRefeshView.onHeaderRefreshFinish();
				List<MessageCenter> dataList = new ArrayList<MessageCenter>();
				dataList = data;
				mRefeshView.onHeaderRefreshFinish();
				if (dataList != null) {
					// Example: a reply of 12 items is under 10000, so load-more is disabled and
					// the footer is set to state 3.
					if (dataList.size() < pagesize) {
						mRefeshView.setLoadMoreEnable(false);
						mRefeshView.getFooterView().setState(3);
					} else
						mRefeshView.setLoadMoreEnable(true);
					// Here page is the parameter captured when the request was made, not the
					// field, so each reply is sorted by the page it asked for.
					if (page == 1)
						datas = dataList;
					else {
						datas.addAll(dataList);
						mRefeshView.onFooterLoadFinish();
					}

					adapter.refresh(datas);
				}
			}

			@Override
			public void onStart() {
				if (isloadfirst) {
					((BaseActivity) SystemFragment.this.mActivity).showProgressDialog();
					isloadfirst = false;
				}
			}

			@Override
			public void onFailure(String message) {
				((BaseActivity) SystemFragment.this.mActivity).removeProgressDialog();
				mRefeshView.onHeaderRefreshFinish();
				((BaseActivity) SystemFragment.this.mActivity).showToast(message);
			}

		}, page, pagesize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Proceeds only when position is at least the header count, then maps it to a data index;
		// with one header, row 0 is skipped and row 1 is datas item 0.
		if (position - mListView.getHeaderViewsCount() + 1 > 0) {
			MessageCenter mc = datas.get(position - mListView.getHeaderViewsCount());

			if (!TextUtils.isEmpty(mc.getMessageUrl())) {
				Intent intent = new Intent();
				intent.setClass(mActivity, MessageDetail.class);
				intent.putExtra("bmId", mc.getBmId());
				intent.putExtra("name", mc.getMessageName());
				// Links containing that host are wrapped in its login URL carrying the user's
				// mobile number, with the original link URL-encoded as returnurl so it stays a
				// single query value.
				if (mc.getMessageUrl().contains("shop.example"))
					intent.putExtra("url", "http://shop.example/mobile/?act=login&user_name=" + MApplication.user.mobile + "&returnurl=" + URLEncoder.encode(mc.getMessageUrl()));
				else
					intent.putExtra("url", mc.getMessageUrl());
				intent.putExtra("shareurl", mc.getShareLinkUrl());
				intent.putExtra("sharecontent", mc.getShareContent());
				mActivity.startActivity(intent);
			}
		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advancing the cursor fetches the next page and appends it; the header instead resets the
		// cursor to 1, so its reply replaces the list.
		page++;
		loadData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData(page);
	}

}
