/*
 * Shows a paged list of OneBean orders, with pull-to-refresh, load-more and an empty-text view
 * when the list has no rows. Pages start at 1 here. onResume and header refresh reset to page 1,
 * and footer load increments the page before calling loadData. The progress dialog appears only
 * for the first request made by each instance.
 */
package com.zenrivan.android.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MyOneOrders;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 订单中心
 */
public class OneOrderActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/** 下拉刷新/上拉加载. */
	@InjectView(id = R.id.pullview)
	AbPullToRefreshView pullview;

	@InjectView(id = R.id.order_list)
	private ListView mListView;

	@InjectView(id = R.id.tx_empty)
	private TextView mEmpty;
	/**
	 * Adapter data; replaced on page 1 and appended on later pages.
	 */
	private List<OneBean> datas = new ArrayList<OneBean>();

	private MyOneOrders mAdapter;
	private boolean isloadfirst = true; // 这个逻辑是为了避免两次弹出progressDialog

	private Button mBtnRight;

	// 分页参数
	private int page = 1;
	private int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one_order);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleText("我的订单");
		initLoginBtn();

		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
		mAdapter = new MyOneOrders(this, datas);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
	}

	/**
	 * Replaces whatever sits on the right of the title bar with the view_top_right layout and
	 * keeps a reference to its button.
	 */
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

	/**
	 * Sends only page and pagesize, with no status filter. Fewer than pagesize rows in a reply
	 * turns load-more off.
	 */
	private void loadData() {
		MobileApi2.getInstance().myOrderList(this,
				new DataRequestCallBack<List<OneBean>>(this) {

					@Override
					public void onSuccess(boolean fromCache,
							List<OneBean> t) {
						removeProgressDialog();
						pullview.onHeaderRefreshFinish();
						if (page == 1) {
							datas = t;
						} else {
							datas.addAll(t);
							pullview.onFooterLoadFinish();
						}
						mAdapter.refresh(datas);
						if (t.size() < pagesize) {// 返回结果小于 pagesize 已经取完
							pullview.setLoadMoreEnable(false);
						} else {
							pullview.setLoadMoreEnable(true);
						}

					}

					@Override
					public void onStart() {
						// Later loads of this instance skip the dialog and rely on the pull view's
						// indicators, yet every success and failure still calls
						// removeProgressDialog.
						if (isloadfirst) {
							showProgressDialog();
							isloadfirst = false;
						}
					}

					@Override
					public void onFailure(String strMsg) {
						removeProgressDialog();
						pullview.onHeaderRefreshFinish();
						// Both indicators are closed because either kind of load may have failed.
						// The page rolls back only above 1: a failed page 3 leaves page 2, so the
						// next footer pull retries page 3.
						pullview.onFooterLoadFinish();
						if (page > 1) {
							page--;
						}
						showToast(strMsg);
					}

				}, page, pagesize);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData();

	}

	/**
	 * 重新载入数据
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();

	}

}
