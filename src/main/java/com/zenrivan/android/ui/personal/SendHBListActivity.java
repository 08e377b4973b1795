/*
 * Lists the envelopes the user has sent, with pull-to-refresh and load-more paging of 10 per page.
 * Each response keeps only entries whose tradeStatus is 1. Page 1 replaces the shown list and
 * later pages append to it. Tapping a row hands the GiftMoney to SendHBDetailActivity through its
 * static gm field before starting it.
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
import com.zenrivan.android.adapter.SendHBAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 发出红包列表
 *
 */
public class SendHBListActivity extends MBaseActivity{
	
	MBaseAdapter adapter;
	@InjectView(id=R.id.list)
	AbPullListView list;
	List<GiftMoney> datas;
	int page = 1;
	int pagesize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list_sendhb);
		
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("发出的红包");
		datas = new ArrayList<GiftMoney>();
		adapter = new SendHBAdapter(this, datas);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getBaseContext(),SendHBDetailActivity.class);
				// Header rows shift positions, so the data index is position minus the header
				// count; rows before the data are ignored.
				if(position - list.getHeaderViewsCount() +1 > 0){
					GiftMoney gm = datas.get(position - list.getHeaderViewsCount());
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
	
	private void loadData(){
		MobileApi2.getInstance().listSendGiftMoney(SendHBListActivity.this, new DataRequestCallBack<List<GiftMoney>>(this) {
			
			@Override
			public void onSuccess(boolean isCache, List<GiftMoney> response) {
				// 只保留交易成功的红包
				List<GiftMoney> temp = new ArrayList<GiftMoney>();
				if(response == null)
					response = temp;
				for(GiftMoney giftMoney:response){
					if(giftMoney.tradeStatus == 1)
						temp.add(giftMoney);
				}
				list.stopRefresh();
				// End of data is judged on the unfiltered response size, so a full page of 10
				// still allows loading more even if filtering removed some entries.
				list.stopLoadMore(response.size()<pagesize);
				list.setPullLoadEnable(!(response.size()<pagesize ));
				if(page == 1){
					// Page 1 swaps in a new list, which also drops anything appended by earlier
					// load-more calls.
					datas = temp;
				}else{
					datas.addAll(temp);
				}
				adapter.refresh(datas);
			}
			
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(String message) {
				showToast(message);
				list.stopRefresh();
				list.stopLoadMore(false);
				// Rolls back the increment made by onLoadMore, so the next load-more asks for the
				// same page again.
				if(page > 1){
					page--;
				}
			}
		}, page,pagesize);
	}

}
