/*
 * Shows the user's data top-up orders in a pull-to-refresh list fetched ten per page. Resume and
 * header refresh reset page to 1, a footer pull increments it, and loadData sends page and
 * pagesize. The result replaces the list on page 1 and is appended for later pages; fewer than ten
 * rows switches load-more off.
 */
package com.zenrivan.android.ui.other;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MyTrafficOrders;
import com.zenrivan.android.bean.TrafficOrder;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class TracfficOrdersActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	@InjectView(id = R.id.tx_empty)
	private TextView mEmpty;
	@InjectView(id = R.id.order_list)
	private ListView mListView;
	@InjectView(id = R.id.pullview)
	AbPullToRefreshView pullview;
	private MyTrafficOrders mAdapter;
	private List<TrafficOrder> datas = new ArrayList<TrafficOrder>();
	/**
	 * One-based page number sent with each request.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Only the very first request shows the progress dialog; later loads rely on the pull view's
	 * own indicators.
	 */
	private boolean isloadfirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_tracffic_orders);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("订单中心");
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
		mAdapter = new MyTrafficOrders(this, datas);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		mListView.setEnabled(false);
	}

	@Override
	protected void onResume(){
		super.onResume();
		page = 1;
		loadData();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}

	private void loadData() {
		MobileApi2.getInstance().myTrafficOrderList(this,new DataRequestCallBack<List<TrafficOrder>>(this) {

			@Override
			public void onSuccess(boolean fromCache, List<TrafficOrder> obj) {
				removeProgressDialog();
				// The header indicator is stopped for every result, and the footer one only for
				// later pages.
				pullview.onHeaderRefreshFinish();
				if (page == 1) {
					// Page 1 takes the returned list itself, so later pages append into that list.
					datas = obj;
				} else {
					datas.addAll(obj);
					pullview.onFooterLoadFinish();
				}
				mAdapter.refresh(datas);
				// a short page means there is nothing more to load
				if (obj.size() < pagesize) {
					pullview.setLoadMoreEnable(false);
				} else {
					pullview.setLoadMoreEnable(true);
				}
			}

			public void onStart() {
				if (isloadfirst) {
					showProgressDialog();
					isloadfirst = false;
				}
			};

			public void onFailure(String message) {
				// Failure stops the same indicators as success and shows the server's message.
				removeProgressDialog();
				pullview.onHeaderRefreshFinish();
				if (page != 1) {
					pullview.onFooterLoadFinish();
				}
				showToast(message);
			};
		}, page, pagesize);
	}
}
