/*
 * Shows a college's rating summary (overall, coach, quality and environment scores with a rater
 * count) above a paged list of reviews. The first load is triggered from setUserVisibleHint, and
 * onClick on the ll_previous row advances page to fetch more reviews. Each reply from listXYRating
 * carries both the summary and one page of reviews. bindView therefore rebinds the summary every
 * time, then replaces datas on page 1 or appends to it on later pages.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.MyToast;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.XYDetailRatingAdapter;
import com.zenrivan.android.bean.BeanRating;
import com.zenrivan.android.bean.BeanXYRating;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class XYRatingFragment extends MBaseFragment implements View.OnClickListener {

	private Context mActivity;
	private View mView;
	private MyListView mListView;
	private TextView mTxScore, mTxCount, mEmpty;
	private RatingBar mRbScore, mRbCoach, mRbQuality, mRbEnvironmental;
	private XYDetailRatingAdapter mAdapter = null;

	private LinearLayout mLayoutNext;
	private List<BeanRating> datas = new ArrayList<BeanRating>();
	private String collegeid = "";

	private int page = 1;
	private int pagesize = 15;

	/**
	 * Set at the start of bindView, so any successful reply, even a null one, stops further
	 * automatic loads; a failure leaves it false.
	 */
	private boolean mHasLoadedOnce = false;

	public static MBaseFragment newInstance(String collegeid) {
		XYRatingFragment f = new XYRatingFragment();
		Bundle args = new Bundle();
		args.putString("collegeid", collegeid);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		collegeid = (String) getArguments().get("collegeid");
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_xy_rating_layout, null);
			initViews();
		}
		return mView;
	}

	private void initViews() {
		mListView = (MyListView) mView.findViewById(R.id.listview);
		mTxScore = (TextView) mView.findViewById(R.id.tx_score);
		mTxCount = (TextView) mView.findViewById(R.id.count);
		mEmpty = (TextView) mView.findViewById(R.id.empty);
		mRbScore = (RatingBar) mView.findViewById(R.id.score_ratingBar);
		mRbCoach = (RatingBar) mView.findViewById(R.id.coach);
		mRbQuality = (RatingBar) mView.findViewById(R.id.quality);
		mRbEnvironmental = (RatingBar) mView.findViewById(R.id.envir);

		mLayoutNext = (LinearLayout) mView.findViewById(R.id.ll_previous);
		mLayoutNext.setOnClickListener(this);

		mAdapter = new XYDetailRatingAdapter(mActivity, datas, R.layout.item_xy_detail_rating);

		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
	}

	private void bindView(BeanXYRating data) {
		mHasLoadedOnce = true;
		if (data != null) {
			ViewUtil.bindView(mTxCount, data.getNumber() + "人评分");
			ViewUtil.bindView(mTxScore, data.getComprehensivecore());
			// A score that is null or empty shows as 3 stars; any other value must parse as a
			// float, so "4.5" gives 4.5 stars.
			if (TextUtils.isEmpty(data.getComprehensivecore())) {
				mRbScore.setRating(3);
			} else {
				mRbScore.setRating(Float.parseFloat(data.getComprehensivecore()));
			}
			if (TextUtils.isEmpty(data.getCoachAbilityScore())) {
				mRbCoach.setRating(3);
			} else {
				mRbCoach.setRating(Float.parseFloat(data.getCoachAbilityScore()));
			}
			if (TextUtils.isEmpty(data.getCurriculumQualityScore())) {
				mRbQuality.setRating(3);
			} else {
				mRbQuality.setRating(Float.parseFloat(data.getCurriculumQualityScore()));
			}
			if (TextUtils.isEmpty(data.getEnvironmentalScore())) {
				mRbEnvironmental.setRating(3);
			} else {
				mRbEnvironmental.setRating(Float.parseFloat(data.getEnvironmentalScore()));
			}
			// These are the reviews for this page. An empty list shows a toast whose text differs
			// between page 1 and later pages, and it hides the next row.
			List<BeanRating> list = data.getCourseEvaluationDTOlist();
			if (list == null || list.size() == 0) {
				if (page == 1) {
					MyToast.customToast(getActivity(), Toast.LENGTH_SHORT, "暂无评价内容");
				} else {
					MyToast.customToast(getActivity(), Toast.LENGTH_SHORT, "无更多评价信息");
				}

				mLayoutNext.setVisibility(View.GONE);
			} else {
				if (page == 1) {
					// On page 1 the reply list itself becomes datas, replacing whatever was shown
					// before.
					datas = list;
					mLayoutNext.setVisibility(View.GONE);
				} else {
					datas.addAll(list);
				}
				// The row shows when a full page of 15 arrives: 15 reviews show it, while 7 on
				// page 1 leave it hidden.
				if (list.size() >= pagesize) {
					mLayoutNext.setVisibility(View.VISIBLE);
				}

				mAdapter.refresh(datas);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			onLoadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onLoadData() {
		loadData(collegeid);
	}

	private void loadData(String id) {
		// The request uses the collegeid field together with the current page and pagesize, in
		// that argument order.
		MobileApi4.getInstance().listXYRating(mActivity,new DataRequestCallBack<BeanXYRating>(mActivity) {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(boolean fromCache, BeanXYRating data) {
				bindView(data);
			}

			@Override
			public void onFailure(String message) {
				// Steps back the page that onClick advanced, so the next tap retries it; the guard
				// keeps page from dropping below 1.
				if (page > 1) {
					page--;
				}
				MyToast.customToast(getActivity(), Toast.LENGTH_SHORT, message);
			}
		}, collegeid, page, pagesize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_previous:
			page++;
			loadData(collegeid);
			break;
		default:
			break;
		}
	}

}
