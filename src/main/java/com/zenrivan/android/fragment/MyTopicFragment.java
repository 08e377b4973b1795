/*
 * Shows a paged list of the user's own topics, fetched with MobileApi3.listTopic using the
 * "personal" argument and the user id from the fragment arguments, in an AbPullListView.
 * onCreateView inflates once and marks isPrepared, setUserVisibleHint tracks isVisible, and
 * loadData runs only with both set. The callback takes the topic list out of the TopicDatas
 * response, replaces mList on page 1 and appends afterwards, enabling load-more only after a full
 * page. A failed load-more steps page back so the same page is requested again.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MyTopicAdapter;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.net.MobileApi3;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class MyTopicFragment extends BaseFragment implements AbOnListViewListener{
	private Context mActivity;
	/**
	 * 1-based page number shared by loadData, its callback and onLoadMore.
	 */
	private int page = 1;
	private int pagesize = 10;
	private View mView;
	protected boolean isVisible;
	/**
	 * True once the view is inflated and initViews has run.
	 */
	private boolean isPrepared;
	private AbPullListView pullView;
	private MyTopicAdapter mAdapter;
	List<Topic> mList = new ArrayList<Topic>();
	/**
	 * Makes onStart show the progress dialog for the first request only.
	 */
	private boolean isloadfirst = true;
	String userId = "";
	/**
	 * The id is kept in the arguments under "userId", where onCreateView reads it.
	 */
	public static BaseFragment newInstance(String userId){
		MyTopicFragment f = new MyTopicFragment();
		Bundle args = new Bundle();
		args.putString("userId", userId);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		userId = (String) getArguments().get("userId");
		// Reuses the earlier view after removing it from its old parent, since a view can have
		// only one parent.
		if(mView != null){
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else{
			mView = inflater.inflate(R.layout.fragmeng_mt_topics, null);
			initViews();
			isPrepared = true;
		}
		return mView;
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resets to page 1 only for a prepared, visible page; loadData itself does nothing
		// otherwise.
		if(isPrepared && isVisible){
			page = 1;
		}
		loadData();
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
	
	private void initViews(){
		pullView = (AbPullListView) mView.findViewById(R.id.id_stickynavlayout_innerscrollview);
		mAdapter = new MyTopicAdapter((BaseActivity)mActivity, mList);
		pullView.setAdapter(mAdapter);
		// The header and pull-refresh are disabled, so only bottom load-more triggers requests and
		// onRefresh stays empty.
		pullView.removeHeaderView(pullView.getHeaderView());
		pullView.setFocusable(false);
		pullView.setPullRefreshEnable(false);
		pullView.setAbOnListViewListener(this);
	}
	
	private void onVisible(){
		// Loads only if the list is empty, so a page already filled is not fetched again.
		if(mList == null || mList.size() <= 0){
			loadData();
		}
	}

	@Override
	public void loadData() {
		if(isPrepared && isVisible){
			MobileApi3.getInstance().listTopic(mActivity, new DataRequestCallBack<TopicDatas>(mActivity) {
				
				@Override
				public void onSuccess(boolean fromCache, TopicDatas tds) {
					((BaseActivity)mActivity).removeProgressDialog();
					pullView.stopLoadMore();
					List<Topic> data  = new ArrayList<Topic>();
					// The topics sit one level down, inside the response's data object.
					data = tds.getData().getTopicList();
					if( data != null && data.size() != 0 ){
						if(page == 1){
							mList = data;
						}else{
							mList.addAll(data);
						}
						// With pagesize 10, a page of 10 topics keeps load-more on; 6 topics turn
						// it off.
						if(data.size() >= pagesize){
							pullView.setPullLoadEnable(true);
						}else{
							pullView.setPullLoadEnable(false);
						}
						mAdapter.refresh(mList);
					}else{
						// An empty page disables load-more and leaves the current items in place.
						pullView.setPullLoadEnable(false);
					}
				}
				
				@Override
				public void onStart() {
					if(isloadfirst){
						isloadfirst = false;
						((BaseActivity)mActivity).showProgressDialog();
					}
				}
				
				@Override
				public void onFailure(String message) {
					((BaseActivity)mActivity).removeProgressDialog();
					pullView.stopLoadMore();
					// onLoadMore raised page before the request, so it is lowered again; page 1
					// never goes below 1.
					if(page > 1){
						page--;
					}
					((BaseActivity)mActivity).showToast(message);
				}
			}, page, pagesize, "personal",userId);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised first so the request fetches the next page and onSuccess appends it.
		page++;
		loadData();
	}
}
