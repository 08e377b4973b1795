/*
 * Shows a group topic and its paged replies in a pull-to-refresh list. onCreate wires the refresh
 * listeners, then init reads the GroupTopic from the launching Intent, then initData builds the
 * adapter over the shared list and requests page 1. The topic must be read before initData because
 * every request uses its id and user id. Header pulls, footer loads and message 888 from the
 * Handler all go through loadReplyData, whose callback replaces or extends the list and hands it
 * back to the adapter.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.DetailTopicAdapterWithHeader;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.GroupTopic;
import com.zenrivan.android.bean.Reply;
import com.zenrivan.android.bean.ReplyTopic;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GroupTopicDetail extends MBaseActivity implements  AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener{
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	@InjectView(id = R.id.topic_detail_list)
	private ListView mDetailListView;

	/**
	 * Current page, counted from 1; a header pull or message 888 resets it to 1 and each footer
	 * load increments it.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server; a reply page shorter than this marks the end of the list.
	 */
	private int pagesize = 10;
	
	List<ReplyTopic> list = new ArrayList<ReplyTopic>();
	private MBaseAdapter mAdapter;
	private GroupTopic gt = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_grouptopic_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("话题详情");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		init();
		initData();
	}

	private void init(){
		Intent intent = getIntent();
		if (intent != null) {
			gt = (GroupTopic) intent.getSerializableExtra("GroupTopic");
		}
	} 
	
	private void initData() {

	    // The Handler is passed to the adapter, so code holding it can ask this screen to reload
	    // page 1.
	    mAdapter = new DetailTopicAdapterWithHeader(GroupTopicDetail.this, list, gt, mHandler);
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

	/**
	 * Message 888 restarts paging from page 1; other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 888:
				page = 1;
				loadReplyData(page);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Only the first request shows a progress dialog; later ones rely on the refresh view's own
	 * indicators.
	 */
	boolean isloadfirst = true;
	/**
	 * The page parameter shadows the field, so the callback chooses between replace and append by
	 * the page this request asked for, not by whatever the field holds when the reply arrives.
	 */
	private void loadReplyData(final int page) {
		MobileApi3.getInstance().detailTopic(this, new DataRequestCallBack<Reply>(this) {

			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
				if (page == 1) {
					mRefreshView.onHeaderRefreshFinish();
				} else {
					mRefreshView.onFooterLoadFinish();
				}

			}

			@Override
			public void onStart() {
				if(isloadfirst){
					isloadfirst = false;
					showProgressDialog();
				}

			}

			@Override
			public void onSuccess(boolean isCache, Reply reply) {
				removeProgressDialog();
			    
				List<ReplyTopic> data = new ArrayList<ReplyTopic>();
			    data = reply.data.replyTopicList;
			    mRefreshView.onHeaderRefreshFinish();
				if (data != null) {
					// For example, 7 replies disable load-more, while a full 10 keep it on.
					if (data.size() < pagesize)// 完全加载完了
						mRefreshView.setLoadMoreEnable(false);
					else
						mRefreshView.setLoadMoreEnable(true);
					// Page 1 becomes the whole list, led by an empty ReplyTopic at index 0 ahead
					// of the replies; later pages are appended after it.
					if(page == 1){
						ReplyTopic t = new ReplyTopic();
						data.add(0, t);
						list= data;
						mRefreshView.onHeaderRefreshFinish();
					}else{
						list.addAll(data);
						mRefreshView.onFooterLoadFinish();
					}

					mAdapter.refresh(list);
				}
			}

		}, gt.getT_id(),gt.getUserId(),page, pagesize);
	}
}
