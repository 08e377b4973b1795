/*
 * Shows a screen with a header of four navigation tiles above a list of items loaded once from
 * MobileApi5.qdMienList. onCreate sets up the title bar, then init wires the header, adapter,
 * empty view and item clicks, and loadData fills cItems, the list the adapter and the click
 * handler both read. Tapping an item opens QDActivityDetailNew with its cnaid, title and image.
 * Two of the tiles send a user who is not logged in to LoginActivity instead of their target
 * screen.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.PLBusinessPartnerListAdapter;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.PLAllActivityNew;
import com.zenrivan.android.ui.ground.PLFindplActivity;
import com.zenrivan.android.ui.ground.PLOrderActivity;
import com.zenrivan.android.ui.ground.PlPersonBallActivity;
import com.zenrivan.android.ui.ground.QDActivityDetailNew;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 约球陪练
 */
public class PLBusinessPartner extends MBaseActivity implements
		View.OnClickListener {

	/**
	 * Bound by id through the InjectView annotation rather than by findViewById in init.
	 */
	@InjectView(id = R.id.qd_listview)
	private ListView mListView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;

	public PLBusinessPartnerListAdapter adapter;
	private LinearLayout plBusiness, plMyTeam, plPersonBall, plMyActive;
	/**
	 * Lets onStart show the progress dialog only on the first request; once set it stays true for
	 * the life of the activity.
	 */
	private boolean isFirst = false;

	/**
	 * Backing list handed to the adapter; the item click handler indexes it as list position minus
	 * one.
	 */
	private List<BeanQdNew> cItems = new ArrayList<BeanQdNew>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pl_business_new);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("约球陪练");
		// init must run before loadData, because the request callbacks use adapter, mRefreshView
		// and mEmpty.
		init();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {

		LayoutInflater inflater = this.getLayoutInflater();
		// Inflated with no parent, so the four tiles are looked up in this header view, not in the
		// activity layout.
		View rvContent = inflater.inflate(R.layout.activity_pl_head_list, null);
		plBusiness = (LinearLayout) rvContent.findViewById(R.id.pl_business);
		plMyTeam = (LinearLayout) rvContent.findViewById(R.id.pl_my_team);
		plPersonBall = (LinearLayout) rvContent
				.findViewById(R.id.pl_person_ball);
		plMyActive = (LinearLayout) rvContent
				.findViewById(R.id.pl_person_appoint);

		plBusiness.setOnClickListener(this);
		plMyTeam.setOnClickListener(this);
		plMyActive.setOnClickListener(this);
		plPersonBall.setOnClickListener(this);

		// With pull-to-refresh and load-more off, the list is filled only by the loadData call in
		// onCreate.
		mRefreshView.setPullRefreshEnable(false); // 刷新
		mRefreshView.setLoadMoreEnable(false); // 加载
		adapter = new PLBusinessPartnerListAdapter(this, cItems);
		// Added before setAdapter, which older Android versions require; it shifts every data row
		// down by one position.
		mListView.addHeaderView(rvContent);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		// Kept hidden until a load returns no items, so it does not show while the first request
		// is running.
		mEmpty.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position 0 is the header view
				if (position < 1) {
					return;
				}
				// For example, position 3 maps to cItems index 2; a cnaid of 0 counts as missing
				// and only shows a toast.
				int cnaid = cItems.get(position - 1).getCnaId();
				if (cnaid != 0) {
					Bundle mBundle = new Bundle();
					Intent intent = new Intent(PLBusinessPartner.this,
							QDActivityDetailNew.class);
					intent.putExtra("cnaid", cnaid);
					intent.putExtra("title", cItems.get(position - 1)
							.getTitle());
					intent.putExtra("image", cItems.get(position - 1).getPic1());
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					showToast("文章id不能为空");
				}

			}
		});
	}

	public void loadData() {
		MobileApi5.getInstance().qdMienList(this,
				new DataRequestCallBack<List<BeanQdNew>>(this) {

					@Override
					public void onSuccess(boolean flag, List<BeanQdNew> mList) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						// A null or empty result clears the list and shows the empty view;
						// otherwise the new items are appended to cItems.
						if (mList == null || mList.size() == 0) {
							cItems.clear();
							adapter.refresh(cItems);
							mEmpty.setVisibility(View.VISIBLE);
						} else {
							cItems.addAll(mList);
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
					public void onFailure(String errMsg) {
						// A failed request leaves the list as it is and only shows the error text.
						removeProgressDialog();
						showToast(errMsg);
					}

				}, "3");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pl_business:
			Intent j = new Intent(this, PLAllActivityNew.class);
			startActivity(j);
			break;

		case R.id.pl_my_team:
			// A current user id equal to NO_USER_ID means no one is logged in, so the login screen
			// opens instead.
			if (Constant.NO_USER_ID.equals(Constant.getUserId())) {
				Intent j3 = new Intent(this, LoginActivity.class);
				startActivity(j3);
			} else {
				Intent j2 = new Intent(this, PLOrderActivity.class);
				startActivity(j2);
			}
			break;

		// This tile and pl_business open their screens without any login check.
		case R.id.pl_person_appoint:
			Intent appoint2 = new Intent(this, PLFindplActivity.class);
			startActivity(appoint2);
			break;

		case R.id.pl_person_ball:
			if (Constant.NO_USER_ID.equals(Constant.getUserId())) {
				Intent j2 = new Intent(this, LoginActivity.class);
				startActivity(j2);
			} else {
				Intent j3 = new Intent(this, PlPersonBallActivity.class);
				startActivity(j3);
			}
			break;
		}
	}

}
