/*
 * Lists the appointment orders the user has received, fifteen per page, in a pull-to-refresh list.
 * onResume and pull-to-refresh reset page to 1 and load-more increments it, and all of them call
 * loadData, which replaces the list for page 1 and appends for later pages. A page shorter than
 * pagesize turns load-more off, an empty result shows the tips view, and a failed later page rolls
 * the page counter back.
 */
package com.zenrivan.android.ui.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AppointmentServerRecivedAdapter;
import com.zenrivan.android.bean.AppointmentRecivedOrderBean;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class AppointmentRecivedServer extends MBaseActivity {
	private LinearLayout ll_tips;
	private ZrcListView mRefeshView;
	private AppointmentServerRecivedAdapter mAdapter;
	private int page = 1, pagesize = 15;
	/**
	 * Set on the first request so the blocking progress dialog appears only once; later loads rely
	 * on the list's own header and footer indicators.
	 */
	private boolean isFirst = false;
	private List<AppointmentRecivedOrderBean> cItems = new ArrayList<AppointmentRecivedOrderBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_appointment_recived_server);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我接到的订单");
		init();
		initListVIewEnvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume from page 1, so returning to the screen
		// refreshes the list.
		page = 1;
		loadData();
	}

	private void loadData() {
		MobileApi7.getInstance().getReceiveOrder(this, new DataRequestCallBack<List<AppointmentRecivedOrderBean>>(this) {
					@Override
					public void onSuccess(boolean isRefresh, List<AppointmentRecivedOrderBean> list) {
						removeProgressDialog();
						mRefeshView.startLoadMore();
						mRefeshView.setRefreshSuccess();
						mRefeshView.setLoadMoreSuccess();
						// A null or empty result shows the tips view and turns off load-more but
						// leaves cItems and the adapter untouched, so an empty later page keeps
						// the rows already shown.
						if (list == null || list.size() == 0) {
							ll_tips.setVisibility(View.VISIBLE);
							mRefeshView.stopLoadMore();
						} else {
							ll_tips.setVisibility(View.GONE);
							mRefeshView.startLoadMore();
							if (list.size() < pagesize) {
								mRefeshView.stopLoadMore();
							} else {
								mRefeshView.startLoadMore();
							}
							if (page == 1) {
								// Page 1 takes the returned list itself as cItems, so later pages
								// are appended into that same list object.
								cItems = list;
							} else {
								cItems.addAll(list);
							}
							mAdapter.refresh(cItems);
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
					public void onFailure(String failMsg) {
						removeProgressDialog();
						mRefeshView.setRefreshSuccess();
						mRefeshView.setLoadMoreSuccess();
						// Undoes the increment from onLoadMore so the same page is requested
						// again, e.g. a failed page 3 sets page back to 2 and the next load-more
						// asks for 3 again.
						if (page > 1) {
							page--;
						}
						showToast(failMsg);
					}
				}, page, pagesize);
	}

	private void initListVIewEnvents() {
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mRefeshView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mRefeshView.setFootable(footer);
		// 下拉刷新事件回调
		mRefeshView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});

		// 加载更多事件回调
		mRefeshView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onLoadMore();
			}
		});
		// The adapter starts with the empty cItems; rows appear once loadData calls refresh.
		mAdapter = new AppointmentServerRecivedAdapter(this, cItems);
		mRefeshView.setAdapter(mAdapter);
		mRefeshView.startLoadMore();// 开始加载更多
	}

	private void init() {
		mRefeshView = (ZrcListView) findViewById(R.id.listview);
		ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
	}

	public void onRefresh() {
		page = 1;
		loadData();
	}

	public void onLoadMore() {
		page++;
		loadData();
	}
}
