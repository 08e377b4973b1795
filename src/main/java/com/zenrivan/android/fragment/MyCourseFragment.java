/*
 * Lists the user's course orders, fetched with MobileApi4.listCourseOrder and type argument 1, in
 * a ListView inside an AbPullToRefreshView that supports pull-down refresh and footer load-more.
 * The view is inflated once, which sets isPrepared, and visibility is tracked through
 * setUserVisibleHint; loadData needs both before it sends a request. Page 1 replaces datas and
 * later pages extend it, and a failure steps the page back. Tapping a row opens BookCourseActivity
 * with the whole order and a key of -1.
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
import com.zenrivan.android.adapter.PurchasedAdapter;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class MyCourseFragment extends BaseFragment implements AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	private Context mActivity;
	/**
	 * Becomes true after initViews, guarding loadData against views that are not yet found.
	 */
	private boolean isPrepared;
	private AbPullToRefreshView pullRefreshView;
	private ListView mListView;
	private TextView mempty;
	protected boolean isVisible;//是否显示
	private View mView;
	/**
	 * 1-based page number, raised by footer loads and reset by header refresh or resume.
	 */
	private int page = 1;
	private int pagesize = 15;
	/**
	 * The first onStart sets this, so later requests run without the progress dialog.
	 */
	private boolean isFirst = false;
	private List<CourseOrderDetail> datas = new ArrayList<CourseOrderDetail>();
	private PurchasedAdapter mAdapter = null;
	
	public static BaseFragment newInstance(){
		MyCourseFragment f = new MyCourseFragment();
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// A fragment returning here reuses its existing view; detaching it first is required
		// because a view cannot join a second parent.
		if(mView != null){
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else{
			mView = inflater.inflate(R.layout.fragment_my_course, null);
			initViews();
			isPrepared = true;
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming while visible restarts from the first page, so onSuccess replaces the list.
		if(isVisible){
			page = 1;
		}
		loadData();
	}
	private void initViews(){
		pullRefreshView = (AbPullToRefreshView)mView.findViewById(R.id.pullview);
		mListView = (ListView)mView.findViewById(R.id.list);
		mempty = (TextView) mView.findViewById(R.id.empty);
		mAdapter = new PurchasedAdapter(mActivity, datas, R.layout.item_purchase);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The empty TextView stands in for the list while the adapter has no rows.
		mListView.setEmptyView(mempty);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()){
			isVisible = true;
			onVisible();
		}else{
			isVisible = false;
		}
	}
	
	private void onVisible(){
		// Fetches only when nothing is loaded, so switching pages does not repeat the request.
		if(datas == null || datas.size() <= 0 ){
			loadData();
		}
	}
	@Override
	public void loadData() {
		// setUserVisibleHint may arrive before the view exists, hence both flags.
		if(isPrepared && isVisible){
			MobileApi4.getInstance().listCourseOrder(mActivity, new DataRequestCallBack<List<CourseOrderDetail>>(mActivity) {
				
				@Override
				public void onSuccess(boolean fromCache, List<CourseOrderDetail> obj) {
					((BaseActivity)mActivity).removeProgressDialog();
					// The request may come from a pull-down or a footer load, so both indicators
					// are finished.
					pullRefreshView.onFooterLoadFinish();
					pullRefreshView.onHeaderRefreshFinish();
					// Because && binds before ||, any page after the first takes this branch even
					// with a null or empty result, which then switches load-more off.
					if(obj != null && obj.size() != 0 || page != 1){
						if(page == 1){
							// The returned list itself becomes datas on page 1.
							datas = obj;
							pullRefreshView.setPullRefreshEnable(true);
						}else{
							if(obj != null){
								datas.addAll(obj);
							}
							pullRefreshView.setPullRefreshEnable(true);
						}
						// Example with pagesize 15: 15 items keep load-more on, while 9 items or
						// null turn it off.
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
						// An empty first page leaves no rows, so the empty view shows.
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
					// The page raised by onFooterLoad is stepped back first, so the next load-more
					// asks for the same page again; page 1 stays at 1.
					if(page > 1){
						page--;
					}
					pullRefreshView.onFooterLoadFinish();
					pullRefreshView.onHeaderRefreshFinish();
					((BaseActivity)mActivity).removeProgressDialog();
					((BaseActivity)mActivity).showToast(message);
				}
			}, page, pagesize, 1);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull-down starts over from page 1.
		page = 1;
		loadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes datas, the list last handed to the adapter.
		CourseOrderDetail cod = datas.get(position);
		if(cod != null){
			Intent intent = new Intent();
			intent.setClass(mActivity, BookCourseActivity.class);
			// The order object is passed whole as an extra, so CourseOrderDetail must be storable
			// in an Intent.
			intent.putExtra(BookCourseActivity.INTENT_ID, cod);
			intent.putExtra(BookCourseActivity.INTENT_KEY, -1);
			startActivity(intent);
		}
	}
}
