/*
 * Shows the signed-in user's own group topics in a pull-to-refresh list, paged ten at a time.
 * onResume, the header pull and a handler message with what 888 all reset to page 1, while the
 * footer pull moves to the next page. Every path goes through loadData, whose callback either
 * replaces the list (page 1) or appends to it, marks which rows belong to the current user through
 * initChecked, and pushes the result to the adapter. The page counter is shared state that the
 * failure branch rolls back.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GroupAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.GroupTopic;
import com.zenrivan.android.bean.GroupTopicInfo;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MyTopicGroupActivity extends MBaseActivity implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefeshView;
	@InjectView(id = R.id.empty_group)
	private TextView empty;
	@InjectView(id = R.id.listview)
	private ListView mListView;
	/**
	 * Title-bar button created in initRightBtn; tapping it opens ReleaseTopic.
	 */
	private Button mBtnTopic;
	private MBaseAdapter mAdapter;
	private List<GroupTopic> datas = new ArrayList<GroupTopic>();
	/**
	 * 1-based page number sent with each request; onFooterLoad increments it before requesting, so
	 * a failed footer load has to decrement it again.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Lets only the very first request of this screen show the progress dialog; later refreshes
	 * rely on the pull view's own indicators.
	 */
	private boolean isloadfirst = true;
	/**
	 * Passed to GroupAdapter in onCreate so the adapter side can ask for a full reload; message
	 * 888 restarts from page 1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				page = 1;
				loadData(page);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mytopic);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("我的话题");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initRightBtn();
		mAdapter = new GroupAdapter(this, mHandler, datas);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(empty);
		mListView.setOnItemClickListener(this);
		mRefeshView.setOnHeaderRefreshListener(this);
		mRefeshView.setOnFooterLoadListener(this);
		}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list from page 1 each time this screen comes back.
		page = 1;
		loadData(page);
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_mytopic, null);
		mBtnTopic = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyTopicGroupActivity.this, ReleaseTopic.class);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes datas directly, the same list last handed to the adapter through
		// refresh.
		GroupTopic gt = datas.get(position);
		intent.putExtra("GroupTopic", gt);
		 intent.setClass(MyTopicGroupActivity.this, GroupTopicDetail.class);
		startActivity(intent);
		
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData(page);
	}

	/**
	 * The parameter shadows the page field, so the callbacks see the page this request was made
	 * for, not whatever the field holds when the reply arrives. The request asks for the
	 * "personal" list with page and pagesize.
	 */
	private void loadData(int page) {
		MobileApi3.getInstance().listGroup(this, new DataRequestCallBack<GroupTopicInfo>(this) {
			
			@Override
			public void onSuccess(boolean fromCache, GroupTopicInfo info) {
				removeProgressDialog();
				List<GroupTopic> data = info.data.getTopicList();
				mRefeshView.onHeaderRefreshFinish();
				if (data != null ) {
					// A short page means there is nothing more: with pagesize 10, a page of 7
					// topics turns footer loading off, while exactly 10 keeps it on.
					if (data.size()<pagesize) {
						mRefeshView.setLoadMoreEnable(false);
					}else {
						mRefeshView.setLoadMoreEnable(true);
					}
					if (page == 1) {
						datas=data;
						mRefeshView.onHeaderRefreshFinish();
					}else {
						datas.addAll(data);
						mRefeshView.onFooterLoadFinish();
					}
					initChecked(datas);
					mAdapter.refresh(datas);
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
			public void onFailure(String message) {
				removeProgressDialog();
				if (page == 1) {
					mRefeshView.onHeaderRefreshFinish();
				} else {
					mRefeshView.onFooterLoadFinish();
					// Rolls back only if no later footer load or refresh has moved the field on;
					// e.g. a failed request for page 3 while the field is still 3 sets it to 2, so
					// the next footer pull asks for page 3 again.
					if (MyTopicGroupActivity.this.page == page) {
						MyTopicGroupActivity.this.page--;
					}
				}
				showToast(message);
			}
		}, page, pagesize,"personal");
		
	}
	
	/**
	 * Flags each position true when a user is logged in and the topic's user id, turned into a
	 * string, equals the user's mid (userId 42 matches mid "42"); otherwise false. Each flag goes
	 * into GroupAdapter's static isChecked list at the same index as its topic.
	 */
	private void initChecked(List<GroupTopic> datas){
		GroupTopic gg=new GroupTopic();
		for (int i = 0; i < datas.size(); i++) {
			gg=datas.get(i);
			if (MApplication.islogin) {
				if (MApplication.user.mid.equals(gg.getUserId()+"")) {
					GroupAdapter.isChecked.add(i,true);
				}else {
					GroupAdapter.isChecked.add(i,false);
				}
				
			}else
				GroupAdapter.isChecked.add(i,false);
			
		}
		
	}
}
