/*
 * Shows a college's introduction text, passed in through the arguments set by newInstance, with a
 * fixed placeholder when the text is empty. No data is fetched: onLoadData only sets
 * mHasLoadedOnce, so the visibility hook that drives loading runs its body here at most once.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;

public class XYIntroduceFragment extends MBaseFragment {

	private Context mActivity;

	private View mView;
	private TextView mtx;

	private String collegeid = "", introducation = "";
	private boolean mHasLoadedOnce = false;

	public static MBaseFragment newInstance(String collegeid, String introducation) {
		XYIntroduceFragment f = new XYIntroduceFragment();
		Bundle args = new Bundle();
		args.putString("collegeid", collegeid);
		args.putString("introducation", introducation);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		collegeid = (String) getArguments().get("collegeid");
		introducation = (String) getArguments().get("introducation");
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_xy_introduce_layout, null);
			initViews();
		}

		return mView;
	}

	private void initViews() {
		mtx = (TextView) mView.findViewById(R.id.intro);
		// TextUtils.isEmpty is true for both null and "", so a missing argument also gets the
		// placeholder.
		if (!TextUtils.isEmpty(introducation)) {
			mtx.setText(introducation);
		} else {
			mtx.setText("暂未添加详情介绍");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Calls the visibility hook itself before super, which marks the fragment loaded if it is
		// already visible at that point.
		setUserVisibleHint(true);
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
		mHasLoadedOnce = true;
	}
}
