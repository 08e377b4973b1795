/*
 * Lists the users who liked (点赞) a topic, identified by the "tid" and "userId" extras, using a
 * pull-to-refresh view. A header pull requests page 1 and a footer pull requests the next page. On
 * success loadData either replaces the list or appends to it, and shows the count in the title. It
 * then records each user's attention state in MoreLikeAdapter.isChecked and refreshes the adapter.
 * On failure the page field is rolled back.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.MoreLikeAdapter;
import com.zenrivan.android.bean.Praise;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MoreLikeActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.listview)
	private ListView mListView;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;

	private MBaseAdapter mAdapter;
	public List<Praise> list = new ArrayList<Praise>();
	/**
	 * Because pagesize is 10000, one page normally holds every like; footer loading stays enabled
	 * only when exactly a full page or more arrives.
	 */
	private int page = 1, pagesize = 10000;
	private String tid, userId;
	/**
	 * Limits the progress dialog to the first request; onStart sets the flag to false on every
	 * call.
	 */
	private boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_more_like);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("点赞");
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			tid = intent.getStringExtra("tid");
			userId = intent.getStringExtra("userId");
		}
		mAdapter = new MoreLikeAdapter(this, list);
		mListView.setAdapter(mAdapter);
		loadData(page);
	}

	/**
	 * The final page parameter is captured by the callbacks; the field of the same name is reached
	 * as MoreLikeActivity.this.page.
	 */
	private void loadData(final int page) {
		MobileApi3.getInstance().listTopicPointOfPraise(this,
				new DataRequestCallBack<List<Praise>>(this) {

					@Override
					public void onSuccess(boolean fromCache, List<Praise> data) {
						removeProgressDialog();
						// 停止刷新
						mRefreshView.onHeaderRefreshFinish();
						if (data == null)
							return;
						// 根据加载的数据和每页条数判断是否还能加载更多
						if (data.size() < pagesize) {
							// For example, 12 likes is fewer than 10000, so the footer stops
							// offering further loads.
							mRefreshView.setLoadMoreEnable(false);
						} else {
							mRefreshView.setLoadMoreEnable(true);
						}

						if (page == 1) {
							// On a first-page load the returned list becomes the list field, and
							// any rows loaded earlier are dropped.
							list = data;
							mRefreshView.onHeaderRefreshFinish();
						} else {
							list.addAll(data);
							mRefreshView.onFooterLoadFinish();
						}

						mAbTitleBar.setTitleText(list.size() + " 人喜欢");
						// The flags must be recorded before mAdapter.refresh, so the adapter draws
						// each row with its attention state.
						initChecked(list);
						mAdapter.refresh(list);
					}

					@Override
					public void onStart() {
						if (isloadfirst)
							showProgressDialog();
						isloadfirst = false;
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						// The field is reset from the request's own page number, so a failed page
						// 4 request leaves the field at 3, and only the footer animation is ended.
						// A failed first-page request ends the header animation instead.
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

	/**
	 * 初始化已经选中的人物
	 * 
	 * @param datas
	 */
	private void initChecked(List<Praise> datas) {
		// Walks the list in order and inserts true or false at index i of the static
		// MoreLikeAdapter.isChecked, depending on whether getIsAttention() returns 1.
		if (datas != null && datas.size() > 0) {
			Praise bean = new Praise();
			for (int i = 0; i < datas.size(); i++) {
				bean = datas.get(i);
				if (bean.getIsAttention() == 1) {
					MoreLikeAdapter.isChecked.add(i, true);
				} else {
					MoreLikeAdapter.isChecked.add(i, false);
				}
			}
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is incremented before the request is sent; a failure moves it back by one.
		page++;
		loadData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets to the first page, so the next success replaces the list instead of appending to
		// it.
		page = 1;
		loadData(page);
	}
}
