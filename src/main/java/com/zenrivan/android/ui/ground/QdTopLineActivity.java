/*
 * Shows a paged list of articles of one type read from the "type" intent extra: 4 titles the
 * screen "高球头条", 5 "微公益". A missing or -1 type ends the screen before any views are wired. Pages
 * of 15 come from MobileApi5.topLine_list with that type. page is reset to 1 by onResume and
 * pull-down, and raised by pull-up. The callback replaces or extends cItems and toggles loading
 * more, and tapping an item opens QDActivityDetailNew.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdTopLineListAdapter;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class QdTopLineActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	// 列表
	@InjectView(id = R.id.qd_listview)
	private ListView mListView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	// 列表适配器
	public QdTopLineListAdapter adapter;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	// 是否加载过,仅第一次加载时显示进度框
	private boolean isFirst = false;
	private List<BeanQdNew> cItems = new ArrayList<BeanQdNew>();

	/**
	 * -1 is the "not given" value that init treats as a reason to finish.
	 */
	private int type = -1;
	private int page = 1;
	private int pagesize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_qd_top_line);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		this.loadData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init() {
		Intent i = getIntent();
		if (i != null) {
			type = i.getIntExtra("type", -1);
			// Types other than -1, 4 and 5 still wire the list but leave the title text unset.
			if (type == -1) {
				finish();
			} else {
				if (type == 4) {
					mAbTitleBar.setTitleText("高球头条");
				} else if (type == 5) {
					mAbTitleBar.setTitleText("微公益");
				}
				initEvents();
			}
		} else {
			finish();
		}
	}

	/**
	 * 初始化事件
	 * 
	 */
	private void initEvents() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		adapter = new QdTopLineListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		mEmpty.setVisibility(View.GONE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An id of 0 is treated as missing and only shows a toast.
				int cnaid = cItems.get(position).getCnaId();
				if (cnaid != 0) {
					Bundle mBundle = new Bundle();
					Intent intent = new Intent(QdTopLineActivity.this,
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
		MobileApi5.getInstance().topLine_list(this,
				new DataRequestCallBack<List<BeanQdNew>>(this) {
					@Override
					public void onSuccess(boolean flag, List<BeanQdNew> list) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						// An empty reply past page 1 means no more data; on page 1 it clears the
						// list. Either way pull-up loading is turned off.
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
							// Fewer than pagesize items, for example 9 of 15, marks the last page
							// and disables loading more.
							if (list.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							if (page == 1) {
								// The first page replaces cItems with the returned list; later
								// pages are appended to it.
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
						// Both refresh animations are ended, whichever gesture started the
						// request.
						mRefreshView.onFooterLoadFinish();
						// Stepping page back on failure makes the next pull-up retry the same
						// page: a failed page 2 returns to 1, so the next pull-up asks for 2
						// again.
						if (page > 1) {
							page--;
						}
						showToast(message);
					}
				}, page, pagesize, type);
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
