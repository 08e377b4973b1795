/*
 * Shows a paged list of courses fetched through MobileApi4, loading the first page the first time
 * the fragment becomes visible to the user. The same datas list backs the adapter and is filled by
 * loadData's callback. Tapping the ll_previous layout raises page and fetches the next batch,
 * which is appended. Tapping a row opens CourseActivity with that course's C_ID. The inflated view
 * is cached in mView, so the list and its state survive when the fragment's view is recreated.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.MyToast;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.TeacherCenterAdapter;
import com.zenrivan.android.bean.BeanXYCourse;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.CourseActivity;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class YouHuiFragment extends MBaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private MyListView mListView;
	private TeacherCenterAdapter mAdapter = null;
	/**
	 * List backing the adapter; it is replaced by the response for page 1 and grown with addAll
	 * for later pages.
	 */
	private List<BeanXYCourse> datas = new ArrayList<BeanXYCourse>();

	private LinearLayout mLayoutNext ;
	 
	/**
	 * One-based page number sent with each request; onClick raises it before loading and onFailure
	 * lowers it again.
	 */
	private int page = 1;
	private int pagesize = 15;
	private TextView mTxEmpty;

	private Context mActivity ;


	public static Fragment newInstance() {
		YouHuiFragment fragment = new YouHuiFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflated once and then reused, so onCreateView has to detach it from any previous parent
	 * before returning it.
	 */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mActivity = getActivity() ;

		// Reuse the already inflated view, detaching it from its old parent first
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.activity_youhui, null);
			initViews();
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs the hint override so the first-load check happens here; a load starts only if
		// isVisible() is already true at this point.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	private boolean mHasLoadedOnce = false;


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// mHasLoadedOnce is set only in onSuccess, so a failed first load is tried again on the
		// next visibility change.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			onLoadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initViews() {
		mListView = (MyListView) mView.findViewById(R.id.listview);
		mLayoutNext = (LinearLayout) mView.findViewById(R.id.ll_previous) ;
		mTxEmpty = (TextView) mView.findViewById(R.id.empty);
		// The empty view is shown by the list whenever the adapter has no rows, including after an
		// empty first page.
		mTxEmpty.setText("暂无优惠活动，敬请期待！") ;
		mAdapter = new TeacherCenterAdapter(mActivity, datas,
				R.layout.item_teacher_center);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(mTxEmpty);
		mLayoutNext.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// Position indexes datas directly, so datas must stay in step with what the adapter last
		// received through refresh.
		BeanXYCourse data = datas.get(position);
		if (data != null) {
			Intent intent =  new Intent() ;
			intent.setClass(mActivity, CourseActivity.class) ;
			intent.putExtra("C_ID",data.getC_id()) ;
			startActivity(intent);
		}
	}

	@Override
	public void onLoadData() {
			loadData();
	}

	private void loadData() {
		MobileApi4.getInstance().listTeacherCerterCourse(mActivity,
				new DataRequestCallBack<List<BeanXYCourse>>(mActivity) {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(boolean tip, List<BeanXYCourse> response) {
						mHasLoadedOnce = true ;
						if (response != null && response.size() != 0 ) {
							if(page == 1){
								// Later pages then addAll into this same response list.
								datas = response;
								mLayoutNext.setVisibility(View.GONE);
							}else{
								datas.addAll(response) ;
							}

							// A full page suggests more data may follow
							if(response.size() >= pagesize){
								mLayoutNext.setVisibility(View.VISIBLE);
							}
							mAdapter.refresh(datas);
						} else {
							// Page 1 with no rows relies on the empty view; later pages show a
							// toast instead, and page keeps its raised value.
							if(page != 1){
								MyToast.customToast(getActivity(), 0, "无更多数据");
							}
							mLayoutNext.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String error) {
						// Rolls page back so the next tap asks for the same page again; page 1 is
						// never decremented.
						if (page != 1) {
							page--;
						}
						((BaseActivity) mActivity).showToast(error);
					}

				}, page, pagesize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_previous:
			// Page is raised before the request, so the callback sees the new value when deciding
			// to replace or append.
			page++ ;
			loadData() ;
			break;

		default:
			break;
		}
	}


	



}
