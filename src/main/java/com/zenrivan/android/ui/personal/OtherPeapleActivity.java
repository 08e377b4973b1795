/*
 * Shows another user's topics in a pull-to-refresh list whose first row is a header built from
 * that user's name, attention flag, id and URL. The launching intent supplies those values, and
 * they must be read before the adapter and the first request are created. Topics are fetched ten
 * at a time through MobileApi3.listTopic. Page 1 replaces the list and puts a placeholder at index
 * 0 for the header, while later pages are appended. Tapping any row but the header opens
 * TopicDetailPersonal for that topic.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.TopicOtherAdapterWithHeader;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 其他个人空间
 * 
 *
 */
public class OtherPeapleActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener {

	private Button mBtnPersonFile;
	@InjectView(id = R.id.topic_listview)
	private ListView mListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;

	private MBaseAdapter mAdapter;
	/**
	 * 1-based page counter. A footer load advances it before the request, and onFailure moves it
	 * back, so a failed page is requested again on the next load.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Index 0 always holds an empty placeholder Topic that backs the header row, so list positions
	 * and indices line up.
	 */
	List<Topic> mList = new ArrayList<Topic>();
	/**
	 * Only the first request shows the progress dialog; later pulls rely on the refresh view's own
	 * indicator.
	 */
	boolean isloadfirst = true;
	String tid = "";
	String uname = "";
	int isAttention = 0;
	String url = "";
	
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_other_personal);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("个人空间");
		mRefreshView.setOnHeaderRefreshListener(this); // 設置刷新
		mRefreshView.setOnFooterLoadListener(this);// 設置加載
		// init has to run before initTopic, because the adapter and the request read the intent
		// values it stores.
		init();
		initRightBtn();
		initTopic();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "Personal Space");
	}
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnPersonFile = (Button) v.findViewById(R.id.tbtn);
		mBtnPersonFile.setText("个人资料");
		mAbTitleBar.addRightView(v);
		mBtnPersonFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OtherPeapleActivity.this, OtherPersonalFileActivity.class);
				// Passes the id of the user being viewed, not the logged-in user, so the profile
				// screen shows the same person.
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
	}
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("userId");
			tid = intent.getStringExtra("tid");
			uname = intent.getStringExtra("uname");
			url = intent.getStringExtra("url");
			isAttention = intent.getIntExtra("isAttention", 0);

		}
	}

	private void initTopic() {
		loadData(page);
		mAdapter = new TopicOtherAdapterWithHeader(this,mList,uname,isAttention,userId,url);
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
		// Position 0 is the header row backed by the placeholder, so it is skipped. Any other
		// position N is also index N in mList because the placeholder takes index 0.
		if (position != 0) {
			Intent intent = new Intent(this, TopicDetailPersonal.class);
			Topic t = mList.get(position);
			intent.putExtra("tid", t.getT_id());
			intent.putExtra("userId", t.getUserId());
			startActivity(intent);
		}
	}
	private void loadData(final int page) {

		// Requests the "personal" topic list of the viewed user, using the page and page size
		// passed in.
		MobileApi3.getInstance().listTopic(this,
				new DataRequestCallBack<TopicDatas>(this) {

					@Override
					public void onSuccess(boolean flag, TopicDatas tds) {
						removeProgressDialog();
						List<Topic> data = new ArrayList<Topic>();
						data = tds.getData().getTopicList();
						mRefreshView.onHeaderRefreshFinish();
						if (data != null) {
							// A short page marks the end of the list. For example, 7 results
							// against a pagesize of 10 turns load-more off, and a full 10 leaves
							// it on.
							if(data.size()<pagesize)
							{
								mRefreshView.setLoadMoreEnable(false);
							}else{
								mRefreshView.setLoadMoreEnable(true);
							}
							// A fresh first page gets an empty Topic at index 0 for the header and
							// then replaces mList, so rows from earlier pages are dropped.
							if (page == 1) {
								Topic t = new Topic();
								data.add(0, t);
								mList = data;
								mRefreshView.onHeaderRefreshFinish();
							} else {
								mList.addAll(data);
								mRefreshView.onFooterLoadFinish();
							}
							mAdapter.refresh(mList);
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
						// Rolls the counter back to the page before the failed one. For example,
						// if page 3 fails, page becomes 2 and the next footer load asks for 3
						// again.
						if (page > 1) {
							OtherPeapleActivity.this.page = page - 1;
							mRefreshView.onFooterLoadFinish();
						} else {
							mRefreshView.onHeaderRefreshFinish();
						}
						showToast(message);
					}
				}, page,pagesize,"personal",userId + "");

	}
}
