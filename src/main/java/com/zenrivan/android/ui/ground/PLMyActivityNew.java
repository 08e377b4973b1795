/*
 * Lists the teams the current user has joined, paged through MobileApi5.qdMyTeam with pull-down
 * refresh and pull-up load-more, and opens QDPartnerActivity for a tapped team. The refresh
 * callbacks and the request callback share page, pagesize and cItems. onHeaderRefresh resets page
 * to 1, onFooterLoad increments it, and onSuccess replaces or appends cItems according to page.
 * init must run before loadData because the request callbacks use the views it looks up.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdMyListAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class PLMyActivityNew extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	
	private Button RightBtn;
	@InjectView(id = R.id.ticket_listview)
	private ListView mListView;
	public QdMyListAdapter adapter;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	AbPullListView plList;
	@InjectView(id = R.id.tv)
	TextView tv_tip;
	boolean loadfirst = true;
	/**
	 * One-based page index; it is rolled back when a later page fails.
	 */
	private int page = 1;
	private int pagesize = 15;
	/**
	 * Ensures the progress dialog appears only for the first request of this activity.
	 */
	private boolean isFirst = false;
	private List<BeanQdMember> cItems = new ArrayList<BeanQdMember>();
	/**
	 * Passed as the last argument to qdMyTeam on every request.
	 */
	private String type = "3";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的加入");
		init();
		loadData();
	}
	private void init() {
		// init sets the layout itself and then looks up each view by id before attaching
		// listeners.
		setAbContentView(R.layout.activity_qd_my_new);
		mEmpty = (RelativeLayout)findViewById(R.id.empty);
		mRefreshView = (AbPullToRefreshView)findViewById(R.id.refesh_view);
		mListView = (ListView)findViewById(R.id.qd_listview);
		plList = (AbPullListView) findViewById(R.id.list);
		
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		
		adapter = new QdMyListAdapter(this,cItems);
		mListView.setAdapter(adapter);
		// The empty view stays hidden until a first page comes back empty.
		mListView.setEmptyView(mEmpty);
		mEmpty.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent i = new Intent(PLMyActivityNew.this,QDPartnerActivity.class);
				// position indexes cItems directly, because no header view is added to this list.
				i.putExtra("cnid",  cItems.get(position).getCnId());
				i.putExtra("qdName", cItems.get(position).getName());
				startActivity(i);
				
			}
		});
	}
	
	public void loadData() {
		MobileApi5.getInstance().qdMyTeam(PLMyActivityNew.this, new DataRequestCallBack<List<BeanQdMember>>(PLMyActivityNew.this) {
			@Override
			public void onSuccess(boolean flag, List<BeanQdMember> datas) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				if(datas != null && datas.size() != 0){
					// Load-more stays enabled only after a full page; with pagesize 15, a page of
					// 15 items keeps it on and a page of 10 turns it off.
					if (datas.size() < pagesize) {
						mRefreshView.setLoadMoreEnable(false);
					}else{
						mRefreshView.setLoadMoreEnable(true);
					}
					// Page 1 replaces cItems with the returned list, and later pages append to it
					// before the adapter is refreshed.
					if (page == 1) {
						cItems = datas;
						mRefreshView.onHeaderRefreshFinish();
					} else {
						cItems.addAll(datas);
						mRefreshView.onFooterLoadFinish();
					}
					adapter.refresh(cItems);
				}else{
					// An empty later page only shows a toast; an empty first page clears the list
					// and shows the empty tip.
					if(page != 1){
						showToast("无更多数据");
					}else if(page == 1){
						cItems.clear();
						adapter.refresh(cItems);
						tv_tip.setText("未加入任何陪练");
						mEmpty.setVisibility(View.VISIBLE);
					}
					mRefreshView.setLoadMoreEnable(false);
				}
			}

			@Override
			public void onStart() {
				if (!isFirst) {
					showProgressDialog();
					isFirst = true;
				}
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// A failed load-more rolls page back, so the next pull asks for the same page
				// again; a failure on page 3 leaves page at 2.
				if (page > 1) {
					page--;
					mRefreshView.onFooterLoadFinish();
				}
				showToast(msg);
			}
		},page,pagesize,type);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Incremented before the request, so loadData fetches the next page.
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}
	
}
