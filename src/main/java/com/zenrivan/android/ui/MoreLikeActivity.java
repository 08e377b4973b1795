/*
 * Lists the users who praised a topic, fetched by MobileApi3 for the topic and user ids passed in
 * the launching intent. A pull-to-refresh view drives paging: a header pull reloads page 1 and a
 * footer pull requests the next page. Both go through loadData, whose callback replaces or extends
 * the list. The callback also updates the count in the title and the adapter's static per-item
 * attention flags.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.MoreLikeAdapter;
import com.zenrivan.android.bean.Praise;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MoreLikeActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id = R.id.listview)
	private ListView mListView;
	private MBaseAdapter mAdapter;
	/**
	 * Both ids stay 0 when the intent or an extra is missing, and they are sent as given.
	 */
	private int tid, userId;
	public List<Praise> list = new ArrayList<Praise>();
	private int page = 1;
	/**
	 * Any reply with fewer items than this turns load-more off, so with 10000 one request usually
	 * covers the whole list.
	 */
	private int pagesize = 10000;
	/**
	 * Only the first request shows the progress dialog; onStart clears this flag, so later
	 * refreshes and page loads show none.
	 */
	private boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_more_like);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("点赞");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			tid = intent.getIntExtra("tid", 0);
			userId = intent.getIntExtra("userId", 0);
		}
		mAdapter = new MoreLikeAdapter(this, list);
		mListView.setAdapter(mAdapter);
		loadData(page);
	}

	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		// A header pull always restarts at page 1, which replaces the list instead of appending to
		// it.
		page = 1;
		loadData(page);

	}

	public void onFooterLoad(AbPullToRefreshView arg0) {
		page++;
		loadData(page);
	}

	/**
	 * The page parameter shadows the field, so each callback works with the page its own request
	 * was made for.
	 */
	private void loadData(final int page) {
		MobileApi3.getInstance().listTopicPointOfPraise(this,
				new DataRequestCallBack<List<Praise>>(this) {

					@Override
					public void onSuccess(boolean isCache, List<Praise> data) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						if (data != null) {
							if (data.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							// Page 1 rebinds list to the returned data; later pages append to it,
							// and the title count and adapter then follow the combined list.
							if (page == 1) {
								list = data;
								mRefreshView.onHeaderRefreshFinish();
							} else {
								list.addAll(data);
								mRefreshView.onFooterLoadFinish();
							}
							mAbTitleBar.setTitleText(new StringBuilder().append(
									list.size()).append(" 人喜欢").toString());
							initChecked(list);
							mAdapter.refresh(list);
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
					public void onFailure(String message) {
						removeProgressDialog();
						// A failed later page rolls the field back, e.g. a failed page 3 sets it
						// to 2, so the next footer pull asks for page 3 again.
						if (page > 1) {
							MoreLikeActivity.this.page = page - 1;
							mRefreshView.onFooterLoadFinish();
						} else {
							mRefreshView.onHeaderRefreshFinish();
						}
						showToast(message);
					}
				}, tid, userId, page, pagesize);

	}

	// 初始化选中状态并缓存
	private void initChecked(List<Praise> datas) {
		// Inserts one flag per item at index i into the adapter's static isChecked list, true when
		// getIsAttention() is 1; for items with values [1, 0] it adds true at 0, then false at 1.
		if (datas != null && datas.size() > 0) {
			Praise praise = new Praise();
			for (int i = 0; i < datas.size(); i++) {
				praise = datas.get(i);
				if (praise.getIsAttention() == 1) {
					MoreLikeAdapter.isChecked.add(i, true);
				} else {
					MoreLikeAdapter.isChecked.add(i, false);
				}
			}

		}

	}
}
