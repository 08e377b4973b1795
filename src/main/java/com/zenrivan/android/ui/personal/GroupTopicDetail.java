/*
 * Shows a topic and its replies in one list, loaded by tid through detailTopicNew with page and
 * pagesize. The adapter starts with an empty reply list and a blank Topic, and onSuccess hands it
 * the received list and Topic through refreshData. Page 1 replaces the list, and later pages
 * append to it. On failure the refresh view is hidden and id_layout is shown in its place.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.DetailTopicAdapterWithHeader;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GroupTopicDetail extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.topic_detail_list)
	private ListView mDetailListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	private DetailTopicAdapterWithHeader mAdapter;
	private int page = 1;
	/**
	 * This is the page size sent with each request. A reply count below it is treated as the last
	 * page.
	 */
	private int pagesize = 1000;
	private LinearLayout id_layout;
	List<Topic.ReplyTopic1> list = new ArrayList<Topic.ReplyTopic1>();
	private Topic gt = new Topic();
	private String t_id = "";
	/**
	 * Makes sure the progress dialog appears only for the first request, not for later page loads.
	 */
	boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_grouptopic_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("话题详情");
		// Both gestures start disabled. onSuccess enables load-more only when a full page arrives.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setLoadMoreEnable(false);
		init();
		initData();
	}

	private void init() {
		id_layout = (LinearLayout) findViewById(R.id.id_layout);
		mRefreshView.setVisibility(View.VISIBLE);
		id_layout.setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null) {
			t_id = intent.getStringExtra("tid");
		}
	}

	private void initData() {
		mAdapter = new DetailTopicAdapterWithHeader(GroupTopicDetail.this, list,
				gt);
		mDetailListView.setAdapter(mAdapter);
		// The initial request always asks for page 1.
		loadReplyData(page);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page number is incremented before the request, so a failed load still advances it.
		page++;
		loadReplyData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadReplyData(page);
	}

	/**
	 * The parameter shadows the field, and the callback tests the captured parameter value.
	 */
	private void loadReplyData(final int page) {
		MobileApi3.getInstance().detailTopicNew(GroupTopicDetail.this,new DataRequestCallBack<Topic>(this){
			
			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
				mRefreshView.setVisibility(View.GONE);
				id_layout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onStart() {
				if(isloadfirst){
					isloadfirst = false;
					showProgressDialog();
				}
			}
			
			@Override
			public void onSuccess(boolean cache, Topic reply) {
				removeProgressDialog();
				mRefreshView.setVisibility(View.VISIBLE);
				id_layout.setVisibility(View.GONE);
				// onSuccess reads replyTopicList directly, so it relies on reply being non-null.
				List<Topic.ReplyTopic1> data2 = reply.replyTopicList;
				mRefreshView.onHeaderRefreshFinish();
				if(data2 != null){
					// 有数据
					if (data2.size() < pagesize) {
						// 数据还没满一页
						mRefreshView.setLoadMoreEnable(false);
					} else {
						mRefreshView.setLoadMoreEnable(true);
					}
					if (page == 1) {
						Topic.ReplyTopic1 t = new Topic.ReplyTopic1();
						// An empty ReplyTopic1 takes position 0, so the real replies start at
						// index 1 of the list.
						data2.add(0, t);
						// The field now refers to the received list, including the inserted empty
						// entry.
						list = data2;
						mRefreshView.onHeaderRefreshFinish();

					} else {
						list.addAll(data2);
						mRefreshView.onFooterLoadFinish();
					}
					
					// The adapter receives both the reply list and the whole Topic from the
					// response.
					mAdapter.refreshData(list, reply);
			
				}
			}
			
		},t_id,page,pagesize);
	}
}
