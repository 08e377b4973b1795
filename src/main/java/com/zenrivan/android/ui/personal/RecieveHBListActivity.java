/*
 * Shows the received gift-money list in a pull-to-refresh list, one server page at a time.
 * onCreate binds an adapter to the datas field and runs the first load. Pulling down sets page to
 * 1 and pulling up increments it, and both go through loadData. Its callback replaces or extends
 * datas according to page, and a failed load-more steps page back.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.RecieveHBAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RecieveHBListActivity extends MBaseActivity {

	@InjectView(id = R.id.list)
	AbPullListView list;
	/**
	 * Bound to datas at creation, and given the current list again through refresh after every
	 * response.
	 */
	MBaseAdapter adapter;

	List<GiftMoney> datas;
	int page = 1;
	int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list_receivehb);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("收到的红包");

		datas = new ArrayList<GiftMoney>();
		adapter = new RecieveHBAdapter(this, datas);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getBaseContext(), RecieveHBDetail.class);
                // arg2 counts the pull list's header rows, so the datas index is arg2 minus the
                // header count, and this test skips taps on a header. With one header, position 1
                // maps to index 0. The item reaches the detail screen through the static
                // RecieveHBDetail.gm field.
                if (arg2 - list.getHeaderViewsCount() + 1 > 0) {
                    GiftMoney gm = datas.get(arg2 - list.getHeaderViewsCount());
                    RecieveHBDetail.gm = gm;
                    startActivity(intent);
                }
            }
        });
		
		list.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh requests page 1 and replaces the list, as the first load in onCreate does.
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
		MobileApi2.getInstance().listGiftMoneyReceive(this,
				new DataRequestCallBack<List<GiftMoney>>(this) {

					@Override
					public void onSuccess(boolean isCache,
							List<GiftMoney> gifts) {
						list.stopRefresh();
						// A null reply or one with fewer than 10 items (the same number as
						// pagesize) is treated as the last page, so pulling up is turned off.
						// Exactly 10 keeps it on.
						list.stopLoadMore((gifts == null || gifts.size() < 10));
						list.setPullLoadEnable((gifts != null && gifts.size() >= 10));
						// Page 1 swaps in the response list. Any other page appends to it.
						if (page == 1)
							datas = gifts;
						else if (gifts != null)
							datas.addAll(gifts);
						adapter.refresh(datas);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String error) {
						showToast(error);
						list.stopRefresh();
						list.stopLoadMore(false);
						// Undoes the increment from onLoadMore so the next pull-up asks for the
						// failed page again.
						if (page > 1)
							page--;
					}
				}, page, pagesize);
	}
}
