/*
 * Shows the user's blacklist one page at a time. Pulling down reloads from page 1, and pulling up
 * loads the next page. The page field tracks the last page asked for: onHeaderRefresh sets it to
 * 1, onFooterLoad raises it, and loadData's failure handler lowers it again. A successful reply
 * replaces the rows when it is page 1 and appends them for any later page. Load-more is switched
 * on only while full pages of pagesize rows keep arriving.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.widget.ListView;
import android.view.View;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.BlackAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.BlackFriend;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 黑名单列表
 */
public class BlackActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.listview)
	private ListView mListView;
	@InjectView(id = R.id.empty)
	private View mTvEmpty;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView; // 刷新

	MBaseAdapter adapter;
	int page = 1;
	int pagesize = 10;
	private List<BlackFriend> datas = null;
	/**
	 * Makes sure the progress dialog appears only for the first request; refreshes and page loads
	 * rely on the refresh view's own indicators.
	 */
	private boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_black);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("黑名单");

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);

		init();
	}

	private void init() {
		datas = new ArrayList<BlackFriend>();
		adapter = new BlackAdapter(this, datas);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mTvEmpty);
		// 获取数据
		loadData(page);
	}

	/**
	 * The page parameter hides the field of the same name, so the callbacks use the page number
	 * this request was made with, even if the field changes before the reply arrives.
	 */
	private void loadData(int page) {
		MobileApi3.getInstance().listBlacklist(this, new DataRequestCallBack<List<BlackFriend>>(this) {

			@Override
			public void onSuccess(boolean isLoadFromCache, List<BlackFriend> ls) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				if (ls != null) {
					// A short page means there is nothing more to load. With pagesize 10, a reply
					// of 10 rows keeps load-more on, while a reply of 7 rows turns it off.
					if (ls.size() < pagesize) {
						mRefreshView.setLoadMoreEnable(false); // 是否可以加载更多
					} else {
						mRefreshView.setLoadMoreEnable(true); // 是否可以加载更多
					}

					// Page 1 replaces the whole list; later pages are appended to the list the
					// adapter already shows.
					if (page == 1) {
						datas = ls;
						mRefreshView.onHeaderRefreshFinish();
					} else {
						datas.addAll(ls);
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
			public void onFailure(String err) {
				removeProgressDialog();
				if (page == 1) {
					mRefreshView.onHeaderRefreshFinish();
				} else {
					mRefreshView.onFooterLoadFinish();
					// Undoes the increment made in onFooterLoad. For example, if loading page 3
					// fails, the field goes back to 2, so the next pull-up asks for page 3 again.
					BlackActivity.this.page = page - 1;
				}
				showToast(err);
			}
		}, page, pagesize);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The field is raised before the request and is lowered again if the request fails.
		page++;// 进行分页获取数据
		loadData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData(page);// 获取数据
	}
}
