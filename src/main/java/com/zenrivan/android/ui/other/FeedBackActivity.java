/*
 * Shows feedback records in a list and posts new feedback text. init builds the list and adapter
 * over the shared datas list, then feedBackData fetches every record as one page of up to 10000.
 * Its success path prepends the records, then refreshAdapter marks which rows show a time
 * (initChecked, checkIsShowData), reverses the list and hands it to the adapter. Sending starts in
 * onClick, which routes users without an id to login; loadData then posts the text and, on
 * success, clears datas and refetches the whole list. Pull-to-refresh and load-more are turned
 * off, so the list changes only through these calls.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.FeedBackAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.FeedBackBean;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends MBaseActivity implements
		View.OnClickListener, AbOnListViewListener {

	@InjectView(id=R.id.chat_list)
	private AbPullListView mListView;
	private android.widget.Button mBtnSend;
	private EditText mEtSendmessage;
	private LinearLayout linearLayout;
	private MBaseAdapter mAdapter;
	/**
	 * One page of 10000 records is meant to hold the whole history, so no further page is ever
	 * requested.
	 */
	private int pagesize = 10000;
	private List<FeedBackBean> datas = null;
	/**
	 * Only ever 1 in this class, so refreshAdapter always reverses the list and an empty result
	 * always shows the empty view.
	 */
	private int requestpage =1;
	/**
	 * True until the first non-empty result or a failure; while true, onStart shows the progress
	 * dialog and the empty-result path skips its toast.
	 */
	private boolean isloadfirst = true;
	@InjectView(id=R.id.empty)
	private TextView empty;

	public static Boolean isCheckShows = false;
	@InjectView(id=R.id.rootLayout_msg)
	RelativeLayout mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_feedback_layout);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("意见反馈");
		init();
	}

	private void init() {
		mEtSendmessage = (EditText) findViewById(R.id.et_sendmessage);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		
		mBtnSend.setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout_foot_feedback_list);
		datas = new ArrayList<FeedBackBean>();
		mListView.setAbOnListViewListener(this);
		mListView.stopLoadMore(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);

 		mAdapter = new FeedBackAdapter(this, datas);
		mListView.setAdapter(mAdapter);
		empty.setVisibility(View.GONE);
		feedBackData(requestpage);
	}

	/**
	 * 检查是否需要显示所有时间
	 */
	private void checkIsShowData() {
		int number = 0;// 被选中的数量
		List<Boolean> list = new ArrayList<Boolean>();
		for (int i = 0 ;i< FeedBackAdapter.isShows.size();i++){
			if(FeedBackAdapter.isShows.get(i)==true){
				number++;
				list.add(true);
			}
		}
        // number and list grow together, so this test passes whenever at least one entry of
        // FeedBackAdapter.isShows is true; this method only ever sets isCheckShows to true, never
        // back to false.
        if(list.size()>0){//选中的数量大于0
			if(list.size()==number){ //选中数量和已经选中的数量相等  即：可以显示所有时间
				isCheckShows = true;
			}
		}
	}

	/**
	 * 为每条反馈记录是否显示，只有类型为2的第一条显示
	 * @param dataList
	 */
	private void initChecked(List<FeedBackBean> dataList) {
		FeedBackBean hb = new FeedBackBean();
		for(int i =0;i<dataList.size();i++){
			FeedBackBean fb = dataList.get(i);
			// Inserts one flag per record at index i into the adapter's static isShows list; only
			// index 0 can be true, and only when that record's type is 2. isShows is not cleared
			// here, so each call adds dataList.size() more entries.
			if(i==0){
				if(fb.getType() ==2){
					FeedBackAdapter.isShows.add(0,true);
				}else{
					FeedBackAdapter.isShows.add(i,false);
				}
			}else{
				FeedBackAdapter.isShows.add(i,false);
			}
			System.out.println("i="+i+":"+fb.toString());
		}

	}


	private void loadData(String inputContent) {
		
		String UInputContent = "";
		try {
			// On an encoding failure the request still goes out with an empty content string.
			UInputContent = URLEncoder.encode(inputContent,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MobileApi5.getInstance().feedBack(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(boolean isRefresh, String arg1) {
						try {
							Thread.currentThread().sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						removeProgressDialog();

						mAdapter.notifyDataSetChanged();
						// datas is cleared before refetching because feedBackData prepends into
						// it, and keeping the old records would list them twice.
						datas.clear();
						feedBackData(requestpage);
						mEtSendmessage.setText("");
						mListView.setSelection(mListView.getCount() - 1);
						empty.setVisibility(View.GONE);
						
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}
				}, UInputContent);
	}

	public void feedBackData(int page) {
		MobileApi5.getInstance().feedBackList(this,
				new DataRequestCallBack<List<FeedBackBean>>(this) {

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						isloadfirst = false;
						showToast(arg0);
						mListView.stopRefresh();

					}

					@Override
					public void onStart() {
						if (isloadfirst) {
							showProgressDialog();
						}

					}

					@Override
					public void onSuccess(boolean isRefresh,
							List<FeedBackBean> list) {
						removeProgressDialog();
						mListView.stopRefresh();
						// Inserting each item at index 0 reverses the received order, so [a, b, c]
						// becomes [c, b, a]; refreshAdapter's reverse on page 1 turns it back into
						// [a, b, c].
						if ( !list.isEmpty()) {
							empty.setVisibility(View.GONE);
							isloadfirst = false;
							int sum = list.size();
							for (int i = 0; i < sum; i++) {
								datas.add(0, list.get(i));
							}
							refreshAdapter();
							// 滚到当前条目，防止效果显得突兀
							mListView.setSelection(sum);
							return;
						}
						// Reached only for an empty result.
						if (!isloadfirst) {
							showToast("无更多反馈意见");
						}
						if (page == 1) {
							empty.setVisibility(View.VISIBLE);
						} else {
							empty.setVisibility(View.GONE);
						}
						mListView.setPullRefreshEnable(false);
						 
					}

				}, page, pagesize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			if(Constant.NO_USER_ID.equals(Constant.getUserId())){
				Intent i = new Intent(this,LoginActivity.class);
				startActivity(i);
				break;
			}
			String content = mEtSendmessage.getText().toString();
			Log.e("test",content);
			// Only an exactly empty string is rejected; text made only of spaces is still sent.
			if(("").equals(content)){
				showToast("反馈内容不能为空");
			}else{
				loadData(content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		feedBackData(requestpage);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 倒序排列
	 */
	private void sortInfo() {
		Collections.reverse(datas);
	}

	private void refreshAdapter() {
		// initChecked sees the list before the reversal, so its index-0 type test applies to the
		// record that reverse then moves to the last position.
		initChecked(datas);
		if (requestpage<=1) {
			sortInfo();
		}
		checkIsShowData(); // 检查是否需要显示所有时间
		mAdapter.refresh(datas);
	}

}
