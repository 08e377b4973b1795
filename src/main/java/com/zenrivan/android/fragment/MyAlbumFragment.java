/*
 * Shows a paged list of albums for the user id passed in the fragment arguments, fetched through
 * MobileApi3.listAlbum into an AbPullListView. onCreateView inflates the layout once and sets
 * isPrepared, and setUserVisibleHint keeps isVisible current; loadData runs only when both are
 * true. The callback replaces mList on page 1, appends on later pages, and enables load-more only
 * after a full page. onLoadMore advances page before loading, and onResume resets it to 1 while
 * visible.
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
import com.zenrivan.android.adapter.MyAlbumAdapter;
import com.zenrivan.android.bean.AlbumData;
import com.zenrivan.android.net.MobileApi3;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class MyAlbumFragment extends BaseFragment implements AbOnListViewListener{

	private Context mActivity;
	/**
	 * 1-based page number sent with each request.
	 */
	private int page = 1;
	private int pagesize = 10;
	private View mView;
	/**
	 * Set once the view exists; before that pullView and mAdapter are still null.
	 */
	private boolean isPrepared;
	protected boolean isVisible;//是否显示
	private AbPullListView pullView;
	private MyAlbumAdapter mAdapter;
	List<AlbumData> mList = new ArrayList<AlbumData>();
	/**
	 * Lets onStart show the progress dialog for the first request only.
	 */
	private boolean isloadfirst = true;
	String userId = "";
	/**
	 * onCreateView reads the id back from the arguments under the same "userId" key.
	 */
	public static BaseFragment newInstance(String userId){
		MyAlbumFragment f = new MyAlbumFragment();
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
		// A view kept from an earlier onCreateView is detached from its old parent, because a view
		// with a parent cannot be added to a new container.
		if(mView != null){
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else{
			mView = inflater.inflate(R.layout.fragmeng_my_album, null);
			initViews();
			isPrepared = true;
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isVisible) {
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
		mAdapter = new MyAlbumAdapter((BaseActivity)mActivity, mList,userId);
		pullView.setAdapter(mAdapter);
		// The header and pull-refresh are turned off, so only load-more at the bottom is active,
		// which is why onRefresh is empty.
		pullView.removeHeaderView(pullView.getHeaderView());
		pullView.setFocusable(false);
		pullView.setPullRefreshEnable(false);
		pullView.setAbOnListViewListener(this);
	}
	
	private void onVisible(){
		// Loads only while the list is empty, so switching back to this page keeps the data
		// already shown.
		if(mList == null || mList.size() <= 0){
			loadData();
		}
	}

	@Override
	public void loadData() {
		// setUserVisibleHint can arrive before onCreateView, so isPrepared is checked as well as
		// isVisible.
		if (isPrepared && isVisible) {
			MobileApi3.getInstance().listAlbum(mActivity, new DataRequestCallBack<List<AlbumData>>(mActivity) {
				
				@Override
				public void onSuccess(boolean fromCache, List<AlbumData> ads) {
					((BaseActivity)mActivity).removeProgressDialog();
					// The footer is stopped in both callbacks so it does not stay in its loading
					// state.
					pullView.stopLoadMore();
					if(ads != null && ads.size() != 0 ){
						if(page == 1){
							mList = ads;
						}else{
							mList.addAll(ads);
						}
						// With pagesize 10, a page of 10 items keeps load-more on; a page of 4
						// turns it off.
						if(ads.size() >= pagesize){
							pullView.setPullLoadEnable(true);
						}else{
							pullView.setPullLoadEnable(false);
						}
						mAdapter.refresh(mList);
					}else{
						// An empty page turns load-more off but keeps the items already shown.
						pullView.setPullLoadEnable(false);
					}
				}
				
				@Override
				public void onFailure(String message) {
					((BaseActivity)mActivity).removeProgressDialog();
					pullView.stopLoadMore();
					((BaseActivity)mActivity).showToast(message);
				}
				
				@Override
				public void onStart() {
					if(isloadfirst){
						isloadfirst = false;
						((BaseActivity)mActivity).showProgressDialog();
					}
				}
			}, page, pagesize,userId);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so the callback sees page > 1 and appends.
		page++;
		loadData();
	}
}
