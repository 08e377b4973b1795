/*
 * Lets a logged-in user pick a gift from a paged grid, choose a quantity and pay for it, after
 * checking the balance. An item click opens the quantity dialog (toSelectCount), then the
 * confirmation dialog (showOkDialog), then addOrder, which compares price × countNum with the
 * cached balance before creating a server order. pay then takes the fingerprint or the regular
 * payment path, and sendSuccess ends the flow. The dialogs, the order and the success dialog all
 * share countNum. getAccount fills myAccount on every resume. loadData and the pull-to-refresh
 * callbacks share the page counter.
 */
package com.zenrivan.android.ui.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GiftListAdapter;
import com.zenrivan.android.bean.BeanGift;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.DepositActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MyGiftActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

	@InjectView(id = R.id.gv_gifts)
	GridView mGridView;

	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	
	@InjectView(id=R.id.submit)
    private Button mBtnSubmit;
	
	@InjectView(id=R.id.left)
    private TextView mLeft;
	 
	@InjectView(id=R.id.bottom)
    private TextView mBottom;
	
	@InjectView(id=R.id.empty)
	private RelativeLayout mEmpty;
	
	/**
	 * Backing list for the grid, which item clicks index into. It is replaced when page 1 loads
	 * and appended to on later pages.
	 */
	private List<BeanGift> cItems = new ArrayList<BeanGift>();

	private GiftListAdapter adapter = null;

	/**
	 * 1-based page number. Header refresh resets it to 1, and footer load increments it before
	 * loadData reads it.
	 */
	private int page = 1;

	private int pagesize = 15;

	/**
	 * Becomes true when the first request starts, so only that first load shows the blocking
	 * progress dialog. Later loads rely on the refresh view's own indicators.
	 */
	private boolean isFirst = false;
	private Button mBtnRight;

	/**
	 * Extra keys for the intent. init finishes the activity when the INTENT_DID extra is empty.
	 */
	public final static String INTENT_DID ="did";
	public final static String INTENT_UERIUD ="userid";

	private String d_id = "";
	private String userId = "";
	/**
	 * Last balance reported by getAccount. It stays 0 until a success callback arrives, so an
	 * order made before that always gets the recharge dialog.
	 */
	double myAccount = 0;
	/**
	 * Gift quantity shared by the dialogs, the order request and the success dialog. It defaults
	 * to 5 and goes back to 5 when the quantity dialog is cancelled.
	 */
	int countNum = 5;
	int screenWidth;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acticity_my_gift);
		this.mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		init();
		mAbTitleBar.setTitleText("送礼物");
		// Screen width minus 40dp, split into two columns. For example, 1080px at density 3 gives
		// 1080 − 120 = 960, so each column is 480px.
		screenWidth = ScreenUtil.getScreenWidthPix(this)- AbViewUtil.dip2px(this, 40);
		mGridView.setColumnWidth(screenWidth/2);
		mGridView.setGravity(Gravity.CENTER);

		mBtnSubmit.setOnClickListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		adapter = new GiftListAdapter(this, cItems);
		mGridView.setAdapter(adapter);
		mGridView.setEmptyView(mEmpty);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a gift needs both the login flag and a user object; otherwise a login
				// prompt is shown.
				if(MApplication.islogin&&MApplication.user!=null){
					BeanGift mChoose =cItems.get(position);
					if(mChoose!=null){
						toSelectCount(mChoose);
					}
				}else{
					showLoginDialog("登录后才能送礼物，是否立即登陆？");
				}
			}
		});
		loadData();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			d_id = intent.getStringExtra(INTENT_DID);
			userId =intent.getStringExtra(INTENT_UERIUD);
			if(TextUtils.isEmpty(d_id)){
				finish();
			}
		} else {
			finish();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance and the button label update after returning from
		// the login or deposit screen.
		getCount();
	}

	/**
	 * When logged out, the submit button becomes a login button and the bottom bar is hidden. When
	 * logged in, getAccount sets both.
	 */
	private void getCount() {
		if(MApplication.islogin&&MApplication.user!=null){
			getAccount();
		}else{
			mBtnSubmit.setText("去登录");
			mLeft.setText("您当前未登录，请先登录");
			mBottom.setVisibility(View.GONE);
		}
	}

	private void toSelectCount(BeanGift mChoose) {
		// The dialog opens with 5 as the initial count. The second listener stores each count the
		// user settles on into countNum, before confirm moves on to the confirmation dialog.
		Dialog.showToSelectCountDialog(MyGiftActivity.this,
				mChoose.getName(),  mChoose.getPrice(),mChoose.getIncreaseCharmValue(),
				mChoose.getIncreaseIntimacy(),mChoose.getPictureUrl(),5,
				mChoose.getVgId(), mChoose.getPrice(),
				new Dialog.DialogGiftCallbackListener() {

					@Override
					public void confirm(final int vgid,final int qingmi,final int meili,final String price,final String giftName) {
						showOkDialog(vgid,qingmi,meili,price,giftName);
					}

					@Override
					public void cancel() {
						// Resetting here means the next gift starts from the default quantity and
						// not the last one chosen.
						countNum = 5;
					}
				},new Dialog.DialogCallBackListener() {
					
					@Override
					public void confirm(int count) {
						countNum = count;
					}
				});
	}
	
	private void showOkDialog(final int vgid,final int qingmi,final int meili,final String price,String giftName){
		// The confirmation shows the charm and intimacy gains together with the current countNum.
		// Only confirm goes on to place the order.
		Dialog.showOkDialog(MyGiftActivity.this,giftName, price,meili,qingmi,countNum, new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				addOrder(vgid,qingmi,meili,price);
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	

	private void addOrder(final int vgid,final int qingmi,final int meili,final String price) {
		// For example, price "12" with countNum 5 gives 60. A balance of 50 shows the recharge
		// dialog, while a balance of 60 places the order.
		double total = Double.parseDouble(price) *countNum;
		if(myAccount<total){
			Dialog.showNoMoneyDialog(MyGiftActivity.this, "提示消息", "对不起，您的G币不足，请充值!", "充值",
					new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							Intent intent = new Intent();
							intent.setClass(MyGiftActivity.this, DepositActivity.class);
							startActivity(intent);
						}

						@Override
						public void cancel() {

						}
					});
		}else{
			// The order is created for gift vgid, quantity countNum and target d_id. Payment then
			// uses the order number and trade price the server returns, not the local total.
			MobileApi3.getInstance().addOrder(this,
					new DataRequestCallBack<Response>(this) {
						@Override
						public void onSuccess(boolean arg0, Response response) {
							removeProgressDialog();
							String orderNo = JSONUtil.getString(response.jSONFromData(), "orderNo");
							String totalprice = JSONUtil.getString(response.jSONFromData(), "tradePrice");
							// A response without a trade price counts as failure, since payment
							// parses it. If the price is present, payment goes ahead.
							if(TextUtils.isEmpty(totalprice)){
								showToast("请稍后重试！");
							}else{
								pay(orderNo,totalprice,qingmi,meili);
							}
						}

						@Override
						public void onStart() {
							showProgressDialog();
						};

						@Override
						public void onFailure(String arg0) {
							removeProgressDialog();
							showToast(arg0);
						}
					}, vgid, countNum, d_id);
		}
	}
	
	/**
	 * Users with fingerprint payment enabled go through the fingerprint dialog, and everyone else
	 * goes straight to gbpayFunction.
	 */
	private void pay(final String orderid, final String price,final int qingmi,final int meili){
		if(MApplication.user.isFingerpay){
			Dialog.showFingerPayDialog(MyGiftActivity.this, "", "", "", "", new Dialog.DialogClickListener() {
				
				@Override
				public void confirm() {
					
				}
				
				@Override
				public void cancel() {
					
				}
			}, new Dialog.BackFingerpayListener() {
				
				@Override
				public void success(final String sta,String cashtp,String arg) {
					// A status of "1" pays by fingerprint and "-2" falls back to the regular
					// payment. Any other status does nothing.
					if(sta.equals("1")){
						// Parsing and re-stringifying gives the price in Double form, so "60" is
						// sent as "60.0".
						FingerGPay.getGpay().fingerdopay(99, String.valueOf(Double.parseDouble(price)), orderid, MyGiftActivity.this, new PayCallBack() {
							@Override
							public void payStart() {
								super.payStart();
							}
							@Override
							public void paySuccess() {
								sendSuccess(qingmi, meili);
							}
							@Override
							public void payError(String message) {
								showToast(message);
							}
						});
					}else if(sta.equals("-2")){
						gbpayFunction(orderid, price, qingmi, meili);
					}
				}
				
				@Override
				public void failure() {
				}
			});
		}else{
			gbpayFunction(orderid, price, qingmi, meili);
		}
	}
	
	private void gbpayFunction(final String orderid, final String price,final int qingmi,final int meili){
		// Both payment paths end the same way: success goes to sendSuccess, and an error shows its
		// message as a toast.
		GPay.getGpay().dopay(99, Double.parseDouble(price), orderid, MyGiftActivity.this, new PayCallBack() {
			@Override
			public void payStart() {
				super.payStart();
			}
			@Override
			public void paySuccess() {
				sendSuccess(qingmi, meili);
			}
			@Override
			public void payError(String message) {
				showToast(message);
			}
		});
	}
	
	private void sendSuccess(int qingmi,int meili){
		// Re-reads the balance so myAccount reflects the payment before another gift is sent.
		// Confirming the success dialog opens GiftBackupGroupActivity with userId under "key".
		getAccount();
		Dialog.showGiftSuccessDialog(MyGiftActivity.this,qingmi,meili,countNum, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
				Intent i = new Intent(MyGiftActivity.this, GiftBackupGroupActivity.class);
				i.putExtra("key", userId);
				startActivity(i);
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}

	/**
	 * Builds the title-bar button. Users whose mtype equals the coach label open received gifts,
	 * and all other users open sent gifts.
	 */
	private void initRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("我的礼物");
		mBtnRight.setTextSize(16);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MApplication.islogin&&MApplication.user!=null){
					if (TextUtils.equals(MApplication.user.mtype, "教练")) {
						Intent i = new Intent(MyGiftActivity.this,GiftReceiveActivity.class);
						startActivity(i);
					} else {
						Intent i = new Intent(MyGiftActivity.this, MemberSendGiftActivity.class);
						startActivity(i);
					}
				}else{
					showLoginDialog("登录后才能查看，是否立即登陆？");
				}
			}
		});
	}

	/**
	 * Asks for page `page` of the gifts; page 1 replaces the list, later pages append to it.
	 */
	public void loadData() {
		MobileApi4.getInstance().giftList(MyGiftActivity.this,
				new DataRequestCallBack<List<BeanGift>>(this) {

					@Override
					public void onSuccess(boolean flag, List<BeanGift> list) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						mRefreshView.onFooterLoadFinish();
						// An empty later page only gives a toast, while an empty page 1 clears the
						// list so the empty view shows. Either way, load-more is switched off.
						if (list == null || list.size() == 0) {
							if (page != 1) {
								showToast("无更多数据");
							} else if (page == 1) {
								cItems.clear();
								adapter.refresh(cItems);
							}
							mRefreshView.setLoadMoreEnable(false);

						} else {
							// A page shorter than pagesize is treated as the last one. With
							// pagesize 15, 15 items keep footer load on, and 9 items turn it off.
							if (list.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							if (page == 1) {
								// The list the server returned becomes cItems and is handed to the
								// adapter. Item clicks and the grid therefore read the same list,
								// and later pages append into it.
								cItems = list;
							} else {
								cItems.addAll(list);
							}
							adapter.refresh(cItems);
						}
					}

					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					};

					@Override
					public void onFailure(String arg0) {
						// Both refresh indicators are finished here too, so a failed request does
						// not leave the view stuck in its loading state.
						removeProgressDialog();
						showToast(arg0);
						mRefreshView.onFooterLoadFinish();
						mRefreshView.onHeaderRefreshFinish();
					}
				}, page, pagesize);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		++page;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}
	
	/**
	 * start shows a placeholder balance, turns the submit button into recharge and shows the
	 * bottom bar. success stores the full balance in myAccount but displays it truncated, so 59.8
	 * shows as 59.
	 */
	public void  getAccount(){
		GPay.getGpay().getAccount(MyGiftActivity.this,new AccountCallBack() {
			
			@Override
			public void  success(double count) {
				 String lefttext="我的账户余额 ：<font color='#fd4d4d'>"+((int)count)+"</font>G币";
				 myAccount = count;
                 mLeft.setText(Html.fromHtml(lefttext)); 
			}
			
			@Override
			public void start(double count) {
				mLeft.setText("我的账户余额：- G币");
				mBtnSubmit.setText("充值"); 
                mBottom.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void showLoginDialog(String text){
		showDialog("请先登录", text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(
						MyGiftActivity.this.getApplication(),
						LoginActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// One button serves as both login and recharge, matching the label set by getCount or by
		// getAccount's start callback.
		case R.id.submit:// 去登录
			if(MApplication.islogin&&MApplication.user!=null){
				Intent i = new Intent(MyGiftActivity.this.getApplication(),
						DepositActivity.class);
				startActivity(i);
			}else{
				Intent i = new Intent(MyGiftActivity.this.getApplication(),
						LoginActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
		
	}

}
