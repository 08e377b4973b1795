/*
 * Lists the user's gift exchange records with pull-to-refresh and paging. init wires the list,
 * empty view and both pull listeners, then loadData requests the current page at pagesize from
 * MobileApi4. onHeaderRefresh resets page to 1 and onFooterLoad advances it before calling
 * loadData. The callback then replaces or extends datas. onFailure steps page back, so a failed
 * load-more asks for the same page again next time.
 */
package com.zenrivan.android.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GiftChangeRecordAdapter;
import com.zenrivan.android.bean.BeanChangeRecord;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：兑换记录
 */
public class GiftChangeRecordActivity extends MBaseActivity implements AdapterView.OnItemClickListener, 
	AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{

	private ListView mListView;
	private TextView mempty;
	private AbPullToRefreshView pullRefreshView;
	private int page = 1;
	private int pagesize = 15;
	/**
	 * Set by the first onStart, so only the first request shows a progress dialog.
	 */
	private boolean isFirst = false;
	private List<BeanChangeRecord> datas = new ArrayList<BeanChangeRecord>();
	private GiftChangeRecordAdapter mAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_gift_change_record);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("兑换记录");
		init();
		loadData();
	}

	private void init(){
		pullRefreshView = (AbPullToRefreshView)findViewById(R.id.pullview);
		mListView = (ListView)findViewById(R.id.list);
		mempty = (TextView)findViewById(R.id.empty);
		mAdapter = new GiftChangeRecordAdapter(this, datas, R.layout.item_gift_change_record);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(mempty);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
	}

	public void loadData(){
		MobileApi4.getInstance().giftChangeRecordList(GiftChangeRecordActivity.this, 
				new DataRequestCallBack<List<BeanChangeRecord>>(GiftChangeRecordActivity.this){

			@Override
			public void onSuccess(boolean islastpage, List<BeanChangeRecord> data) {
				removeProgressDialog();
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
				// && binds tighter than ||, so this branch runs for any non-empty reply and for
				// every page after the first even when the reply is null or empty; e.g. page 2
				// with an empty reply appends nothing and turns load-more off.
				if(data != null && data.size() != 0 || page != 1){
					if(page == 1){
						// On page 1 the reply itself becomes the backing list, and refresh below
						// passes it to the adapter.
						datas = data;
						pullRefreshView.setPullRefreshEnable(true);
					}else{
						if(data != null){
							datas.addAll(data);
						}
						pullRefreshView.setPullRefreshEnable(true);
					}
					// Load-more stays on only when a full page of 15 records came back; a null
					// reply or 9 of 15 marks the last page.
					pullRefreshView.setLoadMoreEnable(data == null || data.size() < pagesize ? false : true);
					mAdapter.refresh(datas);
				}else{
					// Only reached for page 1 with a null or empty reply; clearing datas makes the
					// empty view show while pull-to-refresh stays available.
					if(page != 1){
						showToast("无更多数据");
					}
					pullRefreshView.setLoadMoreEnable(false);
					pullRefreshView.setPullRefreshEnable(true);
					datas.clear();
					mAdapter.refresh(datas);
				}
			}
			
			@Override
			public void onStart() {
				if(!isFirst){
					showProgressDialog();
					isFirst = true;
				}
			}
			
			@Override
			public void onFailure(String strMsg) {
				// Undoes the increment from onFooterLoad so the next load-more asks for the same
				// page again; page 1 is never lowered.
				if(page > 1){
					page --;
				}
				pullRefreshView.onFooterLoadFinish();
				pullRefreshView.onHeaderRefreshFinish();
				removeProgressDialog();
				showToast(strMsg);
			}
		}, page, pagesize);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull from the top always restarts at the first page, and the reply replaces the whole
		// list.
		page = 1;
		loadData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page ++;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
}
