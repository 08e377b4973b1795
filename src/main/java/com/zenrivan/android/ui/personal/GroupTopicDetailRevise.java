/*
 * Sets up the same topic-detail layout and title as GroupTopicDetail, reads the tid extra, and
 * attaches a GroupAdapterDetailNew built over an empty Topic list and a blank Topic. The activity
 * itself makes no network request. Its refresh callbacks only change the page counter, and both
 * pull gestures are disabled in onCreate.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GroupAdapterDetailNew;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GroupTopicDetailRevise extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.topic_detail_list)
	private ListView mDetailListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	private GroupAdapterDetailNew mAdapter;
	private int page = 1;
	private int pagesize = 1000;
	List<Topic.ReplyTopic1> list = new ArrayList<Topic.ReplyTopic1>();
	/**
	 * This list is handed to the adapter as its data, and list is not passed anywhere.
	 */
	List<Topic> data = new ArrayList<Topic>();
	private Topic gt = new Topic();
	private String t_id = "";
	boolean isloadfirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_grouptopic_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("话题详情");
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setLoadMoreEnable(false);
		init();
		initData();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			t_id = intent.getStringExtra("tid");
		}
	}
	private void initData() {
		mAdapter = new GroupAdapterDetailNew(GroupTopicDetailRevise.this,data,gt);
		mDetailListView.setAdapter(mAdapter);
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Only advances the counter and triggers no load.
		page++;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Only resets the counter to page 1.
		page = 1;
	}
}
