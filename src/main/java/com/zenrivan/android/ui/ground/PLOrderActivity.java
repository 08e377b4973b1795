/*
 * Shows the signed-in user's order list, fetched one page at a time through MobileApi5.qdOrder
 * with type "3" and 15 rows per page. Pulling the header resets to page 1 and replaces the list,
 * and pulling the footer requests the next page and appends it. The `page` field is shared by both
 * pulls and the request callback: it is bumped before each call and rolled back on failure.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdOrderListAdapter;
import com.zenrivan.android.bean.BeanQdOrder;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class PLOrderActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{


	AbPullToRefreshView mRefreshView;
	AbPullListView plList;
	boolean loadfirst = true;
	private boolean isFirst = false;
	private ListView mListView;
	private int page =  1 ;
	private int pagesize = 15;
	private RelativeLayout mEmpty;
	protected String type = "3";
	/**
	 * Static, so the loaded rows outlive any one instance of this activity; the adapter is built
	 * over it in init and refreshed after each response.
	 */
	private static List<BeanQdOrder> cItems = new ArrayList<BeanQdOrder>();
	public static QdOrderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的活动");
		init();
		loadDataQdOrderList();
	}

	private void init() {
		setAbContentView(R.layout.activity_qd_order);
		mEmpty = (RelativeLayout) findViewById(R.id.empty);
		mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		mListView = (ListView) findViewById(R.id.qd_listview);
		adapter = new QdOrderListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		// Kept hidden until a page-1 response arrives with no rows.
		mEmpty.setVisibility(View.GONE);
		
	}

	public void loadDataQdOrderList() {
		MobileApi5.getInstance().qdOrder(this, new DataRequestCallBack<List<BeanQdOrder>>(this) {

			@Override
			public void onSuccess(boolean state, List<BeanQdOrder> qdOrderLists) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// On an empty or null page, page 1 means no data at all, so the list is cleared
				// and the empty view shown; a later page only reports that nothing more exists.
				// Load-more is switched off in both cases.
				if (qdOrderLists == null||qdOrderLists .size() == 0) {
					if (page != 1) {
						showToast("无更多数据");
					}else if (page == 1) {
						cItems.clear();
						adapter.refresh(cItems);
						mEmpty.setVisibility(View.VISIBLE);
					}
					mRefreshView.setLoadMoreEnable(false);
				} else {
					// A full page of 15 keeps load-more on. A shorter page, say 4 rows, means the
					// server ran out, so footer loading stops.
					if (qdOrderLists.size() < pagesize) {
						mRefreshView.setLoadMoreEnable(false);
					}else {
						mRefreshView.setLoadMoreEnable(true);
					}

					if (page == 1) {
						cItems = qdOrderLists;
						mRefreshView.onHeaderRefreshFinish();
					} else {
						cItems.addAll(qdOrderLists);
						mRefreshView.onFooterLoadFinish();
					}
					adapter.refresh(cItems);
				}
			}

			@Override
			public void onStart() {
				// isFirst makes only the first request of this activity show the progress dialog;
				// later pulls rely on the refresh view's own indicator.
				if (!isFirst) {
					showProgressDialog();
					 isFirst = true;
				}
				
			}

			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				mRefreshView.onFooterLoadFinish();
				// Undoes the increment from onFooterLoad, so the next footer pull asks for the
				// same page again: page 3 failing drops back to 2, and the next pull requests 3.
				if (page > 1) {
					page--;
				}
				showToast(message);
			}

		}, page, pagesize,type);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++ ;
		loadDataQdOrderList();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page =  1 ;
		loadDataQdOrderList();
	}

}
