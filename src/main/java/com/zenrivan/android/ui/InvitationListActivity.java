/*
 * Lists the users who registered with this user's invitation code, ten per page, in a pull list.
 * Refresh and load-more adjust the shared page field and call loadData, whose callback replaces
 * the data for page 1 or appends later pages, then refreshes the adapter. A failed load-more steps
 * the page back so the next attempt asks for the same page.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.InvitaionAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Invitation;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 展示通过邀请码注册的用户列表
 */
public class InvitationListActivity extends MBaseActivity {
	@InjectView(id = R.id.list)
	AbPullListView list;

	MBaseAdapter adapter;
	List<Invitation> datas;

	int page = 1;
	int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list_invitation);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("推荐记录");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		datas = new ArrayList<Invitation>();
		adapter = new InvitaionAdapter(this, datas);
		list.setAdapter(adapter);
		list.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh asks for page 1, and onSuccess treats page 1 as a full replacement of
				// the list.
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
			public void onSuccess(boolean isCache, List<Invitation> invitations) {
				list.stopRefresh();
				// A null or short page stops load-more and disables it; only a full page of 10
				// leaves it on.
				list.stopLoadMore(invitations == null || invitations.size() < pagesize);
				list.setPullLoadEnable(invitations != null && invitations.size() >= pagesize);
				if (page == 1) {
					// Page 1 takes the returned list itself as the new data.
					datas = invitations;
				} else if (invitations != null) {
					datas.addAll(invitations);
				}
				adapter.refresh(datas);
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
				list.stopRefresh();
				list.stopLoadMore(false);
				// For example, if page 3 fails the field returns to 2, and the next load-more asks
				// for page 3 again.
				if (page > 1) {
					page--;
				}
			}
		}, page, pagesize);
	}
}
