/*
 * Shows a paged list of a teacher's students for the id passed in the "did" extra, with
 * pull-to-refresh and load-more. onCreate builds the views in init and then loads page 1. Header
 * refresh resets page to 1 and footer load increments it. loadData sends d_id, type, page and
 * pagesize, and merges the result into datas, which the adapter is refreshed with.
 */
package com.zenrivan.android.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CourseMyStudentAdapter;
import com.zenrivan.android.bean.BeanCourseTable;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyStudentActivity extends MBaseActivity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView pullRefreshView;
	private ListView mListView;
	private int page = 1;
	private int pagesize = 15;
	private boolean isFirst = false;
	/**
	 * Constant sent with every student-list request; nothing in this class changes it.
	 */
	private int type = 2;
	private TextView mempty;
	private List<BeanCourseTable> datas = new ArrayList<BeanCourseTable>();
	private CourseMyStudentAdapter mAdapter = null;
	private int d_id;
	protected boolean isVisible;
	private boolean isPrepared;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_my_student);
		this.mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		System.out.println("student");
		mAbTitleBar.setTitleText("我的学员");
		init();
		isPrepared = true;
		loadData();
	}

	private void init() {
		// The "did" extra must be a decimal integer string, because it is parsed with
		// Integer.parseInt.
		String data = getIntent().getExtras().getString("did");
		d_id = Integer.parseInt(data);
		System.out.println(d_id);
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pullview);
		mListView = (ListView) findViewById(R.id.list);
		mempty = (TextView) findViewById(R.id.empty);
		mAdapter = new CourseMyStudentAdapter(this, datas, R.layout.item_my_student);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(mempty);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
	}

	public void loadData() {
		MobileApi4.getInstance().myTeachList(MyStudentActivity.this,
				new DataRequestCallBack<List<BeanCourseTable>>(this) {

					@Override
					public void onSuccess(boolean arg0,
							List<BeanCourseTable> list) {
						removeProgressDialog();
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						// Only an empty first page takes this branch. An empty or null later page
						// falls through to the else branch, where nothing is appended and
						// load-more is turned off.
						if ((list == null || list.size() == 0) && page == 1) {
							if (page != 1) {
								showToast("无更多数据");
							}
							pullRefreshView.setLoadMoreEnable(false);
							pullRefreshView.setPullRefreshEnable(true);
							datas.clear();
							mAdapter.refresh(datas);
						} else {
							if (page == 1) {
								// Page 1 replaces datas with the server list. Later pages append.
								datas = list;
								pullRefreshView.setPullRefreshEnable(true);
							} else {
								if (list != null) {
									datas.addAll(list);
								}
								pullRefreshView.setPullRefreshEnable(true);
							}
							// With pagesize 15, a page of 15 keeps load-more enabled, while 14 or
							// fewer, or a null list, marks the end.
							if (list == null || list.size() < pagesize) {
								pullRefreshView.setLoadMoreEnable(false);
							} else {
								pullRefreshView.setLoadMoreEnable(true);
							}
							mAdapter.refresh(datas);
						}
					}

					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					};

					@Override
					public void onFailure(String arg0) {
						// Undoing the increment from onFooterLoad lets the next pull ask for the
						// same page again. For example, a failed page 3 resets page to 2, and the
						// next footer load requests 3 again.
						if (page > 1) {
							page--;
						}
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						removeProgressDialog();
						showToast(arg0);

					}
				}, d_id, type, page, pagesize);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		++page;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
