/*
 * Shows a paged list of teams under the title 我的球队, loaded through MobileApi5.qdMyTeam with page
 * size 15. A pull-down refresh reloads page 1 and a pull-up loads the next page. The callback
 * replaces or extends cItems, enables load-more only after a full page, and shows the empty view
 * when page 1 is empty. Tapping a row opens QDPartnerActivity with that team's cnid and name, and
 * the title-bar button opens QDAllActivityNew.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdMyListAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 我的球队
 * 
 */
public class QDMyActivityNew extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id = R.id.ticket_listview)
	private ListView mListView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	@InjectView(id = R.id.tv)
	TextView tv_tip;
	AbPullListView plList;
	boolean loadfirst = true;
	/**
	 * 1-based page number; onFooterLoad increments it before the request, and onFailure rolls it
	 * back.
	 */
	private int page = 1;
	private int pagesize = 15;
	private Button RightBtn;
	public QdMyListAdapter adapter;
	/**
	 * Only the first request shows the progress dialog; later loads rely on the pull view's own
	 * indicators.
	 */
	private boolean isFirst = false;
	private List<BeanQdMember> cItems = new ArrayList<BeanQdMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的球队");
		initTitleRightLayout();
		init();
		loadData();
	}

	/**
	 * 显示TitleRight
	 */
	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("所有球队");
		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(QDMyActivityNew.this, QDAllActivityNew.class);
				startActivity(i);
			}
		});

	}

	/**
	 * The content view is set here, after the title bar has been configured. setEmptyView followed
	 * by GONE keeps the empty view hidden until page 1 comes back empty.
	 */
	private void init() {
		setAbContentView(R.layout.activity_qd_my_new);
		mEmpty = (RelativeLayout) findViewById(R.id.empty);
		mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
		mListView = (ListView) findViewById(R.id.qd_listview);
		plList = (AbPullListView) findViewById(R.id.list);

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		adapter = new QdMyListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		mEmpty.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(QDMyActivityNew.this, QDPartnerActivity.class);
				// position indexes cItems directly, which lines up only while the list has no
				// header rows.
				i.putExtra("cnid", cItems.get(position).getCnId());
				i.putExtra("qdName", cItems.get(position).getName());
				startActivity(i);
			}
		});
	}

	public void loadData() {

		MobileApi5.getInstance().qdMyTeam(this, new DataRequestCallBack<List<BeanQdMember>>(this) {

			// A full page keeps load-more on and a short page turns it off; for example, 15 items
			// enable it and 7 disable it.
			@Override
			public void onSuccess(boolean flag, List<BeanQdMember> list) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				if (null != list && list.size() != 0) {
					if (list.size() < pagesize) {
						mRefreshView.setLoadMoreEnable(false);

					} else {
						mRefreshView.setLoadMoreEnable(true);
					}
					if (page == 1) {
						// Page 1 swaps in the server's list object, so the click handler and later
						// addAll calls work on that new list.
						cItems = list;
						mRefreshView.onHeaderRefreshFinish();
					} else {
						cItems.addAll(list);
						mRefreshView.onFooterLoadFinish();
					}
					adapter.refresh(cItems);

				} else {
					// An empty later page just ends the footer load. An empty page 1 clears the
					// list and shows the "未加入任何球队" empty view.
					if (page != 1) {
						showToast("无更多数据");
						mRefreshView.onFooterLoadFinish();
					} else if (page == 1) {
						cItems.clear();
						adapter.refresh(cItems);
						tv_tip.setText("未加入任何球队");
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
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
				mRefreshView.onHeaderRefreshFinish();
				// Stepping page back means the next pull-up requests the same page again.
				if (page > 1) {
					page -= 1;
					mRefreshView.onFooterLoadFinish();
				}

			}

		}, page, pagesize, "2");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page += 1;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}

}
