/*
 * Shows the private-message conversation with one other user, whose id and nickname arrive as
 * intent extras, and lets the user send, clear and block. init sets up the list and loads the
 * first history page. Each pull-down refresh asks for the next page of older messages, which
 * loadData puts at the front of datas. send appends the message returned by the server to that
 * same list, and clearing empties it once the server confirms. The title-bar button opens a
 * popover whose entries ask for confirmation before calling the server; blocking closes the screen
 * on success.
 */
package com.zenrivan.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.MessageAdapter;
import com.zenrivan.android.bean.PrivateMessage;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.PopOverView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class PrivateMessageActivity extends MBaseActivity implements
		AbOnListViewListener,View.OnClickListener{
	/** 内容列表 */
	@InjectView(id = R.id.chat_list)
	private AbPullListView mListView;
	/** 发送内容 */
	@InjectView(id = R.id.et_sendmessage)
	private EditText mEtContent;
	@InjectView(id = R.id.btn_send)
	private Button mBtnSend;
	/** 头部 */
	private Button mBtnRight;
	
	@InjectView(id=R.id.empty)
	private TextView empty;
	
	/**页码*/
	private int requestpage = 1;
	private int pagesize = 10;
	/**
	 * Stays true until a non-empty page arrives or a request fails; it controls the first-load
	 * dialog and whether an empty page shows the "no more" toast.
	 */
	private boolean isloadfirst=true;
	/**
	 * Only the first send of this screen shows a progress dialog.
	 */
	private boolean isSendfirst=true;
	/**跟谁聊天的id，名字*/
	private String otherSideId="";
	private String otherNickName="";
	
	/**聊天记录列表*/
	private List<PrivateMessage> datas=null;
	
	private PopOverView popoverView;
	private View view;
	@InjectView(id=R.id.rootLayout_msg)
	RelativeLayout mRootView;
	private MBaseAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_private_message);
		// Keeps the keyboard closed when the screen opens.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("私信");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		init();
		initBtnRight();
		mBtnSend.setOnClickListener(this);
	}

	private void initBtnRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_msg, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopOver(v);
			}
		});
	}

	/**
	 * 获取PopOverView
	 * 
	 */
	private void showPopOver(View v) {
		// The popover is built once and reused; only its content view is inflated again on each
		// show.
		if (popoverView == null) {
			popoverView = new PopOverView(this);
			popoverView.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg));
			popoverView.setArrowLeftDrawable(getResources().getDrawable(R.drawable.popover_arrow_left));
			popoverView.setArrowRightDrawable(getResources().getDrawable(R.drawable.popover_arrow_right));
			popoverView.setArrowDownDrawable(getResources().getDrawable(R.drawable.popover_arrow_down));
			popoverView.setArrowUpDrawable(getResources().getDrawable(R.drawable.popover_arrow_up));
			popoverView.setContentSizeForViewInPopover(new Point(
					ScreenUtil.dp2px(this, 120), ScreenUtil.dp2px(this, 90)));
		}
		// Fresh content on every show, so the click listeners below are attached to the views
		// actually displayed.
		view = LayoutInflater.from(this).inflate(R.layout.pop_show_msg,null);
		popoverView.setPopoverContentView(view);
		popoverView.showPopoverFromRectInViewGroup(ab_base,
				PopOverView.getFrameForView(mBtnRight),
				1, true);
		LinearLayout deleteAll = (LinearLayout) view.findViewById(R.id.delete_all);// 清空
		LinearLayout add_black = (LinearLayout) view.findViewById(R.id.add_black);// 加入黑名单
		deleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popoverView.dissmissPopover(true);
				showDialog("清空聊天记录", "您确定清空聊天记录吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A second confirmation naming the other user must be accepted before the
						// server is asked to delete.
						showDialog("清空聊天记录", "您确定要清空与 "+otherNickName+" 的聊天记录么？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MobileApi3.getInstance().deleteBothPartiesPrivateLetter(
										PrivateMessageActivity.this,new DataRequestCallBack<String>(PrivateMessageActivity.this) {
											@Override
											public void onFailure(String message) {
												removeProgressDialog();
												showToast(message);
											}

											@Override
											public void onStart() {
												showProgressDialog();
											}

											@Override
											public void onSuccess(boolean isCache,
													String response) {
												
												removeProgressDialog();
												showToast("清空聊天记录成功");
												// The local list is cleared only after the server
												// confirms, then the adapter is refreshed with that
												// same empty list.
												datas.clear();
												mAdapter.refresh(datas);
												
											}
										}, otherSideId);
							}
						});
					}
				});
			}
		});
		
		add_black.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				popoverView.dissmissPopover(true);
				showDialog("添加黑名单", "您确定要把 "+otherNickName+"加入黑名单么？\n您将不再收到对方消息！", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobileApi3.getInstance().addBlacklist(PrivateMessageActivity.this,
										new DataRequestCallBack<Response>(PrivateMessageActivity.this) {
											@Override
											public void onFailure(String message) {
												removeProgressDialog();
												showToast(message);
											}
		
											@Override
											public void onStart() {
												showProgressDialog();
											}
		
											@Override
											public void onSuccess(boolean isCache,
													Response response) {
												removeProgressDialog();
												showToast("添加黑名单成功");
												// Closes the conversation once blocking succeeds.
												finish();
											}
										}, otherSideId);
						}
				});
			}
		});
		
	}

	
	private void init() {

		Intent intent = getIntent();
		// A missing extra leaves the field null, and the title then falls back to the default
		// text.
		if(intent!=null){
			otherSideId=intent.getStringExtra("otherSideId");
			otherNickName=intent.getStringExtra("otherNickName");
			Log.i("init", "otherSideId-->"+otherSideId+" "+"otherNickName-->"+otherNickName);
		}
		if(TextUtils.isEmpty(otherNickName)){
			mAbTitleBar.setTitleText("私信");
		}else{
			mAbTitleBar.setTitleText(otherNickName);
		}
		datas= new ArrayList<PrivateMessage>();
		mListView.setAbOnListViewListener(this);
		// Only pull-down refresh is used: bottom loading is switched off and onLoadMore does
		// nothing.
		mListView.stopLoadMore(true);
		mListView.setPullLoadEnable(false);
		mAdapter=new MessageAdapter(this,datas);
		mListView.setAdapter(mAdapter);
		// The empty view shows while datas holds no messages.
		mListView.setEmptyView(empty);
		loadData(requestpage);
	}

	private void loadData(int page) {
		MobileApi3.getInstance().listBothPartiesPrivateLetter(
				PrivateMessageActivity.this,
				new DataRequestCallBack<List<PrivateMessage>>(this) {
					@Override
					public void onSuccess(boolean isCache,
							List<PrivateMessage> list) {
						removeProgressDialog();
						mListView.stopRefresh();
						if (!list.isEmpty()) {
							isloadfirst=false;
							int sum=list.size();
							// Each item goes in at index 0, so the received order is reversed
							// ahead of existing messages, e.g. [a, b, c] before old [x] becomes
							// [c, b, a, x].
							for (int i=0;i<sum;i++) {
								datas.add(0, list.get(i));
							}
							mAdapter.refresh(datas);
							// Selecting index sum keeps in view the message that was at the top
							// before this page, e.g. 10 new items move it to position 10.
							mListView.setSelection(sum);
						}else{ 
							// Undoes the raise from onRefresh; on the first load this drops the
							// counter to 0.
							requestpage--;
							if(!isloadfirst){
								showToast("无更多聊天记录");
							}
							// With nothing older left, pull-down stays disabled for the rest of
							// this screen.
							mListView.setPullRefreshEnable(false);
						}
					}
					
					@Override
					public void onStart() {
						if(isloadfirst){
							showProgressDialog();
						}
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						// Steps back so the next pull asks for the same page again.
						requestpage--;
						isloadfirst=false;
						showToast(message);
						mListView.stopRefresh();
					}
				}, otherSideId, page, pagesize);
	}

	@Override
	public void onRefresh() {
		// Raised before the request; loadData's callbacks lower it again on an empty or failed
		// result.
		requestpage++;
		loadData(requestpage);
	}

	@Override
	public void onLoadMore() {
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String contString = mEtContent.getText().toString();
			// Only empty text is rejected; whitespace-only content is still sent.
			if (TextUtils.isEmpty(contString)) {
				showToast("发送的信息不能为空");
			} else
				send(contString);
			break;
		default:
			break;
		}
	}
	
	
	private void send(String content){
		MobileApi3.getInstance().addPrivateLetter(PrivateMessageActivity.this, 
				new DataRequestCallBack<PrivateMessage>(PrivateMessageActivity.this) {
					@Override
					public void onSuccess(boolean isCache, PrivateMessage entity) {
						removeProgressDialog();
						if (entity != null) {
							// The server's message is appended and the list scrolls to its last
							// row; a null entity leaves the typed text in place.
							datas.add(entity);
							mAdapter.notifyDataSetChanged();
							mEtContent.setText("");
							mListView.setSelection(mListView.getCount() - 1);
						}
					}
					@Override
					public void onStart() {
						// Only the first send shows the dialog, yet removeProgressDialog runs for
						// every reply.
						if (isSendfirst) {
							showProgressDialog();
							isSendfirst=false;
						}
					}
					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}
				}, content, otherSideId);
	}

}
