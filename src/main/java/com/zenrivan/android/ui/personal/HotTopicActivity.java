/*
 * Lists hot topics in a pull-to-refresh list, loaded page by page from MobileApi3.listTitleGroup
 * at 15 items per page. The page field is shared state: onResume and pull-to-refresh reset it to
 * 1, load-more increments it, and loadData's success callback reads it to decide whether to
 * replace topicList or append to it. The "result" extra read in onCreate decides what a tap does:
 * open TopicSearchActivity, or hand the topic back to the caller and close.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.HotTopicListAdapter;
import com.zenrivan.android.bean.TopicTitleList;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class HotTopicActivity extends MBaseActivity {

	@InjectView(id=R.id.list_all_topic)
	ZrcListView mListView;
	HotTopicListAdapter mAdapter;

	/**
	 * A 1-based page counter. The success callback reads this field when the reply arrives, not
	 * the pageNum the request was sent with.
	 */
	private int page = 1;
	private int pagesize = 15;
	private List<TopicTitleList> topicList = new ArrayList<TopicTitleList>();
	/**
	 * Holds the "result" extra, which is null when the launching Intent lacks it.
	 */
	private String result = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_hot_topic);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("热门话题");
		
		
		Intent it=getIntent();
		// Without an Intent, init is skipped, so the list, its listeners and the adapter are never
		// set up.
		if(it==null){
			finish();
		}else{
			result = it.getStringExtra("result");
			init();
		}
	}

	private void init() {
		// 设置下拉刷新的样式（旋转箭头）
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mListView.setHeadable(header);

		// 设置加载更多的样式（旋转箭头）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		// 下拉刷新事件回调
		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});

		// 加载更多事件回调
		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onLoadMore();
			}
		});
		mAdapter = new HotTopicListAdapter(HotTopicActivity.this, topicList);
		mListView.setAdapter(mAdapter);
		mListView.startLoadMore();

		mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// Only when result is null does a tap open TopicSearchActivity with the topic
				// under "str". Otherwise the topic goes back under "topicTitle" with
				// ReleaseTopicNew.RESULTSUCCESS and this screen finishes.
				if(result==null&&"".equals("")){
					Intent i=new Intent(HotTopicActivity.this,TopicSearchActivity.class);
					i.putExtra("str", topicList.get(position).getContent());
					startActivity(i);
				}else{
					Intent intent = new Intent(HotTopicActivity.this,TopicSearchActivity.class);
					intent.putExtra("topicTitle", topicList.get(position).getContent());
					setResult(ReleaseTopicNew.RESULTSUCCESS,intent);
					finish();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		loadData(page);
	}

	public void onRefresh() {
		page = 1;
		loadData(page);
	}

	public void onLoadMore() {
		page++;
		loadData(page);
	}

	private void loadData(int pageNum) {
		MobileApi3.getInstance().listTitleGroup(
				this, new DataRequestCallBack<List<TopicTitleList>>(
						HotTopicActivity.this) {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String message) {
						// Shows the refresh failure and a toast. page keeps any value load-more
						// already incremented it to.
						mListView.stopLoadMore();
						mListView.setLoadMoreSuccess();
						mListView.setRefreshFail("刷新失败");

						showToast(message);
					}

					@Override
					public void onSuccess(boolean arg0, List<TopicTitleList> list) {
						mListView.setRefreshSuccess();
						mListView.setLoadMoreSuccess();
						if (list != null) {
							if (list == null || list.size() == 0) {
								mListView.stopLoadMore();
							} else {
								mListView.startLoadMore();

								// A page shorter than pagesize is treated as the last one. For
								// example, 15 rows keep load-more enabled, while 9 rows stop it.
								if (list.size() < pagesize) {
									mListView.stopLoadMore();
								} else {
									mListView.startLoadMore();
								}
								// Page 1 swaps in the returned list object, which is why the
								// adapter is handed topicList again through refresh. Later pages
								// append to that same object.
								if (page == 1) {
									topicList = list;
								} else {
									topicList.addAll(list);
								}

								mAdapter.refresh(topicList);
							}

						}

					}
				}, pageNum, pagesize);
	}
}
