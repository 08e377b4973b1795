/*
 * Shows a paged list of event items titled "赛事活动", fetched through MobileApi5.getHomeDatas in
 * pages of 15. page holds the page to ask for next: onResume and pull-down set it to 1, and
 * pull-up adds one. The callback either replaces cItems (page 1) or appends to it (later pages),
 * turns loading more on or off, and ends the refresh animations. Tapping an item opens
 * QDActivityDetailNew with its id, title and first picture.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdhomeplayingListAdapter;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class QdHomePlayingActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	// 列表
	@InjectView(id = R.id.qd_listview)
	private ListView mListView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	// 列表适配器
	public QdhomeplayingListAdapter adapter;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	// 是否加载过,仅第一次加载时显示进度框
	private boolean isFirst = false;
	private List<BeanQdNew> cItems = new ArrayList<BeanQdNew>();

	private int type = -1;
	private int page = 1;
	private int pagesize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_qd_top_line);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("赛事活动");
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on the first start and on every return to the screen, reloading from the first page.
		page = 1;
		this.loadData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init() {
		initEvents();
	}

	/**
	 * 初始化事件
	 * 
	 */
	private void initEvents() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		adapter = new QdhomeplayingListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		mEmpty.setVisibility(View.GONE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A zero id counts as missing, so the detail screen is not opened and a toast is
				// shown instead.
				int cnaid = cItems.get(position).getCnaId();
				if (cnaid != 0) {
					Bundle mBundle = new Bundle();
					Intent intent = new Intent(QdHomePlayingActivity.this,
							QDActivityDetailNew.class);
					intent.putExtra("cnaid", cnaid);
					intent.putExtra("title", cItems.get(position).getTitle());
					intent.putExtra("image", cItems.get(position).getPic1());
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					showToast("文章id不能为空");
				}
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 */
	public void loadData() {
		MobileApi5.getInstance().getHomeDatas(this,
				new DataRequestCallBack<List<BeanQdNew>>(this) {
					@Override
					public void onSuccess(boolean flag, List<BeanQdNew> list) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						// An empty reply on a later page means the end of the list; on page 1 it
						// clears the list so the empty view can show. In both cases pull-up
						// loading is turned off.
						if (list == null || list.size() == 0) {
							if (page != 1) {
								showToast("无更多数据");
								mRefreshView.onFooterLoadFinish();
							} else if (page == 1) {
								cItems.clear();
								adapter.refresh(cItems);
							}
							mRefreshView.setLoadMoreEnable(false);
						} else {
							// A short page means there is nothing left: with a page size of 15, a
							// reply of 12 items turns loading more off, and exactly 15 turns it
							// on.
							if (list.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							if (page == 1) {
								// Page 1 takes the returned list itself as cItems, so later pages
								// append to that list.
								cItems = list;
								mRefreshView.onHeaderRefreshFinish();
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
						mRefreshView.onHeaderRefreshFinish();
						// A failed pull-up moves page back, so the next pull-up asks for the same
						// page again: if page 3 fails, page goes to 2 and the next pull-up
						// requests 3.
						if (page > 1) {
							page--;
							mRefreshView.onFooterLoadFinish();
						}
						showToast(message);
					}
				}, page, pagesize,  "", "2", "");
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData();
	}

}
