/*
 * Shows a user's gift backup group as a list. onCreate sizes the header image, binds the adapter
 * to cItems, turns off both pull gestures and calls init. init reads the user id from the
 * launching intent and either starts loadData or closes the screen. loadData asks MobileApi4 for
 * one page of pagesize items for that user, and its callback replaces or extends cItems and
 * refreshes the adapter. isFirst makes the progress dialog appear only for the first request.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GiftBackupGroupAdapter;
import com.zenrivan.android.bean.BeanGiftBackupGroup;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/** 
 * 内容: 礼物 后援团
*/
public class GiftBackupGroupActivity extends MBaseActivity {
	
	/**
	 * Intent extra key that holds the user id; init closes the activity when this extra is absent
	 * or empty.
	 */
	public static final String INTENTKRY = "key";
	
	@InjectView(id=R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id=R.id.empty)
	private RelativeLayout mEmpty;
	@InjectView(id = R.id.gift_backupgrouplist)
	private ListView mListView;// 外部容器
	private List<BeanGiftBackupGroup> cItems = new ArrayList<BeanGiftBackupGroup>();
	private GiftBackupGroupAdapter adapter = null;
	private String userId="";
	
	private ImageView mTopView=null;
	int imageHeight;
	int screenWidth;
	LinearLayout.LayoutParams mImageParams;
	
	private int page = 1;
	/**
	 * Page size sent with each request; a reply shorter than this keeps load-more switched off.
	 */
	private static int pagesize = 50;
	private boolean isFirst = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acticity_gift_backupgroup);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("后援团");
		screenWidth = ScreenUtil.getScreenWidthPix(this);
		// The header image is full width and a third as tall, e.g. 1080 px wide gives 360 px high.
		imageHeight = screenWidth / 3;
		mImageParams = new LinearLayout.LayoutParams(screenWidth, imageHeight);
		mTopView=(ImageView) findViewById(R.id.id_image);
		mTopView.setLayoutParams(mImageParams);
		adapter = new GiftBackupGroupAdapter(this,cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		// Both gestures start off; onSuccess may switch load-more back on when a full page of 50
		// arrives.
		mRefreshView.setLoadMoreEnable(false);
		mRefreshView.setPullRefreshEnable(false);
		init();
	}

	public void loadData() {
		MobileApi4.getInstance().giftBackupGroup(this, 
				new DataRequestCallBack<List<BeanGiftBackupGroup>>(this) {

					@Override
					public void onSuccess(boolean islastpage, List<BeanGiftBackupGroup> list) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						mRefreshView.onFooterLoadFinish();
						// Null or empty reply: on page 1 the list is cleared so the empty view
						// appears; on a later page only a toast is shown and the items are kept.
						if (list == null || list.size() == 0) {
							if (page != 1) {
								showToast("无更多数据");
							} else if (page == 1) {
								cItems.clear();
								adapter.refresh(cItems);
							}
							return;
						}
						if (list.size() < pagesize) {
							mRefreshView.setLoadMoreEnable(false);
						} else {
							mRefreshView.setLoadMoreEnable(true);
						}
						// Page 1 replaces the backing list with the reply and later pages append
						// to it; refresh then hands cItems to the adapter.
						if (page == 1) {
							cItems = list;
						} else {
							cItems.addAll(list);
						}
						adapter.refresh(cItems);
					}
					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					}
					
					@Override
					public void onFailure(String strMsg) {
						mRefreshView.onHeaderRefreshFinish();
						mRefreshView.onFooterLoadFinish();
						// The progress dialog is removed here as well, so a failed first request
						// does not leave it on screen.
						removeProgressDialog();
						showToast(strMsg);
					}
				}, page, pagesize,userId);
	}

	/**
	 * 读取用户 id 并加载数据，没有 id 时关闭页面
	 */
	private void init() {
		Intent intent=getIntent();
		if(intent!=null){
			userId=intent.getStringExtra(INTENTKRY);
			if(!TextUtils.isEmpty(userId)){
				loadData();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
}
