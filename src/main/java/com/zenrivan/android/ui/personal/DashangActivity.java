/*
 * Lets a user tip a topic by choosing an amount from a server-supplied price grid and then paying
 * through one of several channels. The price list is fetched and parsed into labels, which are
 * shown as one selectable grid page in a ViewPager. On submit, the activity requests an order
 * number and opens a payment-method dialog, and dopay then branches. Cases 1 and 6 create a server
 * trade and hand off to Alipay or WeChat, case 9 starts UnionPay, case 4 pays with G coins, and
 * case 10 pays from the wallet after a password check. The wallet path fetches a key and a server
 * time asynchronously, while worker threads post to the main-thread handler every 300 ms until
 * both have arrived. Every successful path ends in paysuccess.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBackClose;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.alipay.PayCallBack;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.bean.BankTotleInfo;
import com.zenrivan.android.bean.BeanPayList;
import com.zenrivan.android.bean.GroupPriceList;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.Dialog.BackFingerpayListener;
import com.zenrivan.android.view.Dialog.DialogClickListener;
import com.zenrivan.android.view.Dialog.DialogSelectPayListener;
import com.zenrivan.android.view.password.DialogWidget;
import com.zenrivan.android.view.password.PayPasswordView;
import com.zenrivan.android.wxpay.WXPay;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 话题打赏
 * 
 */
public class DashangActivity extends MBaseActivity implements OnClickListener{
	
	/**
	 * The pager shows exactly the views held in mViews: a single page that is either the price
	 * grid or an empty placeholder.
	 */
	@InjectView(id = R.id.view_pager)
	private  ViewPager mViewPager;

    /**
     * Message codes handled by handler; GET_PASSWORD_BEFORE is posted after the user confirms a
     * typed pay password.
     */
    private static final int GET_PASSWORD_BEFORE = 1;
	/**
	 * Page views for the adapter; initViews clears and refills this list, so it holds one view
	 * after each call.
	 */
	private   List<View> mViews =new ArrayList<View>();
	private MyViewPagerAdapter mAdapter;
	/**
	 * Base cell size used by initViews: width is one fifth of the screen width less 60dp, and
	 * height is a quarter of 240dp. For example, on a 1080px screen at density 3, width = (1080 -
	 * 180) / 5 = 180 and height = 720 / 4 = 180.
	 */
	private int width, height;
	/**
	 * The currently selected price cell; it stays null until one is tapped, and submit is refused
	 * while it is null.
	 */
	private View tagView = null;


	/**
	 * Channel code sent in the trade request and included in its signature; dopay sets it to 1 or
	 * 6 before building the request.
	 */
	private int pay_channel = 0;
	/**
	 * Notify address handed to Alipay.doPay.
	 */
	String url = Constant.GetPayUrl() + "integrationNotifyUrlController.htm";



	@InjectView(id = R.id.iv_center)
	private CircleImageView mHead;
	@InjectView(id = R.id.submit)
	private Button btn;
	@InjectView(id = R.id.nickname)
	private TextView mTvNickname;
	private DialogWidget mDialogWidget;

	


	/**
	 * Taken from the "userid" extra and passed to the G-coin and fingerprint payments.
	 */
	private String payTouUserid;
	
	
	/**
	 * Taken from the "tid" extra and sent with the selected amount when requesting an order
	 * number.
	 */
	private String t_id;

	/**
	 * Balances shown in the payment dialog; both arrive asynchronously, and each arrival rebuilds
	 * payList through initData.
	 */
	private double mAccount;
	private String mXianjin;

    private static final int GET_PASSWORD= 10;
	/**
	 * Read from aCache under "sessionID"; when it is empty, the balance request and the wallet
	 * payment are both skipped.
	 */
	String sessionId = "";

