/*
 * Shows a paged list of Invitation records fetched from MobileApi2. onCreate wires the pull list
 * to a shared adapter and loads page 1. Refresh resets page to 1 and load-more increments it, and
 * both call loadData, whose callback replaces or extends datas and re-enables load-more only after
 * a full page.
 */
package com.zenrivan.android.ui.other;

import android.os.Bundle;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.InvitaionAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Invitation;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 推荐记录
 */
public class InvitationListActivity extends MBaseActivity {
	@InjectView(id=R.id.list)
	AbPullListView list;

	List<Invitation> datas;

	MBaseAdapter adapter;

	/**
	 * The first load and a refresh use page 1, and only page 1 replaces the list.
	 */
	int page = 1;

	int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list_invitation);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("推荐记录");
		
		datas = new ArrayList<Invitation>();
		
		adapter = new InvitaionAdapter(this, datas);
		
		list.setAdapter(adapter);
		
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
		MobileApi2.getInstance().listInvitationCodeRegisterUser(this, new DataRequestCallBack<List<Invitation>>(this) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean arg0, List<Invitation> arg1) {
				list.stopRefresh();
				// With pagesize 10, a page of 10 items keeps load-more enabled, while 7 items or a
				// null list ends paging.
				list.stopLoadMore(arg1 == null || arg1.size() < pagesize);
				list.setPullLoadEnable(arg1 != null && arg1.size() >= pagesize);
				
				if(page == 1){
					// Page 1 takes the returned list as datas itself rather than copying into it.
					datas = arg1;
				}else{
					datas.addAll(arg1);
				}
				adapter.refresh(datas);
			}

			@Override
			public void onFailure(String arg0) {
				showToast(arg0);
				list.stopRefresh();
				list.stopLoadMore(false);
				// Undoes the load-more increment so the next attempt requests the same page again.
				if(page > 1){
					page--;
				}
			}
		}, page, pagesize);
	
		
	}
	
	
}
