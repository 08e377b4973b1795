/*
 * Lists the user's purchased course orders in pages, with pull-to-refresh and load-more. Header
 * refresh resets page to 1 and footer load increments it, and both call loadData. Its callback
 * replaces the list on page 1, appends on later pages, and enables load-more only when a full page
 * arrived. Tapping an order opens BookCourseActivity with it, while back navigation depends on the
 * user's type and the did and member extras read in init.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.PurchasedAdapter;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购买课程
 */
public class CoursePurchasedActivity extends MBaseActivity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private ListView mListView;
	private TextView mempty;

	private AbPullToRefreshView pullRefreshView;
	/**
	 * Current page, starting at 1. The refresh and load-more handlers move it, and a failure steps
	 * it back.
	 */
	private int page = 1;
	private int pagesize = 15;
	/**
	 * Records whether a request has started, so the progress dialog shows only for the first load.
	 */
	private boolean isFirst = false;
	private List<CourseOrderDetail> datas = new ArrayList<CourseOrderDetail>();
	private PurchasedAdapter mAdapter = null;
	/**
	 * Coach id from the did extra. When it is empty or absent, back from a coach account goes to
	 * TeacherCenterActivity.
	 */
	private String d_id = "";
	/**
	 * Value of the member extra, 0 when absent; toBack compares it with 22.
	 */
	private int FLAG = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.fragment_my_course);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("课程预约");
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toBack();
			}
		});
		init();
		loadData();
	}

	private void init() {

		Intent in = this.getIntent();
		if (in != null) {
			d_id = in.getStringExtra("did");
			FLAG = in.getIntExtra("member", 0);
		}

		pullRefreshView = (AbPullToRefreshView) this.findViewById(R.id.pullview);
		mListView = (ListView) this.findViewById(R.id.list);
		mempty = (TextView) this.findViewById(R.id.empty);
		mAdapter = new PurchasedAdapter(this, datas, R.layout.item_purchase);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The empty TextView is shown whenever the adapter has no rows.
		mListView.setEmptyView(mempty);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);

	}

	public void loadData() {
		MobileApi4.getInstance().listCourseOrder(this,
				new DataRequestCallBack<List<CourseOrderDetail>>(this) {

					@Override
					public void onSuccess(boolean success,
							List<CourseOrderDetail> list) {
						// Both finish calls run on every response, so whichever gesture started
						// the load stops its indicator.
						removeProgressDialog();
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						// an empty result only resets the list on the first page
						if ((list == null || list.size() == 0) && page == 1) {
							if (page == 1) {
								showToast("暂无数据");
							} else {
								showToast("无更多数据");
							}
							pullRefreshView.setLoadMoreEnable(false);
							pullRefreshView.setPullRefreshEnable(true);
							// Clears the list and redraws; load-more stays off until a later
							// response turns it on.
							datas.clear();
							mAdapter.refresh(datas);
							return;
						}

						if (page == 1) {
							// Page 1 takes the response list as datas, and later pages add to it.
							datas = list;
							pullRefreshView.setPullRefreshEnable(true);
						} else {
							if (list != null) {
								datas.addAll(list);
							}
							pullRefreshView.setPullRefreshEnable(true);
						}

						// Load-more stays on only after a full page, e.g. 15 items keep it on and
						// 9 turn it off.
						pullRefreshView
								.setLoadMoreEnable(list == null
										|| list.size() < pagesize ? false
										: true);
						mAdapter.refresh(datas);

					}

					@Override
					public void onStart() {
						if (isFirst != true) {
							showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onFailure(String message) {
						// Undoes onFooterLoad's increment so the next load-more asks for the same
						// page, e.g. a failed page 3 leaves page at 2.
						if (page > 1) {
							page--;
						}
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						removeProgressDialog();
						showToast(message);
					}
				}, page, pagesize, 1);
	}

	@Override
	public void onBackPressed() {
		toBack();
	}

	private void toBack() {
		Intent intent = new Intent();
		// MApplication.user must be set, as its mtype is read directly. Coach accounts without a
		// did go to TeacherCenterActivity with the activities above it cleared, and with a did
		// they just finish. Other users finish when FLAG is 22 and otherwise go to
		// MemberTeacherItemActivity.
		if ("教练".equals(MApplication.user.mtype)) {
			if (d_id == null || d_id.equals("")) {
				intent.setClass(CoursePurchasedActivity.this,
						TeacherCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				finish();
			}
		} else {
			if (FLAG ==22) {
				finish();
			} else {
				intent.setClass(CoursePurchasedActivity.this,
						MemberTeacherItemActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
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
		CourseOrderDetail cod = datas.get(position);
		if (cod != null) {
			Intent intent = new Intent();
			intent.setClass(CoursePurchasedActivity.this,
					BookCourseActivity.class);
			intent.putExtra(BookCourseActivity.INTENT_ID, cod);
			// The order goes under INTENT_ID and -1 under INTENT_KEY for BookCourseActivity.
			intent.putExtra(BookCourseActivity.INTENT_KEY, -1);
			startActivity(intent);
		}
	}
}
