/*
 * Lists the user's blacklisted friends ten per page, with pull-down refresh and pull-up paging.
 * loadData(page) calls listBlacklist; its callback replaces the list on page 1 or appends on later
 * pages, then refreshes the adapter. When the list is empty, the empty-state view shows instead.
 * The header and footer listeners only adjust the page field and call loadData.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.BlackAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.BlackFriend;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class BlackActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;

	@InjectView(id = R.id.empty)
	private TextView mTvEmpty;

	@InjectView(id = R.id.listview)
	private ListView mListView;

	MBaseAdapter adapter;

	int page = 1;

	/**
	 * Page size sent to the server and compared with each reply to decide whether another page may
	 * exist.
	 */
	int pagesize = 10;

	private List<BlackFriend> datas = null;

	/**
	 * Limits the progress dialog to the first request; pull refreshes show only the pull view's
	 * indicators.
	 */
	private boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_black);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("黑名单");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);

		init();
	}

	private void init() {
		datas = new ArrayList<BlackFriend>();
		adapter = new BlackAdapter(this, datas);

		mListView.setAdapter(adapter);
		mListView.setEmptyView(mTvEmpty);

		loadData(page);
	}


	private void loadData(final int page) {
		MobileApi3.getInstance().listBlacklist(this,
				new DataRequestCallBack<List<BlackFriend>>(this) {

					@Override
					public void onSuccess(boolean fromCache,
							List<BlackFriend> items) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						if (items != null) {
							// With pagesize 10, a reply of 10 items keeps load-more on, while 7
							// items marks the last page and turns it off.
							if (items.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							// Page 1 adopts the server's list object outright; later pages are
							// appended to the current list before the adapter is refreshed.
							if (page == 1) {
								datas = items;
								mRefreshView.onHeaderRefreshFinish();
							} else {
								datas.addAll(items);
								mRefreshView.onFooterLoadFinish();
							}
							adapter.refresh(datas);
						}
					}

					@Override
					public void onStart() {
						if (isloadfirst) {
							showProgressDialog();
							isloadfirst = false;
						}
					}

					@Override
					public void onFailure(String msg) {
						removeProgressDialog();
						if (page == 1) {
							mRefreshView.onHeaderRefreshFinish();
						} else {
							mRefreshView.onFooterLoadFinish();
							// Rolls the field back after a failed later page, so the next pull-up
							// retries it. For example, page 4 fails, the field becomes 3, and the
							// next request asks for 4 again.
							BlackActivity.this.page = page - 1;
						}
						showToast(msg);
					}
				}, page, pagesize);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page += 1;
		loadData(page);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Refresh always restarts from page 1, which replaces the whole list on success.
		page = 1;
		loadData(page);

	}
}
