/*
 * Lists the user's coach orders, fetched with MobileApi4.listCourseOrder and type argument 2, in a
 * ListView inside an AbPullToRefreshView with pull-down refresh and footer load-more. onCreateView
 * builds the view once and sets isPrepared, and setUserVisibleHint keeps isVisible current;
 * loadData sends a request only when both are true. The header refresh resets page to 1 and the
 * footer raises it, and the callback replaces or extends datas to match. A failed request rolls
 * the page back. Tapping a row opens CoachDetailActivity with that order's d_id.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.PurchasedCoachAdapter;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 我的教练
 */
public class MyCoachFragment extends BaseFragment implements AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	private Context mActivity;
	
	/**
	 * Set after initViews, so loadData never touches null views.
	 */
	private boolean isPrepared;
	private AbPullToRefreshView pullRefreshView;
	private ListView mListView;
	private TextView mempty;
	protected boolean isVisible;//是否显示
	private View mView;
	/**
	 * 1-based page number; onSuccess and onFailure read it to decide between replacing and
	 * appending.
	 */
	private int page = 1;
	private int pagesize = 15;
	/**
	 * Flipped by the first onStart so the progress dialog appears only once per instance.
	 */
	private boolean isFirst = false;
	private List<CourseOrderDetail> datas = new ArrayList<CourseOrderDetail>();
	private PurchasedCoachAdapter mAdapter = null;
	
	public static BaseFragment newInstance(){
		MyCoachFragment f = new MyCoachFragment();
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// Reuses the view from an earlier onCreateView, detaching it from its old parent first,
		// because a view may have only one parent.
		if(mView != null){
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else{
			mView = inflater.inflate(R.layout.fragment_my_coach, null);
			initViews();
			isPrepared = true;
		}
		return mView;
	}

	private void initViews(){
		pullRefreshView = (AbPullToRefreshView)mView.findViewById(R.id.pullview);
		mListView = (ListView)mView.findViewById(R.id.list);
		mempty = (TextView) mView.findViewById(R.id.empty);
		mAdapter = new PurchasedCoachAdapter(mActivity, datas, R.layout.item_purchase_mycoach);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The empty TextView is shown by the ListView whenever the adapter holds no rows.
		mListView.setEmptyView(mempty);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to a visible page reloads from the first page, so the list is replaced rather
		// than extended.
		if(isVisible){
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
	
	private void onVisible(){
		// A visible page is fetched only if it has nothing yet.
		if(datas == null || datas.size() <= 0){
			loadData();
		}
	}
	
	@Override
	public void loadData() {
		if(isPrepared && isVisible){
			MobileApi4.getInstance().listCourseOrder(mActivity, new DataRequestCallBack<List<CourseOrderDetail>>(mActivity) {
				
				@Override
				public void onSuccess(boolean fromCache, List<CourseOrderDetail> obj) {
					((BaseActivity)mActivity).removeProgressDialog();
					// Both footer and header indicators are stopped because the request may have
					// come from either gesture.
					pullRefreshView.onFooterLoadFinish();
					pullRefreshView.onHeaderRefreshFinish();
					// && binds tighter than ||, so this branch runs for any non-empty result and
					// for every page after the first, even when that page comes back null or
					// empty.
					if(obj != null && obj.size() != 0 || page != 1){
						if(page == 1){
							// On page 1, datas becomes the returned list itself.
							datas = obj;
							pullRefreshView.setPullRefreshEnable(true);
						}else{
							if(obj != null){
								datas.addAll(obj);
							}
							pullRefreshView.setPullRefreshEnable(true);
						}
						// Load-more stays on only after a full page: with pagesize 15, 15 items
						// keep it on, while 7 items or a null result turn it off.
						pullRefreshView.setLoadMoreEnable(obj != null && obj.size() >= pagesize);
						mAdapter.refresh(datas);
					}else{
						if(page == 1){
							((BaseActivity)mActivity).showToast("暂无数据");
						}else{
							((BaseActivity)mActivity).showToast("无更多数据");
						}
						pullRefreshView.setLoadMoreEnable(false);
						pullRefreshView.setPullRefreshEnable(true);
						// An empty first page clears the rows so the empty view appears.
						datas.clear();
						mAdapter.refresh(datas);
					}
				}
				
				@Override
				public void onStart() {
					if(!isFirst){
						((BaseActivity)mActivity).showProgressDialog();
						isFirst = true;
					}
				}
				
				@Override
				public void onFailure(String message) {
					pullRefreshView.onFooterLoadFinish();
					pullRefreshView.onHeaderRefreshFinish();
					((BaseActivity)mActivity).removeProgressDialog();
					((BaseActivity)mActivity).showToast(message);
					// onFooterLoad raised page before the request, so the failed page is tried
					// again on the next load-more; page never drops below 1.
					if(page > 1){
						page--;
					}
				}
			}, page, pagesize, 2);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull-down restarts at page 1, which makes onSuccess replace the list.
		page = 1;
		loadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used as an index into datas, the list the adapter was last refreshed with.
		CourseOrderDetail cod = datas.get(position);
		if(cod != null){
			Intent intent = new Intent();
			intent.setClass(mActivity, CoachDetailActivity.class);
			intent.putExtra("key", cod.getD_id());
			startActivity(intent);
		}
	}
}
