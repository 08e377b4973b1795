/*
 * Lists a partner merchant's balance records with pull-to-refresh. loadData asks MobileApi6 for
 * PartnerDetailBean items and, on success, copies them into cItems, the list the adapter was built
 * over, then tells the adapter to refresh. An empty result shows the empty view instead. Loads run
 * from onCreate, from each onResume and from a pull on the header, and every callback ends the
 * header refresh.
 */
package com.zenrivan.android.ui.facepay;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MerchantsPurseDetailListAdapter;
import com.zenrivan.android.bean.PartnerDetailBean;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 合作商家版---钱包明细
 *
 */
public class MerchantsPurseDetailActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener {
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	private ListView		mListView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	public MerchantsPurseDetailListAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<PartnerDetailBean> cItems = new ArrayList<PartnerDetailBean>();
	/**
	 * Guards the progress dialog so only the first request of this activity shows it; later loads
	 * from resume or pull rely on the refresh header instead.
	 */
	private boolean isFirst=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_merchants_purse_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("余额明细");
		loadData();
		init();
	}


	private void init() {
		System.out.println("lalalinit");
		mListView = (ListView) findViewById(R.id.listview);
		mRefreshView.setOnHeaderRefreshListener(this);
		// Turning off footer loading together with setLoadMoreEnable(false) means the list is
		// always loaded whole, with no paging.
		mRefreshView.setOnFooterLoadListener(null);
		adapter = new MerchantsPurseDetailListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		// Hidden right after being registered so it does not show before the first response
		// arrives; the success callback decides when it appears.
		mEmpty.setVisibility(View.GONE);
		mRefreshView.setLoadMoreEnable(false);
	}
	/*
	 * 加载数据
	 */
	public void loadData() {
		MobileApi6.getInstance().getPartnerDetail(this,
				new DataRequestCallBack<List<PartnerDetailBean>>(this) {
					@Override
					public void onSuccess(boolean success,
							List<PartnerDetailBean> list) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						// On a null or empty list, the old cItems stay in the adapter; only the
						// toast and the empty view signal that nothing came back.
						if (list != null && list.size() != 0) {
							mEmpty.setVisibility(View.GONE);
							cItems.clear();
							cItems.addAll(list);
							adapter.refresh(cItems);
						} else {
							showToast("暂无数据");
							mEmpty.setVisibility(View.VISIBLE);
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
						mRefreshView.onHeaderRefreshFinish();
						showToast(message);
					}

				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Because loadData also runs here, the first resume after onCreate sends a second request.
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadData();
	}

}
