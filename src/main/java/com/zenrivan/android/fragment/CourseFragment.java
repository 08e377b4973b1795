/*
 * Lists the course records of one course order under a header showing completed and remaining
 * hours. The order arrives as a serializable argument under BookCourseActivity.INTENT_ID, and its
 * id is sent with each MobileApi4 request. Pages of 15 are fetched from page 1 on every resume and
 * on pull-down, and from the next page on pull-up or onLoadMore. The callback merges the rows into
 * the adapter and turns pull-up loading on or off.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CourseRecordAdapter;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.bean.CourseRecord;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.ab.view.MyToast;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class CourseFragment extends BaseFragment implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private View mView;
	private Context mActivity;
	private View mHeadView = null;

	private TextView tvFinashCourse;
	private TextView tvRemainCourse;
	private TextView mEmpty;

	private ListView mListView;
	AbPullToRefreshView pullRefreshView;

	CourseRecordAdapter mAdapter;
	private CourseOrderDetail mCm = null;
	private List<CourseRecord> datas = new ArrayList<CourseRecord>();

	private int page = 1;
	private int pagesize = 15;

	public static final BaseFragment newInstance() {
		BaseFragment fragment = new CourseFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// Arguments must carry the order before the fragment is shown; initViews and loadData read
		// mCm without a null check.
		mCm = (CourseOrderDetail) getArguments().getSerializable(BookCourseActivity.INTENT_ID);

		if (mView != null) {// 复用已创建的视图，先从原父布局移除
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			return mView;
		}
		mView = inflater.inflate(R.layout.fragment_course_layout, null);
		initViews();
		return mView;
	}

	private void initViews() {
		mListView = (ListView) mView.findViewById(R.id.listview);
		mEmpty = (TextView) mView.findViewById(R.id.empty);
		pullRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);

		mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.head_course, null);
		tvFinashCourse = (TextView) mHeadView.findViewById(R.id.tv_finash_course);
		tvRemainCourse = (TextView) mHeadView.findViewById(R.id.tv_remain_course);

		ViewUtil.bindView(tvFinashCourse, mCm.getCompleteHour() + "");
		// Remaining hours are total minus completed, for example 10 - 4 = 6.
		ViewUtil.bindView(tvRemainCourse, (mCm.getHour() - mCm.getCompleteHour()) + "");

		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		mAdapter = new CourseRecordAdapter(mActivity, datas, R.layout.item_course_record);

		// The header is added before setAdapter, which ListView on older platform versions
		// requires.
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads from the first page on every resume.
		page = 1;
		loadData();
	}

	@Override
	public void loadData() {
		MobileApi4.getInstance().courseRecord(mActivity, new DataRequestCallBack<List<CourseRecord>>(
				mActivity) {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String error) {
				MyToast.customToast(getActivity(), 0, error);
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
				// Undoes the increment made by a failed pull-up; the counter never drops below 1.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onSuccess(boolean iscache, List<CourseRecord> list) {
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
				// An empty or null reply leaves the shown rows unchanged and only disables pull-up
				// loading.
				if (list == null || list.size() == 0) {
					pullRefreshView.setLoadMoreEnable(false);
					pullRefreshView.setPullRefreshEnable(true);
				} else {
					if (page == 1) {
						datas = list;
						pullRefreshView.setPullRefreshEnable(true);
					} else {
						datas.addAll(list);
						pullRefreshView.setPullRefreshEnable(true);
					}
					// Load-more stays on only for a full page: 15 rows enable it, 14 turn it off.
					pullRefreshView.setLoadMoreEnable(list == null || list.size() < pagesize ? false
							: true);
					mAdapter.refresh(datas);
				}
			}
		}, 3, mCm.getCrId() + "", page, pagesize);
		
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Same steps as onFooterLoad: advances the page and requests it.
	 */
	public void onLoadMore() {
		page++;
		loadData();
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

}
