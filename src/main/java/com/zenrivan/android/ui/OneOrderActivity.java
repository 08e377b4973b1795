/*
 * Lists the user's event orders, ten per page, with pull-to-refresh. onResume and the header pull
 * reload page 1, the footer pull asks for the next page, and all three go through loadData. Its
 * callback replaces the list for page 1 or appends for later pages, then refreshes the MyOneOrders
 * adapter and sets whether more can be loaded.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MyOneOrders;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OneOrderActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private Button mBtnRight;
	@InjectView(id = R.id.order_list)
	private ListView mListView;
	@InjectView(id = R.id.tx_empty)
	private TextView mEmpty;
	@InjectView(id = R.id.pullview)
	AbPullToRefreshView pullview;
	
	private MyOneOrders mAdapter;
	private List<OneBean> datas = new ArrayList<OneBean>();
	/**
	 * Only the first request after creation shows the progress dialog; later pulls use the pull
	 * view's own indicators.
	 */
	private boolean isloadfirst = true;
	private int page = 1;
	private int pagesize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one_order);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("我的订单");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initLoginBtn();
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
		mAdapter = new MyOneOrders(this, datas);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
	}

	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		loadData();
	}

	private void loadData(){
		// The callback reads the page field as it stands when the reply arrives, so replacing
		// versus appending follows the latest page value.
		MobileApi2.getInstance().myOrderList(this, new DataRequestCallBack<List<OneBean>>(this){
			@Override
			public void onSuccess(boolean fromCache, List<OneBean> list) {
				removeProgressDialog();
				pullview.onHeaderRefreshFinish();
				if (page == 1) {
					datas = list;
				}else {
					datas.addAll(list);
					pullview.onFooterLoadFinish();
				}
				mAdapter.refresh(datas);
				// Fewer than pagesize orders ends paging: a page of 4 turns footer loading off,
				// while a full page of 10 leaves it on.
				if (list.size()<pagesize) {
					pullview.setLoadMoreEnable(false);
				}else {
					pullview.setLoadMoreEnable(true);
				}
			}
			
			@Override
			public void onStart() {
				if (isloadfirst) {
					showProgressDialog();
					isloadfirst = false;
				}
			}
			
			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				pullview.onHeaderRefreshFinish();
				// A failed footer load undoes its increment, so a failure on page 2 returns the
				// counter to 1 and the next pull asks for page 2 again; a failed page 1 leaves the
				// counter alone.
				if (page > 1) {
					page--;
					pullview.onFooterLoadFinish();
				}
				showToast(message);
			}
		}, page, pagesize);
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
}
