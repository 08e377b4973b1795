/*
 * Shows a paged, pull-to-refresh list of the gifts the user has sent, and lets a gift be paid for
 * from its row. onCreateView inflates the layout once, and initViews binds the adapter, whose pay
 * callback arrives in toPay. loadData fetches page p of size ps and either replaces or extends
 * datas, which the adapter shares. onResume and header refresh reset p to 1, footer load
 * increments it, and a failed request steps it back. Payment runs through fingerprint or standard
 * pay, and on success sendSuccess shows a result dialog.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MemberSendGiftAdapter;
import com.zenrivan.android.bean.BeanGiftReceive;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.GiftBackupGroupActivity;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 赠送的礼物
 */
public class GiftsendFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,MemberSendGiftAdapter.CallBack {

	private View mView;
	private Context mActivity;
	private AbPullToRefreshView pullRefreshView;
	private ListView mListView;
	private RelativeLayout mEmpty;
	private List<BeanGiftReceive> datas = new ArrayList<BeanGiftReceive>();
	/**
	 * p is the 1-based page number sent with each request and ps is the page size; only a full
	 * page of ps items keeps load-more enabled.
	 */
	private int p=1,ps=15;
	/** 是否第一次执行请求 */
	private boolean isFirst = false;

	/** 礼物赠送列表数据适配器 */
	private MemberSendGiftAdapter mAdapter = null;

	
	public static BaseFragment newInstance() {
		BaseFragment f = new GiftsendFragment();
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// The inflated view is cached across view recreations, so before it is returned again it
		// is detached from its old parent, since a view that still has a parent cannot be added to
		// a new container.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_gift_send, null);
			initViews();
		}
		return mView;
	}

	private void initViews() {
		pullRefreshView = (AbPullToRefreshView) mView
				.findViewById(R.id.refesh_view);
		mEmpty = (RelativeLayout) mView.findViewById(R.id.empty);
		mListView = (ListView) mView.findViewById(R.id.gift_list);
		// The adapter gets the shared datas list and this fragment as its callback, so a row's pay
		// action reaches toPay.
		mAdapter = new MemberSendGiftAdapter((BaseActivity) mActivity, datas, R.layout.item_member_send_gift,this);
		mListView.setAdapter(mAdapter);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		mListView.setEmptyView(mEmpty);
	}
	@Override
	public void loadData() {
		MobileApi4.getInstance().giftReceiveList(mActivity,
				new DataRequestCallBack<List<BeanGiftReceive>>(mActivity) {
					@Override
					public void onSuccess(boolean flag, List<BeanGiftReceive> list) {
						((BaseActivity) mActivity).removeProgressDialog();
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						// An empty or null page turns load-more off, and the toast text differs
						// between the first page and a later one.
						if (list == null || list.size() == 0) {
							if (p == 1) {
								((BaseActivity) mActivity).showToast("暂无数据");
							}else{
								((BaseActivity) mActivity).showToast("无更多数据");
							}
							pullRefreshView.setLoadMoreEnable(false);
							pullRefreshView.setPullRefreshEnable(true);
						} else {
							if (p == 1) {
								// On the first page the returned list object replaces datas, so
								// later pages are appended to that list, and the adapter receives
								// the new reference through refresh.
								datas = list;
								pullRefreshView.setPullRefreshEnable(true);
							} else {
								datas.addAll(list);
								pullRefreshView.setPullRefreshEnable(true);
							}
							// For example, 15 items with ps 15 keeps load-more on, while 9 items
							// turns it off because no further page is expected.
							pullRefreshView.setLoadMoreEnable(list.size() >= ps);
							mAdapter.refresh(datas);
						}

					}

					@Override
					public void onStart() {
						// The progress dialog appears only for this fragment's first request;
						// later refreshes show only the pull view's own indicator.
						if (!isFirst) {
							((BaseActivity) mActivity).showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onFailure(String arg0) {
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						// This undoes the increment made by onFooterLoad, so the next footer load
						// retries the same page; page 1 is never decremented.
						if (p > 1) {
							p--;
						}
						((BaseActivity) mActivity).removeProgressDialog();
						((BaseActivity) mActivity).showToast(arg0);
					}
				}, 1, p, ps);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		p = 1;
		loadData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		p++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		p = 1;
		loadData();
	}
	@Override
	public void toPay(final BeanGiftReceive t,final int position) {
		// With fingerprint pay enabled, the user first sees the fingerprint dialog; otherwise the
		// standard payment starts directly.
		if(MApplication.user.isFingerpay){
			Dialog.showFingerPayDialog((BaseActivity)mActivity, "", "", "", "", new Dialog.DialogClickListener() {
				
				@Override
				public void confirm() {
					
				}
				
				@Override
				public void cancel() {
					
				}
			}, new Dialog.BackFingerpayListener() {
				
				@Override
				public void success(String code, String message, String relcode) {
					// Code "1" goes on to fingerprint payment of the order's trade price, "-2"
					// falls back to the standard payment flow, and any other code does nothing.
					if(code.equals("1")){
						FingerGPay.getGpay().fingerdopay(99, t.getTradePrice()+"", t.getOrderNo(),(BaseActivity)mActivity,new PayCallBack(){

							@Override
							public void payStart() {
								super.payStart();
							}

							@Override
							public void paySuccess() {
								sendSuccess(t.getIncreaseIntimacy(),t.getIncreaseCharmValue(),t.getReceiveUserId()+"",position);
							}

							@Override
							public void payError(String message) {
								((BaseActivity)mActivity).showToast(message);
							}
							
						});
					}else if(code.equals("-2")){
						gbpayfaction(t,position);
					}
				}
				
				@Override
				public void failure() {
					
				}
			});
		}else{
			gbpayfaction(t,position);
		}
		
	}
	
	/**
	 * Starts the standard payment for the gift's order and, on success, shows the same result
	 * dialog as the fingerprint path; errors are only toasted.
	 */
	private void gbpayfaction(final BeanGiftReceive t,final int position){
		GPay.getGpay().dopay(99, t.getTradePrice(), t.getOrderNo(),(BaseActivity)mActivity,new PayCallBack(){

			@Override
			public void payStart() {
				super.payStart();
			}

			@Override
			public void paySuccess() {
				sendSuccess(t.getIncreaseIntimacy(),t.getIncreaseCharmValue(),t.getReceiveUserId()+"",position);
			}

			@Override
			public void payError(String message) {
				((BaseActivity)mActivity).showToast(message);
			}
			
		});
	}
	
	/**
	 * confirm opens GiftBackupGroupActivity with the recipient's user id under "key"; cancel sets
	 * the paid row's pay status to 0 and refreshes the list.
	 */
	private void sendSuccess(int qingmi,int meili,final String userId,final int position) {
		Dialog.showGiftSuccessDialog(mActivity, qingmi, meili, 1,
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Intent i = new Intent(mActivity,
								GiftBackupGroupActivity.class);
						i.putExtra("key", userId);
						startActivity(i);

					}

					@Override
					public void cancel() {
						// The row is removed at its captured index and appended, so it moves to
						// the end, e.g. row 2 of 5 becomes row 5.
						BeanGiftReceive data=datas.get(position);
						data.setPayStatus(0);
						datas.remove(position);
						datas.add(data);
						mAdapter.refresh(datas);
					}
				});
	}

}
