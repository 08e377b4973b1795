/*
 * Lists the red packets the user sent, ten per page, in a pull-to-refresh list. Refresh resets
 * page to 1 and load-more increments it before calling loadData. loadData fetches that page, keeps
 * only entries with tradeStatus 1, and either replaces or extends datas. Tapping a row passes the
 * chosen GiftMoney to SendHBDetailActivity through its static gm field before starting it.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.SendHBAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class SendHBListActivity extends MBaseActivity {

	MBaseAdapter adapter;
	List<GiftMoney> datas;

	@InjectView(id = R.id.list)
	AbPullListView list;

	/**
	 * One-based page number sent with each request; it is stepped back when a load-more fails.
	 */
	int page = 1;
	int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list_sendhb);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("发出的红包");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		datas = new ArrayList<GiftMoney>();
		adapter = new SendHBAdapter(this, datas);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getBaseContext(),
						SendHBDetailActivity.class);
				// The check holds only when position is at least the header count, so taps on
				// header views open nothing and data rows are indexed after subtracting the
				// headers.
				if (position - list.getHeaderViewsCount() + 1 > 0) {
					GiftMoney gm = datas.get(position
							- list.getHeaderViewsCount());
					SendHBDetailActivity.gm = gm;
					startActivity(it);
				}
			}
		});

		list.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				page++;
				loadData();
			}
		});
		loadData();

	}

	private void loadData() {
		MobileApi2.getInstance().listSendGiftMoney(this,
				new DataRequestCallBack<List<GiftMoney>>(this) {

					@Override
					public void onSuccess(boolean fromCache,
							List<GiftMoney> gifts) {
						List<GiftMoney> datas_new1 = new ArrayList<GiftMoney>();
						if (gifts == null)
							gifts = datas_new1;
						// Filtering happens after paging, so a page can show fewer than ten rows
						// while more pages remain.
						for (GiftMoney giftMoney : gifts) {
							if (giftMoney.tradeStatus == 1) {
								datas_new1.add(giftMoney);
							}
						}
						list.stopRefresh();
						// End of data is judged from the unfiltered page size: 7 of 10 items stops
						// and disables load-more, while exactly 10 keeps it enabled.
						list.stopLoadMore(gifts.size() < pagesize);
						list.setPullLoadEnable(gifts.size() < pagesize ? false : true);
						// Page 1 replaces datas with the new filtered list, and later pages append
						// to it; the adapter is then refreshed with the result.
						if (page == 1) {
							datas = datas_new1;
						} else {
							datas.addAll(datas_new1);
						}
						adapter.refresh(datas);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String error) {
						// After a failed load-more the page counter is stepped back so the next
						// attempt asks for the same page; page 1 is never lowered.
						showToast(error);
						list.stopRefresh();
						list.stopLoadMore(false);
						if (page > 1) {
							page--;
						}
					}
				}, page, pagesize);
	}

}
