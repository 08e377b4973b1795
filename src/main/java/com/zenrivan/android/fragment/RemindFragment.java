/*
 * Shows the user's reminder messages in a pull-to-refresh list, and opens a screen chosen by the
 * message type when a row is tapped. The view is inflated once and init binds the adapter to the
 * shared datas list. loadData fetches with the page and pagesize fields, and its callback replaces
 * datas on page 1 or appends to it on later pages. Unlike the private-letter list, resume does not
 * reset page, and a failed request leaves page as it was. A progress dialog appears only for the
 * first request.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.RemindMsgAdapter;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.bean.RemindDao;
import com.zenrivan.android.bean.RemindData;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.order.MyOrderActivity2;
import com.zenrivan.android.ui.personal.IdentityDetailActivity;
import com.zenrivan.android.ui.personal.LHBActivity;
import com.zenrivan.android.ui.personal.MyFriendsActivity;
import com.zenrivan.android.ui.personal.MyTopicGroupActivity;
import com.zenrivan.android.ui.web.BankingActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

/** 
 * 提醒中消息 
 */
public class RemindFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
		AdapterView.OnItemClickListener {

	private Context mActivity;
	private ListView mListView;// 列表
	private View mView;
	AbPullToRefreshView mRefeshView;

	private RelativeLayout empty;

	MBaseAdapter adapter;
	int page = 1;
	/**
	 * Footer loading stays enabled only when a reply holds 10000 or more messages. A smaller reply
	 * turns it off.
	 */
	int pagesize = 10000;

	private boolean isloadfirst = true;
	private List<RemindDao> datas = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = this.getActivity();

		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_surprise,
					null);
			init();
		}

		return mView;
	}

	/**
	 * 描述：初始化.
	 */
	private void init() {
		empty = (RelativeLayout) mView.findViewById(R.id.empty);

		mRefeshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);

		mListView = (ListView) mView.findViewById(R.id.listview);
		mRefeshView.setOnHeaderRefreshListener(this);
		mRefeshView.setOnFooterLoadListener(this);

		datas = new ArrayList<RemindDao>();
		adapter = new RemindMsgAdapter((BaseActivity) mActivity, datas);
		mListView.setAdapter(adapter);

		// 设置ListView的空布局
		mListView.setEmptyView(empty);

		mListView.setOnItemClickListener(this);
	}

	// 在最顶层可见。
	@Override
	public void onResume() {
		super.onResume();

		// The current page value is reused rather than reset to 1. If a pull-up has advanced it,
		// resuming requests that later page again and appends the result.
		if (MApplication.islogin) {
			loadData(page);
		}
	}

	// 加载数据
	private void loadData(final int page) {
		MobileApi3.getInstance().listRemindMessage(mActivity,
				new DataRequestCallBack<RemindData>(mActivity) {
					@Override
					public void onStart() {
						if (isloadfirst) {
							((BaseActivity) mActivity).showProgressDialog();

							isloadfirst = false;
						}
					}

					@Override
					public void onSuccess(boolean fromCache, RemindData rd) {

						((AbActivity) mActivity).removeProgressDialog();
						mRefeshView.onHeaderRefreshFinish();
						
						if (rd != null) {
							List<RemindDao> dataList = new ArrayList<RemindDao>();
							dataList = rd.getMessageList();
						
							// A null or empty message list leaves datas, the adapter and the
							// footer state unchanged, so old items stay visible after a refresh
							// that returns nothing.
							if (dataList!=null && dataList.size() != 0) {

								// 判断是否有下一页数据
								if (dataList.size() < pagesize) {
									mRefeshView.setLoadMoreEnable(false);
									mRefeshView.getFooterView().setState(3);
								} else {
									mRefeshView.setLoadMoreEnable(true);
								}

								if (page == 1) {
									datas = dataList;
								} else {
									datas.addAll(dataList);
									mRefeshView.onFooterLoadFinish();
								}

								adapter.refresh(datas);

							}
						}

					}

					// page is not rolled back here, so after a failed pull-up the next pull-up
					// asks for the page after the one that failed.
					@Override
					public void onFailure(String message) {

						((BaseActivity) mActivity).removeProgressDialog();
						((BaseActivity) mActivity).showToast(message);
						mRefeshView.onHeaderRefreshFinish();

					}

				}, page, pagesize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header rows are subtracted from the position. The test passes whenever the adjusted
		// index is 0 or more.
		if (position - mListView.getHeaderViewsCount() + 1 > 0) {

			RemindDao rd = datas.get(position
					- mListView.getHeaderViewsCount());
			
			 Intent intent = new Intent();

			 Log.i("onItemClick", rd.getContent()+rd.getMessageType());
			 
			 // Types 12, 15, 16, 19 and 25 open fixed screens with no extras. Types 26 and 27 open
			 // the identity detail screen. Any other type does nothing.
			 switch (rd.getMessageType()) {

			case 12:
				intent.setClass(mActivity, MyOrderActivity2.class);
				startActivity(intent);
				 break;
				
			case 15:
				intent.setClass(mActivity, MyTopicGroupActivity.class);
				startActivity(intent);
				 break;
				
			case 16:
				intent.setClass(mActivity, MyFriendsActivity.class);
				startActivity(intent);
				 break;
				
			case 19:
				intent.setClass(mActivity, LHBActivity.class);
				startActivity(intent);
				 break;
				
			case 27:
			case 26:
				
				// TextUtils.equals accepts null, so a null shareContent still opens the detail
				// screen. Only the exact value "4" suppresses it. The message URL is passed as the
				// bean's piiId.
				if (!TextUtils.equals("4", rd.getShareContent())) {
					IdentityForBean bean = new IdentityForBean();
					bean.piiId = rd.getMessageUrl();
					intent.setClass(mActivity, IdentityDetailActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				}

				break;
			case 25:
				intent.setClass(mActivity, BankingActivity.class);
				startActivity(intent);
				 break;	
			}
		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// page is advanced before the request is sent and is never rolled back on failure.
		page++;
		loadData(page);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		page = 1;
		loadData(page);

	}
}
