/*
 * Lists topics matching a search string passed in the launching Intent under "str", in pages of
 * pagesize items with pull-to-refresh. The string also becomes the title and is sent with every
 * request. onCreate loads the first page, onResume resets to page 1 and loads again, and header
 * and footer pulls reset or advance page before calling loadSearchData. A successful reply
 * replaces or extends datas, marks through initChecked which topics belong to the logged-in user,
 * and refreshes GroupAdapterNew.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GroupAdapterNew;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchActivity extends MBaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	// 存放列表数据的列表
	private List<Topic> datas = new ArrayList<Topic>();
	// 列表数据的Adapter
	private GroupAdapterNew mAdapter;
	// 第几页的数据
	private int page = 1;
	// 每页请求的数据个数
	private int pagesize = 15;
	private AbPullToRefreshView mRefeshView;
	private ListView mListView;
	private TextView mTitleTv;
	private String title = "";
	private TextView empty;

	private boolean isloadfirst = true;
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.fragment_topicsearch_layout);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("相关话题");
		mRefeshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
		mListView = (ListView) findViewById(R.id.listview);
		empty = (TextView) findViewById(R.id.empty_group);
		Intent it = getIntent();
		// Without an Intent the screen closes before any listener or adapter is set up.
		if (it == null) {
			finish();
		} else {
			content = it.getStringExtra("str");
			mAbTitleBar.setTitleText(content);
			initEnvents();
			loadSearchData(content);
		}
	}

	private void initEnvents() {
		mRefeshView.setOnHeaderRefreshListener(this);
		mRefeshView.setOnFooterLoadListener(this);
		mAdapter = new GroupAdapterNew(TopicSearchActivity.this, datas);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		HomeActivity.curFragmentTag = getString(R.string.group_fg);
		checkLogin();
		page = 1;
		loadSearchData(content);

	}

	private void loadSearchData(String content) {

		MobileApi3.getInstance().listSearchGroup(
				TopicSearchActivity.this,
				new DataRequestCallBack<TopicDatas>(TopicSearchActivity.this) {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(boolean cache,
							TopicDatas topicDatas) {
						removeProgressDialog();
						// The list is read from the nested data field of the reply; the empty
						// TextView is shown or hidden by hand here, not through
						// ListView.setEmptyView.
						List<Topic> data = topicDatas.data.getTopicList();
						mRefeshView.onHeaderRefreshFinish();
						// A null list shows the empty view and leaves datas and the footer state
						// unchanged.
						if (data == null) {
							empty.setVisibility(View.VISIBLE);
						} else {
							empty.setVisibility(View.GONE);
							/***
							 * 是否显示上拉菊花
							 */
							if (data.size() < pagesize) {
								mRefeshView.setLoadMoreEnable(false);
							} else {
								mRefeshView.setLoadMoreEnable(true);
							}
							if (page == 1) {
								// On page 1 the response list replaces datas, and later pages
								// append to that same list.
								datas = data;
								mRefeshView.onHeaderRefreshFinish();
							} else {
								datas.addAll(data);
								mRefeshView.onFooterLoadFinish();
							}
							// initChecked refreshes the adapter itself, so each successful load
							// refreshes it twice.
							initChecked(datas);

							mAdapter.refresh(datas);
						}
					}

					@Override
					public void onFailure(String failMsg) {
						// A failure ends the refresh indicators and shows the empty view only
						// when the list has no contents; the list contents stay as they were.
						mRefeshView.onHeaderRefreshFinish();
						mRefeshView.onFooterLoadFinish();
						if (datas.isEmpty()) {
							empty.setVisibility(View.VISIBLE);
						}
					}
				}, page, pagesize, content);
	}

	/***
	 * 初始化checked
	 * 
	 * @param data
	 */
	private void initChecked(List<Topic> data) {
		// For each index i, this adds at i in GroupAdapterNew's static isChecked whether the
		// topic's userId, turned into a string, equals the logged-in user's mid. When nobody is
		// logged in, every entry is false. Entries are added for the whole datas list on every
		// load, including the items from earlier pages.
		boolean islogin = MApplication.islogin;
		Topic gg = new Topic();
		for (int i = 0; i < data.size(); i++) {
			gg = data.get(i);
			if (islogin) {
				if (MApplication.user.mid.equals(gg.userId + "")) {
					GroupAdapterNew.isChecked.add(i, true);
				} else {
					GroupAdapterNew.isChecked.add(i, false);
				}
			} else {
				GroupAdapterNew.isChecked.add(i, false);
			}
		}
		mAdapter.refresh(data);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page advances before the request, so the callback sees a value above 1 and appends.
		page++;
		loadSearchData(content);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadSearchData(content);
	}

}
