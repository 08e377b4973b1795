/*
 * Lists the user's tickets page by page from MobileApi4.ticketList in a pull-to-refresh list, and
 * lets the user add a ticket by number through a dialog. Every load goes through loadData, which
 * reads the shared page field: onResume, pull-down and a successful add reset it to pagebegin, and
 * pull-up increments it. The callback replaces cItems on the first page and appends to it on later
 * ones, then hands cItems to the adapter. Tapping a row sends that BeanTicket to
 * TicketDetailActivity under RES_KEY, and both history labels open TicketMsgActivity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.TicketListAdapter;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 我的卡券
 */
public class MyTicketActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
	/**
	 * Extra key under which the tapped BeanTicket is sent; the receiving screen has to read it
	 * with this same key.
	 */
	public static final String RES_KEY="TICKETKEY";
	/**
	 * Number of the first page; comparing page with it decides whether a result replaces or
	 * extends the list.
	 */
	static final int pagebegin=1;
	private Button RightBtn;
	private TextView unusedTextView;
	@InjectView(id = R.id.ticket_listview)
	private ListView mListView;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id=R.id.empty)
	private RelativeLayout mEmpty;

	private TextView ticket_history;
	private TextView view_empty_history;

	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_price;

	private int page = 1;
	private int pagesize = 15;

	List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private List<BeanTicket> cItems = new ArrayList<BeanTicket>();
	public TicketListAdapter adapter;
	/**
	 * Set true by the first onStart, so the progress dialog shows only for the first request and
	 * later loads show none.
	 */
	private boolean isFirst = false;

	View headerView = null;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_my_ticket);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("我的卡券");
		initTitleRightLayout();
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		init();
		mListView.setEmptyView(mEmpty);
		adapter = new TicketListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				BeanTicket bticket = new BeanTicket();
				// position indexes straight into cItems; this matches the rows because no header
				// view is added and the adapter is refreshed with this same list.
				bticket = cItems.get(position);
				Bundle mBundle = new Bundle();  
				mBundle.putSerializable(RES_KEY, bticket);  
				Intent intent = new Intent(MyTicketActivity.this,TicketDetailActivity.class);
				intent.putExtras(mBundle);  
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page every time the screen returns, for example after the detail
		// screen.
		page = pagebegin;
		loadData();
	}

	private void init() {
		ticket_history = (TextView) findViewById(R.id.ticket_history);
		view_empty_history = (TextView) findViewById(R.id.view_empty_history);
		view_empty_history.setOnClickListener(this);
		ticket_history.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_date = (TextView) findViewById(R.id.date);
		tv_price = (TextView) findViewById(R.id.price);
	}

	/**
	 * 设置titleBar 右侧添加按钮
	 */
	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("添加");
		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the success callback acts, passing the entered ticket string to addTicket;
				// confirm, cancel and failure do nothing here.
				Dialog.addTicketDialog(MyTicketActivity.this, "", new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
					}

					@Override
					public void cancel() {
					}

				}, new Dialog.DialogSelectreciverListtener() {
					@Override
					public void success(int selectunused, String ticket) {
						addTicket(ticket);
					}

					@Override
					public void failure() {
					}
				});
			}
		});
	}



	/**
	 * 加载数据
	 */
	public void loadData() {
		MobileApi4.getInstance().ticketList(this,
				new DataRequestCallBack<List<BeanTicket>>(this) {
			@Override
			public void onSuccess(boolean flag, List<BeanTicket> list) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// An empty or null result on a later page means the end was reached. On the first
				// page it means the user has no tickets, so the list is cleared and the
				// empty-history label replaces the history label.
				if (list == null || list.size() == 0) {
					if (page!=pagebegin) {
						showToast("无更多数据");
						mRefreshView.onFooterLoadFinish();
					}else if (page==pagebegin) {
						view_empty_history.setVisibility(View.VISIBLE);
						ticket_history.setVisibility(View.GONE);
						cItems.clear();
						adapter.refresh(cItems);
					}
					mRefreshView.setLoadMoreEnable(false);
				}else {
					// A page shorter than pagesize is the last one: 9 items with pagesize 15 turns
					// pull-up off, while exactly 15 leaves it on because another page may exist.
					if (list.size() < pagesize) {
						mRefreshView.setLoadMoreEnable(false);
					}else {
						mRefreshView.setLoadMoreEnable(true);
					}
					if (page==pagebegin) {
						// On the first page the returned list becomes cItems itself, so later
						// pages are appended to that object and the item-click handler reads from
						// it.
						cItems = list;
						mRefreshView.onHeaderRefreshFinish();
					}else{
						cItems.addAll(list);
						mRefreshView.onFooterLoadFinish();
					}
					view_empty_history.setVisibility(View.GONE);
					ticket_history.setVisibility(View.VISIBLE);
					adapter.refresh(cItems);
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
			public void onFailure(String arg0) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// A failed pull-up undoes the increment from onFooterLoad, so the next pull-up
				// asks for the same page again: if page 3 fails, page drops back to 2 and the
				// retry requests 3.
				if (page != pagebegin) {
					page--;
					mRefreshView.onFooterLoadFinish();
				}
				showToast(arg0);
			}
		}, page, pagesize);
	}

	/**
	 * 添加卡券
	 * @param number
	 */
	private void addTicket(String number) {
		MobileApi4.getInstance().addTicket(this,
				new DataRequestCallBack<String>(this) {
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String arg0) {
				showToast(arg0);
			}

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				// Only the reply "0" counts as added. Then the list is reloaded from the first
				// page.
				if ("0".equals(arg1)) {
					showToast("添加成功");
					page = pagebegin;
					loadData();
				}
			}
		}, number);
	}

	/**
	 * 加载更多，回调方法
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page is advanced before loading, so the callback sees a page other than pagebegin and
		// appends instead of replacing.
		page++;
		loadData();
	}

	/**
	 * 下拉刷新，回调方法
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = pagebegin;
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.ticket_history:
			i = new Intent(MyTicketActivity.this, TicketMsgActivity.class);
			startActivity(i);
			break;
		case R.id.view_empty_history:
			i = new Intent(MyTicketActivity.this, TicketMsgActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
