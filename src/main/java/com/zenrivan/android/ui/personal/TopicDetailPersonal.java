/*
 * Shows one topic with its replies in a pull-to-refresh list. getTopic first fetches the topic by
 * itself. Only after that succeeds does initData build the adapter, with the topic as the header,
 * and start loading replies ten per page. Reply pages follow the same pattern: page 1 replaces the
 * list and puts an empty placeholder at index 0 for the header, and later pages are appended.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.DetailRoomTopicAdapterWithHeader;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Reply;
import com.zenrivan.android.bean.ReplyTopic;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 话题详情
 * 
 *
 */
public class TopicDetailPersonal extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * Topic id from the intent, used by both the topic request and the reply requests.
	 */
	private String tid;
	private String userId;
	@InjectView(id = R.id.topic_detail_list)
	private ListView mDetailListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	
	private MBaseAdapter mAdapter;
	private int page = 1;
	private int pagesize = 10;
	List<ReplyTopic> list = new ArrayList<ReplyTopic>();
	/**
	 * Starts as an empty Topic and is replaced by the result of getTopic before the adapter is
	 * built.
	 */
	Topic gt = new Topic();
	/**
	 * Only the first reply request shows a dialog. getTopic opens its own dialog on every call.
	 */
	boolean isloadfirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_topic_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("话题详情");
		mRefreshView.setOnHeaderRefreshListener(this); // 設置刷新
		mRefreshView.setOnFooterLoadListener(this);// 設置加載

		init();
		// Replies are not requested here. initData, and with it the first reply load, runs only
		// from getTopic's success callback.
		getTopic();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			tid = intent.getStringExtra("tid");
			userId = intent.getStringExtra("userId");
		}
	}



	/**
	 * The adapter is created before the first reply request, so the refresh in the reply callback
	 * has an adapter to update.
	 */
	private void initData() {
		mAdapter = new DetailRoomTopicAdapterWithHeader(this,list,gt);
		mDetailListView.setAdapter(mAdapter);
		loadReplyData(page);
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadReplyData(page);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadReplyData(page);
	}
	private void getTopic() {
		// Asks for page 1 with a page size of 1, since only the topic in the response is used
		// here.
		MobileApi3.getInstance().detailTopic(this, new DataRequestCallBack<Reply>(
				this) {

				@Override
				public void onFailure(String message) {
					removeProgressDialog();
					showToast(message);
				}

				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(boolean flag, Reply reply) {
					removeProgressDialog();
					// gt must be set before initData, because the adapter takes the topic as its
					// header when it is constructed.
					gt = reply.data.topic;

					initData();
				}
			}, tid, 1, 1);

	}

	private void loadReplyData(final int page) {
		MobileApi3.getInstance().detailTopic(this, new DataRequestCallBack<Reply>(
				this) {

				@Override
				public void onFailure(String message) {
					removeProgressDialog();
					showToast(message);
					// Stops whichever spinner started the request: the header spinner for page 1,
					// the footer spinner for later pages.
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
				public void onSuccess(boolean flag, Reply reply) {
					removeProgressDialog();
					List<ReplyTopic> data = new ArrayList<ReplyTopic>();
					data = reply.data.replyTopicList;
					gt = reply.data.topic;
					mRefreshView.onHeaderRefreshFinish();
					if (data != null) {
						// A short page turns load-more off. For example, 3 replies against a
						// pagesize of 10 means there is nothing more to fetch.
						if(data.size()<pagesize)
						{
							mRefreshView.setLoadMoreEnable(false);
						}else{
							mRefreshView.setLoadMoreEnable(true);
						}
						// A first page gets an empty ReplyTopic at index 0 for the header row and
						// replaces the list. Later pages are appended.
						if (page == 1) {
							ReplyTopic t = new ReplyTopic();
							data.add(0, t);
							list = data;
							mRefreshView.onHeaderRefreshFinish();
						} else {
							list.addAll(data);
							mRefreshView.onFooterLoadFinish();
						}
						mAdapter.refresh(list);
					}
				}
			}, tid, page, pagesize);

	}


	
	
}
