/*
 * Shows one topic and its paged replies. onCreate reads tid and userId, then getTopic fetches the
 * topic by itself. Only that call's success creates the adapter and starts loading reply page 1.
 * Pull-down reloads page 1 and pull-up loads the next page, and each result is merged into list
 * and pushed to the adapter.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.DetailRoomTopicAdapterWithHeader;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.GroupTopic;
import com.zenrivan.android.bean.Reply;
import com.zenrivan.android.bean.ReplyTopic;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class TopicDetailPersonal extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	@InjectView(id = R.id.topic_detail_list)
	private ListView mDetailListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	private int page = 1;
	/**
	 * Serves both as the request size and as the threshold for keeping load-more enabled.
	 */
	private int pagesize = 10;
	private MBaseAdapter mAdapter;
	List<ReplyTopic> list = new ArrayList<ReplyTopic>();
	private int tid;
	private int userId;
	GroupTopic gt = new GroupTopic();
	/**
	 * Limits the progress dialog to the first reply request; later loads use the pull view's own
	 * indicators.
	 */
	boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_topic_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("话题详情");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		init();
		getTopic();
		
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// Integer.parseInt throws NumberFormatException if either extra is missing or is not a
			// number.
			tid = Integer.parseInt(intent.getStringExtra("tid"));
			userId = Integer.parseInt(intent.getStringExtra("userId"));
		}
	}

	private void initData() {
		mAdapter = new DetailRoomTopicAdapterWithHeader(this, list, gt);
		mDetailListView.setAdapter(mAdapter);
		loadReplyData(page);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Increments before loading, so the first pull-up after page 1 requests page 2.
		page++;
		loadReplyData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadReplyData(page);
	}

	
	private void getTopic() {
		
		MobileApi3.getInstance().detailTopic(this, new DataRequestCallBack<Reply>(this) {

			@Override
			public void onFailure(String errorNo) {
				removeProgressDialog();
				showToast(errorNo);
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(boolean isLast, Reply reply) {
				removeProgressDialog();
				gt = reply.data.topic;
				initData();
			}
		}, tid, userId, 1, 1);
	}

	/**
	 * The page parameter is final, so the callbacks see the page this request was sent for even if
	 * the field changes later.
	 */
	private void loadReplyData(final int page) {
		
		MobileApi3.getInstance().detailTopic(this, new DataRequestCallBack<Reply>(this) {

			@Override
			public void onFailure(String errorNo) {
				removeProgressDialog();
				showToast(errorNo);
				if (page == 1) {
					mRefreshView.onHeaderRefreshFinish();
				} else {
					mRefreshView.onFooterLoadFinish();
				}
			}

			@Override
			public void onStart() {
				if (isloadfirst) {
					isloadfirst = false;
					showProgressDialog();
				}
			}

			@Override
			public void onSuccess(boolean isLast, Reply reply) {
				removeProgressDialog();
				List<ReplyTopic> list2 = new ArrayList<ReplyTopic>();
				list2 = reply.data.replyTopicList;
				gt = reply.data.topic;
				mRefreshView.onHeaderRefreshFinish();
				if (list2 != null) {
					// A short page ends paging: with pagesize 10, seven replies disable load-more,
					// while exactly ten keep it on.
					if (list2.size() < pagesize) {
						mRefreshView.setLoadMoreEnable(false);
					} else {
						mRefreshView.setLoadMoreEnable(true);
					}
					if (page == 1) {
						// empty entry at the top for the header row
						ReplyTopic t = new ReplyTopic();
						list2.add(0, t);
						// Page 1 replaces list rather than appending to it, so the server's reply
						// n ends up at index n+1.
						list = list2;
						mRefreshView.onHeaderRefreshFinish();
					} else {
						list.addAll(list2);
						mRefreshView.onFooterLoadFinish();
					}
					// mAdapter stays null until getTopic succeeds, so replies that arrive before
					// that are stored in list but not shown.
					if (mAdapter != null) {
						mAdapter.refresh(list);
					}
				}
			}
		}, tid, userId, page, pagesize);
	}

}
