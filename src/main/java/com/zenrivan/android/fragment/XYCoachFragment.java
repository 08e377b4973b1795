/*
 * Shows the coach list for one college, whose id comes from the arguments set by newInstance, with
 * a tap-to-load-more row under the list. Loading is lazy: setUserVisibleHint calls onLoadData the
 * first time the fragment is both visible and shown to the user. The page field is the cursor
 * shared by onClick, which advances it, and the callback, which replaces datas on the first page
 * and appends on later ones.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.MyToast;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.XYDetailCoachAdapter;
import com.zenrivan.android.bean.BeanXYCoachList;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class XYCoachFragment extends MBaseFragment implements View.OnClickListener {

	private Context mActivity;

	private View mView;
	private MyListView mListView, listView;
	private TextView mEmpty;
	private LinearLayout mLayoutNext;
	private String collegeId;
	static final int pagebegin = 1;

	private int page = pagebegin;
	private int pagesize = 15;

	private XYDetailCoachAdapter mAdapter = null;;

	private List<BeanXYCoachList> datas = new ArrayList<BeanXYCoachList>();

	/**
	 * Set only in onSuccess, so a failed first load is retried the next time the fragment becomes
	 * visible to the user.
	 */
	private boolean mHasLoadedOnce = false;

	public static MBaseFragment newInstance(String collegeid) {
		XYCoachFragment f = new XYCoachFragment();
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
			mView = inflater.inflate(R.layout.fragment_xy_coach_layout, null);
			initViews();
		}
		return mView;
	}

	private void initViews() {
		mListView = (MyListView) mView.findViewById(R.id.listview);
		mLayoutNext = (LinearLayout) mView.findViewById(R.id.ll_previous);
		mEmpty = (TextView) mView.findViewById(R.id.empty);
		mLayoutNext.setOnClickListener(this);

		mAdapter = new XYDetailCoachAdapter(mActivity, datas, R.layout.item_xy_detail_coach);

		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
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
		loadData(collegeId);
	}

	private void loadData(String id) {
		MobileApi4.getInstance().listXYCoachById(mActivity, new DataRequestCallBack<List<BeanXYCoachList>>(mActivity) {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(boolean fromCache, List<BeanXYCoachList> list) {
				mHasLoadedOnce = true;
				// An empty reply hides the next row but toasts only past the first page, so an
				// empty first page just shows the empty view.
				if (list == null || list.size() == 0) {
					if (page != pagebegin) {
						MyToast.customToast(XYCoachFragment.this.getActivity(), Toast.LENGTH_SHORT, "无更多数据");
					}
					mLayoutNext.setVisibility(View.GONE);
				} else {
					if (page == pagebegin) {
						// On the first page the reply list itself becomes datas, and later pages
						// append to it.
						datas = list;
						mLayoutNext.setVisibility(View.GONE);
					} else {
						datas.addAll(list);
					}
					// The request asks for pagesize * 2 items, but the row shows when the reply
					// holds at least pagesize; for example, a reply of 20 items to a request for
					// 30 still shows it.
					if (list.size() >= pagesize) {
						mLayoutNext.setVisibility(View.VISIBLE);
					}

					mAdapter.refresh(datas);
				}
			}

			@Override
			public void onFailure(String message) {
				// Rolls back the page that onClick advanced, so the next tap asks for the same
				// page again.
				if (page != pagebegin) {
					page--;
				}
				MyToast.customToast(XYCoachFragment.this.getActivity(), Toast.LENGTH_SHORT, message);
			}
		}, page, pagesize * 2, id);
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