	private static final int PAY_WALLET = 11;
	private static final int GET_FINGERPASSWORD = 12;
	private static final int GET_FINGERPASSWORD_BEFORE = 13;
	/**
	 * Price labels parsed from the server string; this stays null until getDashangPrice succeeds.
	 */
	String[] result ;
	private String headImage = "";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.activity_mydashang);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("打赏");
		width = (ScreenUtil.getScreenWidthPix(this)
				- ScreenUtil.dp2px(this, 60)) / 5;
		height = ScreenUtil.dp2px(this, 240) / 4;


		Intent it  =	getIntent();
		// Without a launching intent the activity finishes and nothing is loaded.
		if(null == it){
		finish();
		}
		else{
			t_id = it.getStringExtra("tid");
			headImage = it.getStringExtra("headImage");
			payTouUserid = it.getStringExtra("userid");
			// result is still null at this point, so this call only wires the submit button and
			// builds the empty page until the prices arrive.
			initViews(result);
			getDashangPrice();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if("".equals(headImage)){
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_defult, mHead);
		}else
		ImageLoader.getInstance().displayImage(headImage, mHead);

		// Balances are refreshed on every resume; initData first builds payList with the values
		// currently held, and the callbacks rebuild it when new values arrive.
		initData();
	getTotltLicaiPrice();
		getAccount();
	}


	/**
	 * 初始化价格网格
	 *
	 * @param datas 价格列表
	 */
	private void initViews(String[] datas) {
		btn.setOnClickListener(this);
		// Clearing first keeps exactly one page, because this runs again after the prices load.
		mViews.clear();
		// A null or empty list yields a single empty-layout page, and no grid is built.
		if(datas == null || datas.length==0){
			View v = LayoutInflater.from(this).inflate(
					R.layout.empty, null);
			mViews.add(v);
			return;
		}
		
		View v = LayoutInflater.from(this).inflate(
				R.layout.gridlayout, null);
		GridLayout grid = (GridLayout) v.findViewById(R.id.grid);
		// The grid always has three columns with ceil(n / 3) rows for up to nine prices; for
		// example, five prices give two rows. With more than nine, the counts are left as the
		// layout defines them.
		if (datas.length >= 1 && datas.length <= 3) {
			grid.setColumnCount(3);
			grid.setRowCount(1);
		}else if (datas.length > 3 && datas.length <= 6) {
			grid.setColumnCount(3);
			grid.setRowCount(2);
		}else if (datas.length > 6 && datas.length <= 9) {
			grid.setColumnCount(3);
			grid.setRowCount(3);
		}
		
		// 给Grid布局添加若干个子布局文件(相当于若干字符串)
		for (int j = 0; j < datas.length; j++) {
			
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_price, null);
			GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
			TextView tv = (TextView) view.findViewById(R.id.name);
			final String name = datas[j];
			tv.setText(name);
			// The tag keeps the label so that onClick can read the amount back; the id j + 1 lets
			// the listener find the previously selected cell in the grid.
			view.setTag(name);
			view.setId(j+1);
			
			 view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the cell that is already selected does nothing; otherwise the old
					// cell goes back to red text and the unselected background before the new cell
					// is highlighted.
					if (tagView == null || tagView != v) {
						if (tagView != null) {
							View oldView = grid.findViewById(tagView.getId());
							TextView oldTextView = (TextView) oldView
									.findViewById(R.id.name);
							oldTextView.setTextColor(getResources().getColor(
									R.color.red));
							oldView.setBackgroundResource(R.drawable.default_price_item_false);
						}

						tagView = v;
						tagView.setId(v.getId());
						TextView tempTV = (TextView) v.findViewById(R.id.name);

						tempTV.setTextColor(getResources()
								.getColor(R.color.white));
						v.setBackgroundResource(R.drawable.default_price_item_true);
					}
				}
			});
			// Each cell is 5/3 of the base width wide, with side margins of width / 7 and vertical
			// margins of height / 6. With a base of 180 × 180, that gives a 300px-wide cell, 25px
			// side margins and 30px top and bottom margins.
			sparams.width = width * 5 / 3;

			sparams.height = height;
			sparams.leftMargin = width / 7;
			sparams.rightMargin = width / 7;
			sparams.topMargin = height / 6;
			sparams.bottomMargin = height / 6;
			// 将价格项加入到布局中
			grid.addView(view, sparams);
		
		}
		mViews.add(v);
	}

	private String groupPriceData = "";

	/**
	 * 获取价格列表
	 * */
	private void getDashangPrice() {

		// onStart adds a placeholder page and shows progress. onSuccess parses the first entry and
		// rebuilds the pages. onFailure toasts the message and attaches an adapter over whatever
		// pages already exist.
		MobileApi3.getInstance().listPrice(this,
				new DataRequestCallBack<List<GroupPriceList>>(this) {

					@Override
					public void onSuccess(boolean arg0, List<GroupPriceList> list) {
						removeProgressDialog();
						if (list != null && list.size() > 0) {
							// Only the first entry is used; its content name is a comma-separated
							// list of labels, one per cell.
							groupPriceData = list.get(0).getContentName();
							StringTokenizer tokener = new StringTokenizer(
									groupPriceData, ",");
							// countTokens sizes the array before the loop fills it;
							// StringTokenizer returns no empty tokens, so consecutive commas add
							// no cells.
							result = new String[tokener.countTokens()];
							int i = 0;
							while (tokener.hasMoreTokens()) {

								result[i++] = tokener.nextToken();
							}
							
						}
						// initViews clears mViews, which drops the placeholder from onStart; a new
						// adapter is set because the page list has changed.
						initViews(result);
						mAdapter = new MyViewPagerAdapter();
						mViewPager.setAdapter(mAdapter);
					}

					@Override
					public void onStart() {
						View v = LayoutInflater.from(DashangActivity.this).inflate(
								R.layout.empty, null);
						mViews.add(v);
						showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
						// After a failure, the placeholder added in onStart remains the only page.
						mAdapter = new MyViewPagerAdapter();
						mViewPager.setAdapter(mAdapter);
					}

				}, "49");
	}

	@Override
	public void onClick(View v) {
		final String name ;
		switch (v.getId()) {
		case R.id.submit:
			// Submitting without a selected cell only shows a prompt.
			if(tagView == null){
				showToast("请选择打赏金额");
				return;
			}
			name = (String) tagView.getTag();
		
			// The label must have at least two characters; its first character is dropped and the
			// rest becomes the amount. For example, the label "X10" yields "10", which later goes
			// through Double.parseDouble for several channels.
			if(!TextUtils.isEmpty(name) && name.length()>=2){
				Log.e("onClick", "onClick(View v)"+name.substring(1));
				selectprice = name.substring(1);
				getOrderNumber();
			}
			else{
				LogUtil.e("ifprice="+name);
			}
			
			break;

		}
	}


    /**
     * Pages are the views themselves, so isViewFromObject compares by identity and instantiateItem
     * returns the view it adds.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews == null ? 0: mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViews.get(position);
            // 需要先把View从原parent中移去，否则addView会抛异常
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                // removeAllViews empties the whole previous parent, not just this view.
                parent.removeAllViews();
            }
            container.addView(v);

            return v;
        }
    }




	

	private List<BeanPayList> payList = new ArrayList<BeanPayList>();
	/**
	 * Channel id chosen in the dialog; it starts at 10, is passed to the dialog as the preselected
	 * id, and is forwarded as "payChannel" to the success screen.
	 */
	private int selectpay = 10;
	private String selectprice = "";
	private String orderNumber = "";

	/**
	 * Rebuilds the five payment options for the selection dialog; the cash and G-coin entries
	 * carry the current balances as text.
	 */
	private void initData() {

		BeanPayList pl1 = new BeanPayList();
		pl1.setPayId(1);
		pl1.setPayname("现金支付");
		pl1.setPayurl(R.drawable.pay_xianjin_x);
		pl1.setPayPrice(mXianjin+"");

		BeanPayList pl2 = new BeanPayList();
		pl2.setPayId(2);
		pl2.setPayname("G币支付");
		pl2.setPayurl(R.drawable.pay_bg_x);
		pl2.setPayPrice(mAccount+"");

		BeanPayList pl3 = new BeanPayList();
		pl3.setPayId(3);
		pl3.setPayname("支付宝支付");
		pl3.setPayurl(R.drawable.pay_zfb_x);
		pl3.setPayPrice("");

		BeanPayList pl4 = new BeanPayList();
		pl4.setPayId(4);
		pl4.setPayname("微信支付");
		pl4.setPayurl(R.drawable.pay_weixin_x);
		pl4.setPayPrice("");

		BeanPayList pl5 = new BeanPayList();
		pl5.setPayId(5);
		pl5.setPayname("银联支付");
		pl5.setPayurl(R.drawable.facepay_yinlian);
		pl5.setPayPrice("");

		// The list is cleared first because this runs on every resume and again after each balance
		// callback.
		payList.clear();
		payList.add(pl1);
		payList.add(pl2);
		payList.add(pl3);
		payList.add(pl4);
		payList.add(pl5);
	}

	private void getTotltLicaiPrice() {
		sessionId = aCache.getAsString("sessionID");
		if (TextUtils.isEmpty(sessionId)) {
			removeProgressDialog();
		} else {
			// Success stores the cash balance and rebuilds payList; failure sets the cash text to
			// the loading label without rebuilding.
			MobileApi6.getInstance().gettotlePrice(this,
					new DataRequestCallBack<BankTotleInfo>(this) {

						@Override
						public void onSuccess(boolean arg0,	BankTotleInfo arg1) {
							if (null != arg1) {
								mXianjin = arg1.body.cashBalance;
								initData();
								}
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(String arg0) {
							mXianjin = "加载中";
						}

					}, sessionId);
		}

	}

	public void getAccount() {
		// GPay reports the G-coin balance through success, and payList is rebuilt with it.
		GPay.getGpay().getAccount(this, new AccountCallBack(){

			@Override
			public void success(double count) {
				mAccount = count;
				initData();
			}

			@Override
			public void start(double count) {
				
			}


		});
	}

	public void getOrderNumber() {
		// Requests an order number for the selected amount and topic. An empty result stops the
		// flow after removing progress; otherwise the payment dialog opens.
		MobileApi3.getInstance().getDsOrderNumber(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onSuccess(boolean arg0, String arg1) {
						removeProgressDialog();
						if (!"".equals(arg1)) {
					orderNumber = arg1;
					LogUtil.e("orderNumber="+orderNumber);
							showSelectpay();
						}
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}

				}, selectprice, t_id);
	}


	private void showSelectpay() {
		// The dialog receives the current options and the last chosen id. The returned id picks
		// the channel, and ids outside the switch are ignored.
		Dialog.showSelectPayDialog(DashangActivity.this,
				payList, selectpay + "", new DialogClickListener() {

					@Override
					public void confirm() {
					}

					@Override
					public void cancel() {
					}
				}, new DialogSelectPayListener() {

					@Override
					public void success(String id, String name,int url ,String price) {
						// Every handled id records selectpay and calls dopay with businessSystem
						// parsed to an int as identityType.
						switch (id) {
						case "1":
							selectpay = 1;
							dopay(selectpay,Integer.parseInt(businessSystem));
							break;
						case "9":
							selectpay = 9;
							dopay(selectpay,Integer.parseInt(businessSystem));
							break;
						case "6":
							selectpay = 6;
							dopay(selectpay,Integer.parseInt(businessSystem));
							break;
						case "10":
							selectpay = 10;
							dopay(selectpay,Integer.parseInt(businessSystem));
							break;
						case "4":
							selectpay = 4;
							dopay(selectpay,Integer.parseInt(businessSystem));
							break;
						default:
							break;
						}
						
					}

					@Override
					public void failure() {
					}
				});
	}

	/**
	 * Sent as "bussiness_type", included in the signatures, passed to payByWallet, and parsed to
	 * an int for the G-coin and fingerprint payments.
	 */
	private final String businessSystem = "32";

	/**
	 * Cases 1 and 6 share one trade request and then go to Alipay or WeChat. Case 4 is the G-coin
	 * payment, case 10 is the wallet payment, and case 9 is UnionPay. identityType is used only in
	 * case 4.
	 */
	public void dopay(final int type,final int identityType) {
	
		switch (type) {

		case 6:// 微信支付
		case 1:
			// 调用后台接口 生成订单
			if(type == 1)
			pay_channel = 1;
			else if(type == 6)
			{
			// For WeChat, the shared MApplication.weixin_pay_type is set to 7 before the trade is
			// created.
			MApplication.weixin_pay_type  = 7;
			pay_channel = 6;
			}
			DhNet mDhNet = new DhNet(Constant.GetPayUrl()+ "clientAddPaymentTradeController.htm");
			mDhNet.addParam("bussiness_type", businessSystem);
			mDhNet.addParam("out_trade_no", orderNumber);
			mDhNet.addParam("pay_channel", pay_channel);
			mDhNet.addParam("paymethod", "");
			mDhNet.addParam("notify_type", 1);
			mDhNet.addParam("partner_id", 1);
			mDhNet.addParam("client_type", 1);
			mDhNet.addParam("result_type", 2);
			mDhNet.addParam("sign_type", "MD5");

			// The signature is the lowercase MD5 of the signed fields, joined as key=value with
			// '&' in alphabetical key order, with a fixed suffix appended directly after
			// "result_type=2". paymethod and sign_type are sent but not signed, so any change to a
			// signed parameter must also be made in this string.
			mDhNet.addParam(
					"sign",
					AbMd5.MD5(
							"bussiness_type=" + businessSystem + "&" + "client_type=1&" + "notify_type=1&" + "out_trade_no="
							+ orderNumber + "&" + "partner_id=1&"
							+ "pay_channel=" + pay_channel + "&"
							+ "result_type=2" + "SIGN_KEY_PLACEHOLDER").toLowerCase());

			mDhNet.doPost(new NetTask(this) {

				@Override
				public void doInUI(Response response, Integer transfer) {
					// Only err 0 with a non-empty data field yields a trade number for the payment
					// SDK; anything else toasts the server message.
					int err = JSONUtil.getInt(response.jSON(), "err");
					if (err == 0) {
						String no = JSONUtil.getString(response.jSON(), "data");
						if (null == no || TextUtils.isEmpty(no)) {
							showToast(response.getMsg());
						} else {
							if (!StringUtils.isEmpty(no)) {
								if (type == 1) {
									// Alipay receives the server trade number, a fixed subject and
									// body, the amount and the notify url. Only success continues;
									// errors are just logged.
									Alipay.getAlipay(DashangActivity.this).doPay(
											no,
											"话题打赏支付", 
											"话题打赏支付",
											selectprice, url,new PayCallBack() {
										
										@Override
										public void paySuccess() {
											paysuccess();
										}
										
										@Override
										public void payError(String message, int error) {
											LogUtil.e("Alipay_payError");
									}
									});
								}else if(type == 6){
									LogUtil.e("weixin");
									// Double.parseDouble throws NumberFormatException if
									// selectprice is not numeric.
									WXPay.getPay().pay(DashangActivity.this, Double.parseDouble(selectprice), no);
								}
							} else {
								showToast("订单号有误");
							}
						}
					} else {
						showToast(response.getMsg());
					}
				}
			});
			break;
		case 4:

			// With fingerprint payment on, the fingerprint dialog comes first: flag "1" pays
			// through FingerGPay and "-2" falls back to the G-coin password payment. Any other
			// flag does nothing, and without fingerprint payment the password payment runs
			// directly.
			if (MApplication.user.isFingerpay) {

				Dialog.showFingerPayDialog(DashangActivity.this, "", "", "", "", new DialogClickListener() {

					@Override
					public void confirm() {
					
					}

					@Override
					public void cancel() {

					}
				}, new BackFingerpayListener() {

					@Override
					public void success(String falg,String content,String reTime) {
						if(falg.equals("1")){
							FingerGPay.getGpay().fingerfacedopay(payTouUserid, identityType, Double.parseDouble(selectprice), orderNumber, DashangActivity.this,new com.zenrivan.android.GPay.PayCallBack(){
								@Override
								public void payStart() {
									super.payStart();
								}
								@Override
								public void paySuccess() {
									paysuccess();
								}
								
								@Override
								public void payError(String message) {
									showToast(message);
								}
							});
						}else if(falg.equals("-2")){
								gbpwPay(identityType);
							}
						
					}

					@Override
					public void failure() {

					}
				});

			} else {
				gbpwPay(identityType);
			}

			break;
		case 10:
			// Wallet payment: fingerprint flag "1" starts the key and time fetch with
			// GetPWThread2. Flag "-2", or fingerprint payment being off, opens the pay password
			// dialog, whose confirmation continues through GET_PASSWORD_BEFORE.
			if (MApplication.user.isFingerpay) {

				Dialog.showFingerPayDialog(DashangActivity.this, "", "", "", "", new DialogClickListener() {

					@Override
					public void confirm() {
					
					}

					@Override
					public void cancel() {

					}
				}, new BackFingerpayListener() {

					@Override
					public void success(String falg,String content,String reTime) {
						if(falg.equals("1")){
							
							getKey();
							getGSTTime();
							mGetPWThread2 = new GetPWThread2();
							ready_to_get_password = false;
							mGetPWThread2.start();

							// This first message normally finds key and time still missing and
							// only logs; the thread's repeated messages carry the flow forward.
							Message msg = new Message();
							msg.what = GET_FINGERPASSWORD;
							handler.sendMessage(msg);	
						}
						else if(falg.equals("-2")){
							mDialogWidget = new DialogWidget(DashangActivity.this,
									getDecorViewDialog());
							mDialogWidget.show();
							inputPw = "";
							}
						
					}

					@Override
					public void failure() {

					}
				});

			} else {
				mDialogWidget = new DialogWidget(DashangActivity.this,
						getDecorViewDialog());
				mDialogWidget.show();
				inputPw = "";
			
			}
			break;
		case 9:

				// UnionPay: this trade is signed over only the business type, order number and
				// channel. The returned trade number starts the UnionPay plugin, whose result
				// arrives in onActivityResult.
				DhNet dhNet = new DhNet(Constant.GetPayUrl()
						+ "clientAddPaymentTradeController.htm");
				dhNet.addParam("bussiness_type", businessSystem);
				dhNet.addParam("out_trade_no", orderNumber);
				dhNet.addParam("pay_channel", 9);
				dhNet.addParam("notify_type", "1");
				dhNet.addParam("partner_id", "1");
				dhNet.addParam("client_type", "1");
				dhNet.addParam("currencyCode", "156");
				dhNet.addParam(
						"sign",
						AbMd5.MD5(
								"bussiness_type=" + businessSystem + "&"
										+ "out_trade_no=" + orderNumber
										+ "&" + "pay_channel=9" + "SIGN_KEY_PLACEHOLDER")
								.toLowerCase());

				dhNet.doPost(new NetTask(this) {

					@Override
					public void doInUI(Response response, Integer transfer) {
						int err = JSONUtil.getInt(response.jSON(), "err");
						if (err == 0) {
							String no = JSONUtil.getString(response.jSON(), "data");
							if (null == no || TextUtils.isEmpty(no)) {
								showToast(response.getMsg());
							} else {
								UPPayAssistEx.startPayByJAR(DashangActivity.this,
										PayActivity.class, null, null, no, "00");
							}
						} else {
							showToast(response.getMsg());
						}
					}
				});

			break;
		default:
			break;
		}
	}

	/**
	 * ready_to_get_password ends the GetPWThread and GetPWThread2 loops, and
	 * ready_to_get_password2 ends PayWalletThread. They are volatile because the main thread
	 * writes them while the worker loops read them; key or time failure also sets both so the
	 * loops stop.
	 */
	private volatile boolean ready_to_get_password = false;
	private volatile boolean ready_to_get_password2 = false;



	GetPWThread mGetPWThread = null;
	GetPWThread2 mGetPWThread2 = null;
	/**
	 * The pay password last typed; vertifyPw compares it, and it is cleared whenever the dialog is
	 * cancelled or dismissed.
	 */
	String inputPw = "";


	PayWalletThread mPayWalletThread = null;

	private boolean isPressHome = false;

	/**
	 * Runs on the main thread. The three polled cases proceed only once both key and time have
	 * arrived; they then reset both finish flags, so the next step must fetch again, stop their
	 * poller and continue. Until then, each polled message is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_PASSWORD_BEFORE:
					getPasswordBefore();
					break;
				case GET_PASSWORD:

					if (getKeyFinish && getTimeFinish) {
						// Setting the ready flag is what ends the poller loop; interrupt only cuts
						// short its current 300 ms sleep.
						ready_to_get_password = true;
						getTimeFinish = false;
						getKeyFinish = false;
						if(mGetPWThread != null){
							mGetPWThread.interrupt();
						}
						mGetPWThread = null;
						getPw();
					}
					break;
				case PAY_WALLET:
					if (getKeyFinish && getTimeFinish) {
						ready_to_get_password2 = true;
						getTimeFinish = false;
						getKeyFinish = false;
						// The poller carries the password in msg.obj, so payWallet gets the value
						// given when the thread was created.
						String pw = (String) msg.obj;
						if(mPayWalletThread != null){
							mPayWalletThread.interrupt();
						}
						mPayWalletThread = null;
						payWallet(pw);
						}
					break;
				case GET_FINGERPASSWORD:
					if (getKeyFinish && getTimeFinish) {			
						ready_to_get_password = true;
						getTimeFinish = false;
						getKeyFinish = false;
						if(mGetPWThread2 != null){
							mGetPWThread2.interrupt();
						}
						mGetPWThread2 = null;
						getFingerPw();

					}else{	

						LogUtil.e("GET_FINGERPASSWORD"+"_false");
					}
					break;

			}

		}

	};


	/**
	 * First step after a typed password is confirmed: start both fetches and a poller that posts
	 * GET_PASSWORD every 300 ms.
	 */
	private void getPasswordBefore() {
		getKey();
		getGSTTime();
		mGetPWThread = new GetPWThread();
		ready_to_get_password = false;
		mGetPWThread.start();
	}

	/**
	 * Confirming dismisses the dialog, shows progress, stores the password and posts
	 * GET_PASSWORD_BEFORE; cancelling clears it. Both callbacks expect mDialogWidget to be set.
	 */
	protected View getDecorViewDialog() {
		return PayPasswordView.getInstance("0", this, new PayPasswordView.OnPayListener() {

			@Override
			public void onSurePay(String password) {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						showProgressDialog();
						Message msg = new Message();
						msg.what = GET_PASSWORD_BEFORE;
						inputPw = password;
						handler.sendMessage(msg);	
			}

			@Override
			public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						inputPw = "";
						LogUtil.e("关闭理财密码框");
			}
		}).getView();
	}

	/**
	 * Posts GET_PASSWORD every 300 ms until ready_to_get_password is true. Interruptions are
	 * swallowed, so only the flag ends the loop, and the class lock lets only one such loop run at
	 * a time.
	 */
	class GetPWThread extends Thread{
		@Override
		public void run() {
			hanlde();
		}
		
		private void hanlde(){
			synchronized (GetPWThread.class) {
				while(!ready_to_get_password){
					Message msgg = new Message();
					msgg.what = GET_PASSWORD;
					handler.sendMessage(msgg);
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
	/**
	 * Same loop as GetPWThread with the same flag, but posting GET_FINGERPASSWORD.
	 */
	class GetPWThread2 extends Thread{
		@Override
		public void run() {
			hanlde();
		}
		
		private void hanlde(){
			synchronized (GetPWThread2.class) {
				while(!ready_to_get_password){
					Message msgg = new Message();
					msgg.what = GET_FINGERPASSWORD;
					handler.sendMessage(msgg);
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}


	/**
	 * Values from getGSTTime and getKey, passed to getPw and payByWallet; the two finish flags
	 * record that each has arrived in the current round.
	 */
	private String time = "";
	private volatile boolean getKeyFinish = false;
	private volatile boolean getTimeFinish = false;


	/**
	 * Final wallet debit using the order number, amount, password, subject, session, time, key and
	 * businessSystem; success goes to paysuccess.
	 */
	private void payWallet(String pw) {
		MobileApi6.getInstance().payByWallet(this,
				new DataRequestCallBack<BankEntity>(this) {

					@Override
					public void onSuccess(boolean arg0, BankEntity arg1) {
						removeProgressDialog();
						paysuccess();
					}

					@Override
					public void onStart() {

						showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}
				},
				orderNumber, selectprice, pw, "话题打赏支付", sessionId, time, key,businessSystem);
	}
	private String key = "";
	/**
	 * On failure both ready flags are set so any poller stops. getTimeFinish stays false, so the
	 * handler never proceeds, and progress is removed.
	 */
	private void getGSTTime() {

		MobileApi6.getInstance().getGSTTime(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onFailure(String arg0) {
						getTimeFinish = false;
						ready_to_get_password = true;
						ready_to_get_password2 = true;
						removeProgressDialog();
					}

					@Override
					public void onStart() {
						getTimeFinish = false;
					}

					@Override
					public void onSuccess(boolean arg0, String times) {
						LogUtil.e("getTimeFinish"+"_true");
						getTimeFinish = true;
						time = times;

					}
				});
	}

	/**
	 * Mirrors getGSTTime; failure stops the pollers and leaves getKeyFinish false.
	 */
	private void getKey() {
		MobileApi6.getInstance().getKey(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onFailure(String arg0) {
						getKeyFinish = false;
						ready_to_get_password = true;
						ready_to_get_password2 = true;
						removeProgressDialog();

					}

					@Override
					public void onStart() {
						getKeyFinish = false;
					}

					@Override
					public void onSuccess(boolean arg0, String keys) {
						LogUtil.e("getKey"+"_true");
						getKeyFinish = true;
						 key = keys;

					}
				});
	}

	/**
	 * Opens the success screen with the channel, the source and the amount, writes "2" under
	 * "isRefresh" in aCache, then finishes so that Back does not return here.
	 */
	private void paysuccess() {
		LogUtil.e("paysuccess");
		Intent i = new Intent(DashangActivity.this, PaySuccessActivity.class);
		i.putExtra("payChannel", selectpay+"");
		i.putExtra("way","DaShangActivity");
		i.putExtra("orderPrice",selectprice);

		DashangActivity.this.startActivity(i);
		aCache.put("isRefresh", "2");
		finish();
	}

	/**
	 * G-coin payment through GPay; payClose with id 1 shows a cancel toast, and other ids are
	 * silent.
	 */
	private void gbpwPay(int type) {
		GPay.getGpay().dopayGB(payTouUserid, type,
				Double.parseDouble(selectprice), orderNumber, DashangActivity.this,
				new PayCallBackClose() {

					@Override
					public void payStart() {
						super.payStart();
					}

					@Override
					public void paySuccess() {
						paysuccess();
					}

					@Override
					public void payError(String message) {
						showToast(message);
					}

					@Override
					public void payClose(int id) {
						if(id==1){
							showToast("取消");
						}
					}
				});
	}

	private String getPassword = "";

	/**
	 * Fetches the server's password value using the current time and key, then checks the typed
	 * password against it.
	 */
	private void getPw() {
		MobileApi6.getInstance().getPw(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onSuccess(boolean arg0, String pw) {

						getPassword = pw;
						vertifyPw(pw);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}
				}, time, key);
	}

	/**
	 * The typed password plus a fixed suffix is hashed with MD5 and compared case-insensitively to
	 * the server value. A match starts the wallet payment with that value; a mismatch offers
	 * re-entry or password recovery.
	 */
	private void vertifyPw(String pw) {
		String inputMd5 = inputPw;
		inputMd5 += "YOUR_FINANCE_SIGN_KEY";

		if (AbMd5.MD5(inputMd5).equalsIgnoreCase(pw)) {
			payWalletBefore(pw);
		} else {
			removeProgressDialog();
			
			Dialog.showDiaDeal(DashangActivity.this, "提示信息", "重新输入",
					"找回密码", "密码错误",new DialogClickListener() {
						@Override
						public void confirm() {
							// confirm opens FindPayPassActivity and cancel reopens the password
							// dialog; both clear inputPw.
							Intent i = new Intent(DashangActivity.this,
									FindPayPassActivity.class);
						
							inputPw = "";
							startActivity(i);
						}

						@Override
						public void cancel() {
							mDialogWidget = new DialogWidget(DashangActivity.this,
									getDecorViewDialog());
							mDialogWidget.show();
							inputPw = "";
						}
					});
			
		}

	}


	/**
	 * Requires a session. A fresh key and time are fetched because the handler cleared the finish
	 * flags, then PayWalletThread polls PAY_WALLET until both arrive.
	 */
	private void payWalletBefore(String pw) {
		sessionId = aCache.getAsString("sessionID");
		if (TextUtils.isEmpty(sessionId)) {
			removeProgressDialog();
		} else {

			getKey();
			getGSTTime();
			mPayWalletThread = new PayWalletThread(pw);
			ready_to_get_password2 = false;
			mPayWalletThread.start();

		}
	}

	/**
	 * Posts PAY_WALLET with the password every 300 ms until ready_to_get_password2 is true. It
	 * locks GetPWThread.class, which GetPWThread also locks, so it waits while that poller is
	 * still looping.
	 */
	class PayWalletThread extends Thread{
		String pw;
		public PayWalletThread(String pw) {
			this.pw = pw;
		}
		@Override
		public void run() {
			hanlde(pw);
		}

		private void hanlde(String pw){
			synchronized (GetPWThread.class) {
				while(!ready_to_get_password2){
					Message msgg = new Message();
					msgg.what = PAY_WALLET;
					msgg.obj = pw;
					handler.sendMessage(msgg);
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Same loop as PayWalletThread, with the same flag, lock and message.
	 */
	class PayWalletThread3 extends Thread{
		String pw;
		public PayWalletThread3(String pw) {
			this.pw = pw;
		}
		@Override
		public void run() {
			hanlde(pw);
		}

		private void hanlde(String pw){
			synchronized (GetPWThread.class) {
				while(!ready_to_get_password2){
					Message msgg = new Message();
					msgg.what = PAY_WALLET;
					msgg.obj = pw;
					handler.sendMessage(msgg);
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}


	/**
	 * After a fingerprint match, the server password value is fetched and passed straight to the
	 * wallet payment, without the typed-password comparison.
	 */
	private void getFingerPw() {
		MobileApi6.getInstance().getPw(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onSuccess(boolean arg0, String pw) {
						LogUtil.e("pwsucccess");
						payWalletBefore(pw);

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
						LogUtil.e("arg0获取支付密码错误="+arg0);
					}
				}, time, key);
	}

	@Override
	protected void onUserLeaveHint() {

		// Leaving the app closes the pay password dialog and clears the typed password.
		if(mDialogWidget != null){
			mDialogWidget.dismiss();
			mDialogWidget = null;
			inputPw = "";
		}


		isPressHome = true;
		System.out.println("onUserLeaveHint");



		super.onUserLeaveHint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// The UnionPay plugin returns "pay_result": "success" goes to paysuccess, "fail" and
		// "cancel" show their messages, and any other value shows an empty toast. A null intent
		// does nothing.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			Log.e("data", data.getExtras().toString());
			if (str.equalsIgnoreCase("success")) {
				
				paysuccess();
				return;

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "支付已取消";
			}
			showToast(msg);
		}
	}
	
}
