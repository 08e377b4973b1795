package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdOrderListAdapter;
import com.zenrivan.android.bean.BeanQdOrder;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 球道我的活动：合作号订单，类型"2"
 */
public class QDOrderActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	AbPullToRefreshView mRefreshView;
	private ListView mListView;
	private RelativeLayout mEmpty;
	private int page = 1;
	private int pagesize = 15;
	private String type = "2";
	private boolean isFirst = false;
	private List<BeanQdOrder> cItems = new ArrayList<BeanQdOrder>();
	private QdOrderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的活动");
		setAbContentView(R.layout.activity_qd_order);
		mEmpty = (RelativeLayout) findViewById(R.id.empty);
		mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		mListView = (ListView) findViewById(R.id.qd_listview);
		adapter = new QdOrderListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		mEmpty.setVisibility(View.GONE);
		loadData();
	}

	public void loadData() {
		MobileApi5.getInstance().qdOrder(this, new DataRequestCallBack<List<BeanQdOrder>>(this) {

			@Override
			public void onSuccess(boolean state, List<BeanQdOrder> list) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				if (list == null || list.size() == 0) {
					if (page != 1) {
						showToast("无更多数据");
					} else {
						cItems.clear();
						adapter.refresh(cItems);
						mEmpty.setVisibility(View.VISIBLE);
					}
					mRefreshView.setLoadMoreEnable(false);
				} else {
					mRefreshView.setLoadMoreEnable(list.size() >= pagesize);
					if (page == 1) {
						cItems = list;
					} else {
						cItems.addAll(list);
						mRefreshView.onFooterLoadFinish();
					}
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
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
			}
		}, page, pagesize, type);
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
