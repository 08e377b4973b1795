/*
 * Shows one user's topic list, taken from the Intent's userId, as a paged list with a header row.
 * onCreate reads the Intent extras in init before initTopic, because the adapter and the request
 * both use them. Pulling down resets to page 1 and pulling up asks for the next page. Both go
 * through loadData, whose callback replaces or extends mList and hands it to the adapter.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.TopicOtherAdapterWithHeader;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OtherPeapleActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener{

	@InjectView(id = R.id.topic_listview)
	private ListView mListView;
	@InjectView(id=R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	private MBaseAdapter mAdapter;
	/**
	 * Current 1-based page number; onFailure rolls it back when a later page fails.
	 */
	private int page = 1;
	/**
	 * A page that comes back with fewer than this many topics turns off load-more.
	 */
	private int pagesize =10;
	// 列表数据
	List<Topic> mList=new ArrayList<Topic>();
	/**
	 * Makes the progress dialog show only for the first request this activity makes.
	 */
	boolean isloadfirst=true;
	
	int userId;
	String tid="";
	String uname="";
	int isAttention=0;
	String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_other_personal);
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("个人空间");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		//listview监听
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		init();
		initTopic();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "Personal Space");//上传个人空间页数据到友盟服务器
	}
	private void init(){
		Intent i=getIntent();
		if(i!=null){
			// A missing userId becomes 0, and that 0 is still sent as the user filter.
			userId=i.getIntExtra("userId", 0);
			tid=i.getStringExtra("tid");
			uname=i.getStringExtra("uname");
			url=i.getStringExtra("url");
			isAttention=i.getIntExtra("isAttention", 0);
		}
	}
	private void initTopic() {
		loadData(page);
		mAdapter = new TopicOtherAdapterWithHeader(OtherPeapleActivity.this,mList,uname,isAttention,userId,url);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header row, which is backed by an empty Topic. mList holds that
		// placeholder at index 0, so position indexes mList directly.
		if (position!=0) {
			Intent intent=new Intent(OtherPeapleActivity.this, TopicDetailPersonal.class);
			Topic t = (Topic) mList.get(position);
			intent.putExtra("tid", t.getT_id());
			intent.putExtra("userId", t.getUserId());
			startActivity(intent);	
		}
	}
	private void loadData(int page){
		// Sends the page, the page size, the "personal" type and the user id as a string.
		MobileApi3.getInstance().listTopic(OtherPeapleActivity.this, new DataRequestCallBack<TopicDatas>(OtherPeapleActivity.this) {

			@Override
			public void onSuccess(boolean fromCache, TopicDatas tds) {
				removeProgressDialog();
				List<Topic> tl = new ArrayList<Topic>();
				tl = tds.getData().getTopicList();
				mRefreshView.onHeaderRefreshFinish();
				if (tl!=null) {
					// For example, 7 topics is fewer than 10, so footer loading stops.
					if (tl.size()<pagesize) {
						mRefreshView.setLoadMoreEnable(false);
					}else{
						mRefreshView.setLoadMoreEnable(true);
					}
					// This tests loadData's own page argument, not the field.
					if (page == 1) {
						Topic t=new Topic();
						// On a first-page load the new list replaces mList, with the placeholder
						// put back at index 0.
						tl.add(0,t);
						mList = tl;
						mRefreshView.onHeaderRefreshFinish();
					} else {
						mList.addAll(tl);
						mRefreshView.onFooterLoadFinish();
					}
					mAdapter.refresh(mList);
				}
			}

			@Override
			public void onStart() {
				if (isloadfirst) {
					isloadfirst=false;
					showProgressDialog();
				}
			}
			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				if (page > 1) {
					// If loading page 3 fails, the field goes back to 2, so the next pull-up asks
					// for page 3 again.
					OtherPeapleActivity.this.page = page - 1;
					mRefreshView.onFooterLoadFinish();
				} else {
					mRefreshView.onHeaderRefreshFinish();
				}
				showToast(message);
			}},page,pagesize,"personal",String.valueOf(userId));
	}

}
