/*
 * Shows a paged list of Topic items in a pull-to-refresh ZrcListView, fetched through
 * MobileApi3.yhdPlGroup. onCreateView inflates and wires the view once, then sets isPrepared.
 * Loads come from onResume, visibility, pull refresh or load more, but loadData(int) returns early
 * until the fragment is both prepared and visible. The page field is the shared cursor: refresh
 * sets it to 1, load more increments it, and a failed later page steps it back.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GroupAdapterNewPL;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 
 * 最新活动列表
 */
public class PLNewActivityFragment extends BaseFragment {
	private View mView;
	private ZrcListView mRefeshView;
	private GroupAdapterNewPL mAdapter;
	/**
	 * Backing list for the adapter; a page 1 result replaces it and later pages are appended to
	 * it.
	 */
	private List<Topic> datas = new ArrayList<Topic>();
	private int page = 1;
	private int pagesize = 10;
	private Context mActivity;
	/**
	 * True until the first request starts, so only that first start shows the progress dialog.
	 */
	private boolean isloadfirst = true;
	private boolean isPrepared;
	protected boolean isVisible;
	/**
	 * 返回Fragment的实例方法
	 * 
	 * @return
	 */
	public static BaseFragment newInstance() {
		PLNewActivityFragment fragment = new PLNewActivityFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// A view kept from an earlier creation may still sit in its old parent, and detaching it
		// lets the same tree be returned again without having two parents.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_activity_pl, null);
			mRefeshView = (ZrcListView) mView.findViewById(R.id.activities_list);
			initEnvents(); 
			isPrepared = true;
		}
		return mView;
	}
	
	private void initEnvents() {
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(mActivity);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mRefeshView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(mActivity);
		footer.setCircleColor(0xff33bbee);
		mRefeshView.setFootable(footer);

		// 下拉刷新事件回调（可选）
		mRefeshView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});

		// 加载更多事件回调（可选）
		mRefeshView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				
				onLoadMore();
			}
		});
		// The host activity is cast to BaseActivity, so this fragment needs such a host.
		mAdapter = new GroupAdapterNewPL((BaseActivity) mActivity, datas);
		mRefeshView.setAdapter(mAdapter);
		mRefeshView.startLoadMore();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page on resume while no later page has been loaded. The guard in
		// loadData(int) still skips it when the fragment is not visible.
		if (page == 1) {
			loadData(page);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
	}
	
	/**
	 * 可见
	 */
	private void onVisible(){
		if(datas==null||datas.size()<=0){
			loadData(page);
		}
	}
	
	private void loadData(final int page){
		// isPrepared comes from onCreateView and isVisible from setUserVisibleHint, so calls made
		// before both are set are dropped.
		if (!isPrepared || !isVisible) {
			return;
		}
		MobileApi3.getInstance().yhdPlGroup(mActivity,
				new DataRequestCallBack<TopicDatas>(mActivity) {

					@Override
					public void onSuccess(boolean flag, TopicDatas info) {
						((AbActivity) mActivity).removeProgressDialog();
						List<Topic> data = info.data.getTopicList();
						mRefeshView.setRefreshSuccess("加载成功"); // 通知加载成功
						mRefeshView.setLoadMoreSuccess();
						if (data != null) {
							// A page shorter than pagesize is treated as the last one; e.g. 7
							// topics with pagesize 10 stops further load more.
							if (data.size() < pagesize) {
								mRefeshView.stopLoadMore();
							}
							// Uses the page this request was made for, captured in the final
							// parameter, not the field, which may have moved since.
							if (page == 1) {
								PLNewActivityFragment.this.datas = data;
							} else {
								PLNewActivityFragment.this.datas.addAll(data);
							}
							initChecked(PLNewActivityFragment.this.datas);
						}
					}

					@Override
					public void onStart() {
						if (isloadfirst) {
							isloadfirst = false;
							((AbActivity) mActivity).showProgressDialog();
						}
					}

					@Override
					public void onFailure(String message) {
						mRefeshView.setRefreshSuccess("加载失败"); // 通知加载失败
						mRefeshView.setLoadMoreSuccess();
						// Steps the field back to the page before the failed one, so the next load
						// more retries it; e.g. a failure on page 3 leaves page 2, and the next
						// pull asks for 3 again.
						if (page > 1) {
							PLNewActivityFragment.this.page = page - 1;
						}
						((AbActivity) mActivity).removeProgressDialog();
						((AbActivity) mActivity).showToast(message);
					}
				}, page, pagesize, 20);
	}
	
	/**
	 * 给内容选中赋值,
	 * 
	 */
	private void initChecked(List<Topic> datas) {
		Topic gg = new Topic();
		// Records at each index, in the adapter's static isChecked list, whether the logged-in
		// user's mid equals the topic's userId as text (false when logged out), and stores the
		// value 2 at the same index in the static Pages list.
		for (int i = 0; i < datas.size(); i++) {
			gg = datas.get(i);
			if (MApplication.islogin) {
				if (MApplication.user.mid.equals(gg.userId + "")) {
					GroupAdapterNewPL.isChecked.add(i, true);
				} else {
					GroupAdapterNewPL.isChecked.add(i, false);
				}
			} else {
				GroupAdapterNewPL.isChecked.add(i, false);
			}
			GroupAdapterNewPL.Pages.add(i, 2);
		}
		// The adapter gets the whole accumulated list, not only the new page.
		mAdapter.refresh(datas);
	}

	public void onRefresh() {;
		page = 1;
		loadData(page);
	}

	public void onLoadMore() {
		// Advanced before the request; onFailure moves it back if the load fails.
		page++;
		loadData(page);
	}
}
