/*
 * Shows gifts that can be exchanged for balls in a two-column grid with paging, and runs the
 * exchange flow. loadData fetches a page of gifts plus the user's ball count and exchange id,
 * keeps both in static fields, and fills cItems. A tap reported by the adapter through exChange
 * opens a confirm dialog that leads to addOrder. The order id it returns opens an address dialog,
 * and orderConfirm submits that address. showExchangeSuccess lowers the shown ball count and
 * offers a jump to GiftChangeRecordActivity. Each step continues only after the previous server
 * reply succeeds with a non-empty string.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GiftExchangeAdapter;
import com.zenrivan.android.bean.ExChangeGift;
import com.zenrivan.android.bean.ExChangeGifts;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/** 
 * 内容: 礼物兑换
*/
public class GiftExchangeActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, GiftExchangeAdapter.ExChangeListener{
	@InjectView(id = R.id.gv_gifts)
	GridView mGridView;	
	@InjectView(id=R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id=R.id.title)
	private TextView mTitle;
	@InjectView(id=R.id.empty)
	private RelativeLayout mEmpty;
	private List<ExChangeGifts> cItems = new ArrayList<ExChangeGifts>();
	private GiftExchangeAdapter adapter ;
	int screenWidth;
	private int page = 1;
	private int pagesize = 15;
	/**
	 * Ball count from the last gift list reply, lowered locally after each exchange; being static,
	 * it is shared by every instance of this activity.
	 */
	public static int count = -1;
	/**
	 * Set by each non-null gift list reply and sent with both the order request and the address
	 * request.
	 */
	public static int d_id =-1;//兑换id
	private boolean isFirst = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_gift_exchange);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("礼物兑换");
		// Grid width is the screen minus 40 dp, split into two columns; e.g. 1080 px at density 3
		// loses 120 px, leaving 960 px and 480 px columns.
		screenWidth = ScreenUtil.getScreenWidthPix(this)-AbViewUtil.dip2px(this, 40.0F);
		mGridView.setColumnWidth(screenWidth/2);
		mGridView.setGravity(Gravity.CENTER);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		adapter = new GiftExchangeAdapter(this, cItems, this);
		mGridView.setEmptyView(mEmpty);
		mGridView.setAdapter(adapter);
		loadData(page);
	}
	
	/**
	 * The page parameter shadows the field, so the callbacks test the page this request was made
	 * for, while onFailure reaches the field through GiftExchangeActivity.this.
	 */
	private void loadData(int page) {
		MobileApi4.getInstance().getGiftList(this, 
				new DataRequestCallBack<ExChangeGift>(this) {

					@Override
					public void onSuccess(boolean islastpage, ExChangeGift ecg) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						mRefreshView.onFooterLoadFinish();
						// A null reply only resets the ball text to zero; count, d_id and the grid
						// keep their previous values.
						if (ecg == null) {
							showToast("暂无可兑换礼物");
							mTitle.setText("我的球数:0个");
							return;
						}
						mTitle.setText(Html.fromHtml("我的球数："+"<font color='#fd4d4d'>"+ecg.myBallNumber+"</font>个"));
						count = ecg.myBallNumber;//球数
						d_id = ecg.d_id;//兑换id
						// Empty page: page 1 clears the grid so the empty view shows, while a
						// later page keeps its items; in both cases load-more is switched off.
						if (ecg.list == null || ecg.list.size() == 0) {
							if (page != 1) {
								showToast("无更多可兑换礼物");
							} else if (page == 1) {
								showToast("暂无可兑换礼物");
								cItems.clear();
								adapter.refresh(cItems);
							}
							mRefreshView.setLoadMoreEnable(false);
							return;
						}
						// Load-more stays on only when a full page arrived, e.g. 15 of 15; 9 of 15
						// means this was the last page.
						if (ecg.list.size() < pagesize) {
							mRefreshView.setLoadMoreEnable(false);
						} else {
							mRefreshView.setLoadMoreEnable(true);
						}
						if (page == 1) {
							cItems = ecg.list;
						} else {
							cItems.addAll(ecg.list);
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
						// Rolls the field back after a failed load-more so the next footer pull
						// requests the same page again.
						if (page > 1) {
							GiftExchangeActivity.this.page--;
						}
						removeProgressDialog();
						showToast(strMsg);
						mRefreshView.onFooterLoadFinish();
						mRefreshView.onHeaderRefreshFinish();
					}
				}, page, pagesize);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page ++;
		loadData(page);		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData(page);
	}
	
	@Override
	public void exChange(final ExChangeGifts bgb) {
		// A null gift never reaches the confirm dialog; the user sees only a toast.
		if(bgb==null){
			showToast("获取礼物信息出错，请稍后重试");
		}else{
			showGiftExchange(bgb);
		}
	}
	
	private void showGiftExchange(final ExChangeGifts bgb){
		Dialog.showGiftexchangeDialog(this, bgb.exchangeBallNumber+"", bgb.name, 1, new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				addOrder(bgb);
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	
	/**
	 * Creates the exchange order for the gift's pgId with the current d_id; the reply string is
	 * the order id, and only a non-empty one moves on to the address dialog.
	 */
	private void addOrder(final ExChangeGifts bgb) {
		MobileApi4.getInstance().exChangeGift(this, 
				new DataRequestCallBack<String>(this) {

					@Override
					public void onSuccess(boolean islastpage, String pgoid) {
						removeProgressDialog();
						if(pgoid==null||TextUtils.isEmpty(pgoid)){
							showToast("兑换出错，请稍后重试");
						}else{
							showInput(pgoid,bgb);
						}
					}
					@Override
					public void onStart() {
						showProgressDialog();
					}
					
					@Override
					public void onFailure(String strMsg) {
						removeProgressDialog();
						showToast(strMsg);
					}
				}, bgb.pgId, d_id);
	}

	private void showInput(final String no,final ExChangeGifts bgb){
		Dialog.showIpnputOrderDialog(this, new Dialog.DialogExChangeListener() {
			
			@Override
			public void confirm(String name, String phone, String address,String detailAddress,String postcode) {
				// Passes the entered address fields together with the current d_id and the order
				// id returned by addOrder.
				orderConfirm( name, phone, address, detailAddress,postcode, d_id, no,bgb);
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	
	private void orderConfirm(String name, String phone, String address,
			String detailAddress,String postcode, int did, String pgoid,final ExChangeGifts bgb) {
		// Sends the order id, d_id and address fields, with an empty string between address and
		// detailAddress; a non-empty reply counts as success. The reply parameter of onSuccess
		// shadows the pgoid argument.
		MobileApi4.getInstance().confirmExChangeGift(this, 
				new DataRequestCallBack<String>(this) {

					@Override
					public void onSuccess(boolean islastpage, String pgoid) {
						removeProgressDialog();
						if(pgoid==null||TextUtils.isEmpty(pgoid)){
							showToast("地址信息提交失败，请稍后重试");
						}else{
							showExchangeSuccess(bgb.exchangeBallNumber);
						}
					}
					@Override
					public void onStart() {
						showProgressDialog();
					}
					
					@Override
					public void onFailure(String strMsg) {
						removeProgressDialog();
						showToast(strMsg);
					}
				},pgoid,did,name,phone,address,"",detailAddress,postcode);
	}
	
	private void showExchangeSuccess(int num){
		// Deducts the gift's cost from the local count without reloading the list, e.g. 120 balls
		// minus a 50-ball gift shows 70.
		count = count-num;
		mTitle.setText(Html.fromHtml("我的球数："+"<font color='#fd4d4d'>"+count+"</font>个"));
		adapter.refresh(cItems);
		// Confirming this success dialog opens the exchange record list; its cancel handler does
		// nothing.
		Dialog.showGiftexchangeDialog(this, "兑换成功", "可在“兑换记录”中查看", 2, new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				Intent intent = new Intent();
				intent.setClass(GiftExchangeActivity.this, GiftChangeRecordActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void cancel() {

			}
		});
	}

}
