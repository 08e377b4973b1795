/*
 * Lists identities the user can obtain in a pull-to-refresh list loaded from
 * MobileApi5.getIdentityDatas at 15 per page. Taps are routed by login state and by each item's
 * openApplication and objectStatue. The page field is shared: onResume and refresh reset it to
 * pagebegin, and load-more increments it. The value passed into loadData, captured by its
 * callback, decides whether results replace or extend cItems. ll_tips is hidden before each
 * request and shown only when a reply is empty.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.IdentityListAdapter;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdentityForActivity extends MBaseActivity {
	/**
	 * 首次获取的页数
	 */
	static final int pagebegin = 1;

	private RelativeLayout ll_tips;

	private ZrcListView mRefeshView;

	public IdentityListAdapter mAdapter;

	public static final String RES_KEY = "TICKETKEY";

	private int page=1;

	List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	/**
	 * The adapter's backing rows. Page 1 replaces this reference with the returned list, and later
	 * pages append to it.
	 */
	private List<IdentityForBean> cItems = new ArrayList<IdentityForBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_for);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("获取尊贵身份 专享特种权益");
		mAbTitleBar.setTitleTextSize(20);
		init();
		initEnvents();
		mRefeshView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// Both the login flag and a non-null user are required. Otherwise the tap opens
				// LoginActivity instead of acting on the item.
				if(MApplication.islogin&&MApplication.user!=null){
					IdentityForBean bean = (IdentityForBean) parent.getItemAtPosition(position);
					if(bean!=null){
						// Routing rule: openApplication 0 with objectStatue "0" opens
						// IdentityDetailActivity, and openApplication 1 with objectStatue "1",
						// "2", "4" or "5" opens IdentityGetActivity. Every other combination does
						// nothing.
						if(bean.openApplication==0){
							if(bean.objectStatue.equals("0")){
								Intent intent = new Intent(IdentityForActivity.this, IdentityDetailActivity.class);
								intent.putExtra("bean", bean);
								startActivity(intent);
							}else	if(bean.objectStatue.equals("1")||bean.objectStatue.equals("2")||bean.objectStatue.equals("3")){
								
							}else	if(bean.objectStatue.equals("4")){
								
							}
						}else if(bean.openApplication==1){
							if(bean.objectStatue.equals("2")||bean.objectStatue.equals("4")||bean.objectStatue.equals("1")||bean.objectStatue.equals("5")){
								Intent intent=new Intent(IdentityForActivity.this,IdentityGetActivity.class);
								intent.putExtra("bean",bean);
								startActivity(intent);
							}
							
						}else{
						}
					}
				}else{
					Intent intent=new Intent(IdentityForActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}

	private void initEnvents() {
		// 设置下拉刷新的样式（旋转箭头）
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mRefeshView.setHeadable(header);

		// 设置加载更多的样式（旋转箭头）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mRefeshView.setFootable(footer);

		// 下拉刷新事件回调
		mRefeshView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});

		// 加载更多事件回调
		mRefeshView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onLoadMore();
			}
		});

		mAdapter = new IdentityListAdapter(IdentityForActivity.this, cItems);
		mRefeshView.setAdapter(mAdapter);
		mRefeshView.startLoadMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = pagebegin;
		loadData(page);
	}

	private void init() {
		mRefeshView = (ZrcListView) findViewById(R.id.activities_list);
		ll_tips = (RelativeLayout) findViewById(R.id.ll_tips);
	}

	public void loadData(final int page) {
		// Hidden first, so a tip shown by an earlier empty reply does not stay over newly loaded
		// rows.
		ll_tips.setVisibility(View.GONE);
		MobileApi5.getInstance().getIdentityDatas(IdentityForActivity.this,new DataRequestCallBack<List<IdentityForBean>>(IdentityForActivity.this){
							@Override
							public void onSuccess(boolean arg0, List<IdentityForBean> zh) {
								mRefeshView.setRefreshSuccess();
								mRefeshView.setLoadMoreSuccess();
								// An empty or null reply leaves cItems untouched but still shows
								// the tip, even when it answers a later page after earlier pages
								// filled the list.
								if (zh == null || zh.size() == 0) {
									ll_tips.setVisibility(View.VISIBLE);
									mRefeshView.stopLoadMore();
								} else {
									mRefeshView.startLoadMore();

									// 15 matches the page size sent with the request. For example,
									// 15 rows keep load-more enabled, while 7 rows mark the last
									// page.
									if (zh.size() < 15) {
										mRefeshView.stopLoadMore();
									} else {
										mRefeshView.startLoadMore();
									}
									// This page is the method parameter captured when the request
									// was made, not the field, so a later change to the field does
									// not affect this decision.
									if (page == 1) {
										cItems = zh;
									} else {
										cItems.addAll(zh);
									}
									mAdapter.refresh(cItems);

								}
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onFailure(String message) {
								// On failure, load-more is stopped and the refresh header shows
								// "加载失败". The page field keeps any value load-more already
								// incremented it to.
								mRefeshView.stopLoadMore();
								mRefeshView.setLoadMoreSuccess();
								mRefeshView.setRefreshFail("加载失败");
								showToast(message);
							}
						}, page, 15,"");
	}
	
	public void onRefresh() {
		page = pagebegin;
		loadData(page);
	}

	public void onLoadMore() {
		page++;
		loadData(page);
	}
}
