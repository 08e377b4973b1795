/*
 * Shows a paged list of sale records fetched through MobileApi2.getgbRecords inside a
 * pull-to-refresh view. The fields page and pagesize are shared between the request and its
 * callback: onResume and a header pull reset page to 1, and a footer pull increments it before
 * calling loadData. When the callback gets rows for page 1 it replaces the list, and for later
 * pages it appends them. Load-more is switched on only when a full page arrives, and a failed
 * later page rolls page back.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.RecordsSaleListGbAdapter;
import com.zenrivan.android.bean.SaleRecord;
import com.zenrivan.android.bean.SaleRecordDatas;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 消费记录列表  (新版)
 */
public class RecordsSaleActivityNewGb extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Backing list given to the adapter; a first-page success replaces it with the response list,
	 * and later pages append to it.
	 */
	private List<SaleRecord> cItems = new ArrayList<SaleRecord>();

	public RecordsSaleListGbAdapter adapter;

	/**
	 * Page number sent with each request, starting at 1; the callback treats page 1 as replace and
	 * any other value as append.
	 */
	private int page = 1;
	/**
	 * Rows requested per page, and also the full-page threshold: a response with fewer rows turns
	 * load-more off.
	 */
	private int pagesize = 15;

	private ListView mListView;

	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	/**
	 * Limits the progress dialog to the first request's onStart; later loads show only the refresh
	 * view's own indicators.
	 */
	private boolean isFirst = false;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_merchants_purse_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("G币账单");

		loadData();
		init();
	}

	/**
	 * 初始化界面
	 */

	private void init() {
		System.out.println("lalalinit");
		mListView  = (ListView) findViewById(R.id.listview);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		adapter = new RecordsSaleListGbAdapter(RecordsSaleActivityNewGb.this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		// Kept hidden until a first-page response comes back with no rows.
		mEmpty.setVisibility(View.GONE);
        mRefreshView.setLoadMoreEnable(false);
	}

	public void loadData() {
		MobileApi2.getInstance().getgbRecords(RecordsSaleActivityNewGb.this, new DataRequestCallBack<SaleRecordDatas>(RecordsSaleActivityNewGb.this) {
			@Override
			public void onSuccess(boolean isDBCache, SaleRecordDatas records) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// With pagesize 15, a 15-row response enables load-more, while a 7-row response
				// marks the last page and disables it.
				if (records.getData() != null&&records.getData().size()!=0) {
                    if (records.getData().size() < pagesize) {
                        mRefreshView.setLoadMoreEnable(false);
                    } else {
                        mRefreshView.setLoadMoreEnable(true);
                    }
					if (page == 1) {
						cItems = records.getData();
						mRefreshView.onHeaderRefreshFinish();
					} else {
						cItems.addAll(records.getData());
						mRefreshView.onFooterLoadFinish();
					}
					adapter.refresh(cItems);
				}else {
					// An empty later page means the end was passed, so a "no more data" toast is
					// shown; an empty first page clears the list and shows the empty view.
					if (page !=1) {
						showToast("无更多数据");
						mRefreshView.onFooterLoadFinish();
					}else if(page==1){
                        cItems.clear();
                        adapter.refresh(cItems);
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
			public void onFailure(String strMsg) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// Undoes the increment made in onFooterLoad, so if page 3 fails, page goes back to
				// 2 and the next pull-up asks for 3 again.
				if (page != 1) {
					page--;
					mRefreshView.onFooterLoadFinish();
				}
				showToast(strMsg);

			}
		}, page, pagesize);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, reloading from the first page.
        page = 1;
        loadData();
    }

    @Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances before loading; onSuccess appends the new rows, and onFailure reverts this
		// step.
		page++;
		loadData();
	}

}
