/*
 * Shows the course list for one college and opens CourseActivity with the tapped course's C_ID. It
 * follows a lazy, paged pattern: setUserVisibleHint triggers the first load once the fragment is
 * visible and shown. The ll_previous row advances page and fetches more, and the callback replaces
 * datas on page 1 or appends otherwise before refreshing the adapter. Pages are requested with
 * exactly pagesize items, and the next row appears only when a full page of 15 arrives.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.MyToast;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.XYDetailCourseAdapter;
import com.zenrivan.android.bean.BeanXYCourse;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.CourseActivity;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class XYCourseFragment extends MBaseFragment implements View.OnClickListener {

	private Context mActivity;

	private View mView;
	private MyListView mListView;
	private TextView mEmpty;
	private LinearLayout mLayoutNext;
	private String collegeId;
	private boolean isFirst = false;
	private XYDetailCourseAdapter mAdapter = null;
	static final int pagebegin = 1;
	private int page = pagebegin;
	private int pagesize = 15;

	private List<BeanXYCourse> datas = new ArrayList<BeanXYCourse>();

	private boolean mHasLoadedOnce = false;

	public static MBaseFragment newInstance(String collegeid) {
		XYCourseFragment f = new XYCourseFragment();
		Bundle args = new Bundle();
		args.putString("collegeid", collegeid);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		collegeId = (String) getArguments().get("collegeid");
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_xy_course_layout, null);
			initViews();
		}

		return mView;
	}

	private void initViews() {
		mListView = (MyListView) mView.findViewById(R.id.listview);
		mLayoutNext = (LinearLayout) mView.findViewById(R.id.ll_previous);
		mEmpty = (TextView) mView.findViewById(R.id.empty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes datas directly by position with no header offset. It reads the field at
				// tap time, so it sees the list most recently set by onSuccess.
				BeanXYCourse bean = datas.get(position);
				Intent intent = new Intent(getActivity(), CourseActivity.class);
				intent.putExtra("C_ID", bean.getC_id());
				startActivity(intent);
			}
		});
		mLayoutNext.setOnClickListener(this);

		mAdapter = new XYDetailCourseAdapter(mActivity, datas, R.layout.item_xy_detail_course);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// mHasLoadedOnce is set only in onSuccess, so a failure leaves the first load to be
		// retried on the next visibility change.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			onLoadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onLoadData() {
		loadData(collegeId);
	}

	private void loadData(String collegeid) {
		MobileApi4.getInstance().listXYCourseById(mActivity, new DataRequestCallBack<List<BeanXYCourse>>(mActivity) {

			@Override
			public void onStart() {
				if (!isFirst) {
					isFirst = true;
				}
			}

			@Override
			public void onSuccess(boolean fromCache, List<BeanXYCourse> bxy) {
				mHasLoadedOnce = true;
				// An empty reply hides the next row and shows a toast only past the first page; on
				// page 1 the empty view is left to speak.
				if (bxy == null || bxy.size() == 0) {
					if (page != pagebegin) {
						MyToast.customToast(XYCourseFragment.this.getActivity(), Toast.LENGTH_SHORT, "无更多数据");
					}
					mLayoutNext.setVisibility(View.GONE);
				} else {
					if (page == pagebegin) {
						// On page 1 the reply list itself becomes datas, replacing what was shown;
						// later pages append to it.
						datas = bxy;
						mLayoutNext.setVisibility(View.GONE);
					} else {
						datas.addAll(bxy);
					}
					// Example: a reply of 15 shows the next row, while a reply of 9 on page 1
					// leaves it hidden, as set just above.
					if (bxy.size() >= pagesize) {
						mLayoutNext.setVisibility(View.VISIBLE);
					}

					mAdapter.refresh(datas);
				}

			}

			@Override
			public void onFailure(String message) {
				// Undoes the increment from onClick so that the next tap retries that page.
				if (page != pagebegin) {
					page--;
				}
				MyToast.customToast(XYCourseFragment.this.getActivity(), Toast.LENGTH_SHORT, message);
			}
		}, page, pagesize, collegeid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_previous:
			page++;
			loadData(collegeId);
			break;

		default:
			break;
		}
	}
}
