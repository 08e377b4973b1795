/*
 * Shows the user's coupon messages as a paged list with pull-to-refresh. onResume and a header
 * pull reset page to the first page before calling loadData, and a footer pull advances page
 * first. The loadData callback either replaces cItems or appends to it, depending on page, then
 * refreshes the adapter and decides whether further footer loads are offered.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.TicketUnableListAdapter;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.bean.MyTicketBean;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 描述：卷消息
 * 
 */
public class TicketMsgActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id = R.id.ticket_unablelistview)
	private ListView mListView;
	private TextView empty;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	private List<BeanTicket> cItems = new ArrayList<BeanTicket>();
	ListView listView;
	List<Map<String, MyTicketBean>> list;
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_price;
	public TicketUnableListAdapter adapter;
	@InjectView(id = R.id.pullview)
	private AbPullToRefreshView pullview;
	/**
	 * page is the 1-based page to request; it is changed before loadData runs, so the callback
	 * reads it to tell a first-page load from an appended one.
	 */
	private int page = 1;
	private int pagesize = 15;
	/**
	 * Becomes true once the first request starts, so the progress dialog appears only for the
	 * first load of this activity instance, not for later pulls or resumes.
	 */
	private boolean isFirst = false;
	static final int pagebegin = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_msg_ticket);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("券消息");
		init();
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		// The adapter starts with the empty cItems and is later handed whatever list cItems holds,
		// because the first-page response replaces that reference.
		adapter = new TicketUnableListAdapter(TicketMsgActivity.this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to this screen, reloading from the first page.
		page = pagebegin;
		loadData();
	}

	private void loadData() {
		MobileApi4.getInstance().ticketUnableList(
				TicketMsgActivity.this,
				new DataRequestCallBack<List<BeanTicket>>(
						TicketMsgActivity.this) {
					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onSuccess(boolean cache, List<BeanTicket> bean) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						if (bean != null && bean.size() != 0) {
							/***
							 * 是否显示上拉菊花
							 */
							if (bean.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							if (page == pagebegin) {
								// The response list itself becomes cItems, so later pages are
								// appended to it.
								cItems = bean;
								mRefreshView.onHeaderRefreshFinish();
							} else {
								cItems.addAll(bean);
								mRefreshView.onFooterLoadFinish();
							}
							adapter.refresh(cItems);
						} else {
							// Only a footer load reports the end of data; an empty first page
							// leaves the previous list and the empty view as they were.
							if (page != pagebegin) {

								showToast("无更多数据");
								mRefreshView.onFooterLoadFinish();
							}

						}

					}

					@Override
					public void onFailure(String failMsg) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						// A failed footer load undoes the increment from onFooterLoad: if page 3
						// fails, page returns to 2 and the next pull asks for 3 again.
						if (page != pagebegin) {
							page--;
							mRefreshView.onFooterLoadFinish();
						}
						showToast(failMsg);
					}
				}, page, pagesize);
	}

	private void init() {
		listView = (ListView) findViewById(R.id.ticket_unablelistview);
		tv_title = (TextView) findViewById(R.id.price);
		tv_date = (TextView) findViewById(R.id.date);
		tv_price = (TextView) findViewById(R.id.price);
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
