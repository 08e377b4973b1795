/*
 * Shows the current user's topics from MobileApi3.listNewGroup with the "personal" argument, in a
 * pull-to-refresh list of 10 per page. onResume and pull-down load page 1, and pull-up increments
 * the page field. loadData takes the page as a parameter, so each callback knows which page it
 * answered. After each success the whole list goes to initChecked, which marks in
 * GroupAdapterNew's static isChecked list which rows belong to the logged-in user, and then the
 * adapter is refreshed. Tapping a row opens GroupTopicDetail with the topic's t_id, and the title
 * bar button opens ReleaseTopic.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MyTopicGroupActivity extends MBaseActivity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private Button mBtnTopic;
	@InjectView(id = R.id.listview)
	private ListView mListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefeshView;

	@InjectView(id = R.id.empty_group)
	private TextView empty;
	private GroupAdapterNew mAdapter;

	private List<Topic> datas = new ArrayList<Topic>();
	private int page = 1;
	private int pagesize = 10;

	/**
	 * Cleared by the first onStart, so the progress dialog appears only for the first request of
	 * this activity instance.
	 */
	private boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mytopic);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的话题");

		initRightBtn();
		mAdapter = new GroupAdapterNew(this, datas);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(empty);
		mListView.setOnItemClickListener(this);
		mRefeshView.setOnHeaderRefreshListener(this);
		mRefeshView.setOnFooterLoadListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page each time the screen is shown again, for example after posting
		// a topic.
		page = 1;
		loadData(page);
	}

	

	/*
	 * 初使化加号按钮
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_mytopic, null);
		mBtnTopic = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnTopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyTopicGroupActivity.this,
						ReleaseTopic.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("tid", datas.get(position).t_id);
		intent.setClass(this, GroupTopicDetail.class);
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
	 * The parameter shadows the page field, so the callbacks use the page this request was sent
	 * for, not whatever the field holds when the reply arrives.
	 */
	private void loadData(final int page) {
		MobileApi3.getInstance().listNewGroup(this,
				new DataRequestCallBack<TopicDatas>(this) {

					@Override
					public void onSuccess(boolean arg0, TopicDatas info) {
						removeProgressDialog();
						List<Topic> data = info.data.getTopicList();
						mRefeshView.onHeaderRefreshFinish();
						// With a null list, every update below is skipped; only the header finish
						// above still runs.
						if (data != null) {
							if (data.size() < pagesize) {
								mRefeshView.setLoadMoreEnable(false);
							} else {
								mRefeshView.setLoadMoreEnable(true);
							}
							if (page == 1) {
								// Page 1 swaps in the returned list object, so later pages are
								// added into it and onItemClick reads rows from it.
								datas = data;
								mRefeshView.onHeaderRefreshFinish();
							} else {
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
					public void onFailure(String arg0) {
						removeProgressDialog();
						if (page == 1) {
							mRefeshView.onHeaderRefreshFinish();
						} else {
							mRefeshView.onFooterLoadFinish();
							// The field is decremented only if no other load has changed it since
							// this request. If page 3 fails while the field is still 3, it becomes
							// 2; if a pull-down has already reset it to 1, it stays 1.
							if (MyTopicGroupActivity.this.page == page) {
								MyTopicGroupActivity.this.page--;
							}
						}
						showToast(arg0);
					}
				}, page, pagesize, "personal");
	}

	/*
	 * 标记当前登录用户发布的话题
	 */
	private void initChecked(List<Topic> datas) {
		// userId is turned into a string to compare with mid, and with nobody logged in every row
		// is marked false. Each entry is inserted at index i, so the first datas.size() positions
		// of isChecked line up with the rows of datas.
		Topic gg = new Topic();
		for (int i = 0; i < datas.size(); i++) {
			gg = datas.get(i);
			if (MApplication.islogin) {
				if (MApplication.user.mid.equals(gg.userId + "")) {
					GroupAdapterNew.isChecked.add(i, true);
				} else {
					GroupAdapterNew.isChecked.add(i, false);
				}
			} else {
				GroupAdapterNew.isChecked.add(i, false);
			}

		}
	}
}
