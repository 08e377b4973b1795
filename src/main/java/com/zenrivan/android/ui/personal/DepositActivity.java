/*
 * Recharges the user's balance through one of four channels picked by tapping row views, which set
 * paytype and leave exactly one checkbox ticked. Submit validates the amount and then either calls
 * GPay.dodeposit, or creates a recharge order through MobileApi2. That order then feeds either a
 * UnionPay transaction request or a pay-password dialog. The password path runs through myHandler:
 * key and server time are fetched in parallel, and a polling thread posts messages until both have
 * arrived. The password digest is then fetched and compared, and the same fetch-then-poll cycle
 * runs again before payByWallet. inputPw, gOrderId, key, time and the volatile flags are shared by
 * all these steps, so their order matters.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.DepositCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.password.DialogWidget;
import com.zenrivan.android.view.password.PayPasswordView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.utils.StrUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * @类名（英文名）:DepositActivity
 */
public class DepositActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.check_alipay)
	CheckBox alipay;
	@InjectView(id = R.id.alipay_view)
	View alipay_view;
	@InjectView(id = R.id.count)
	EditText count;
	@InjectView(id = R.id.check_wxpay)
	CheckBox wxpay;
	@InjectView(id = R.id.wxpay_view)
	View wxpay_view;
	@InjectView(id = R.id.check_uppay)
	CheckBox uppay;
	@InjectView(id = R.id.uppay_view)
	View uppay_view;
	@InjectView(id = R.id.check_cashpay)
	CheckBox cashpay;
	@InjectView(id = R.id.cashpay_view)
	View cashpay_view;
	@InjectView(id = R.id.submit)
	Button submit;
	/**
	 * Channel number from 1 to 4, written by onClick; it starts at 1, the same value the
	 * alipay_view row sets.
	 */
	int paytype = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_deposit);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("G币充值");
		alipay_view.setOnClickListener(this);
		wxpay_view.setOnClickListener(this);
		uppay_view.setOnClickListener(this);
		cashpay_view.setOnClickListener(this);
		submit.setOnClickListener(this);
		count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires when one character is inserted at position 0, and clears the field when
				// the whole text parses to 0; for example, typing "0" into an empty field clears
				// it.
				if (start==0&&count==1) {
					int cc = Integer.parseInt(s.toString());
					if (cc==0) {
						// Clearing calls the watcher again with count 0, so this branch does not
						// repeat.
						DepositActivity.this.count.setText("");
						showToast("金额不能以0开头");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each row click stores its channel number and unchecks the other three boxes; submit pays
		// with whichever channel was chosen last.
		switch (v.getId()) {
		case R.id.submit:
			doPay(paytype);
			break;
		case R.id.alipay_view:
			paytype = 1;
			alipay.setChecked(true);
			wxpay.setChecked(false);
			uppay.setChecked(false);
			cashpay.setChecked(false);
			break;
		case R.id.uppay_view:
			paytype = 3;
			alipay.setChecked(false);
			wxpay.setChecked(false);
			uppay.setChecked(true);
			cashpay.setChecked(false);
			break;
		case R.id.wxpay_view:
			paytype = 2;
			alipay.setChecked(false);
			wxpay.setChecked(true);
			uppay.setChecked(false);
			cashpay.setChecked(false);
			break;
		case R.id.cashpay_view:
			alipay.setChecked(false);
			wxpay.setChecked(false);
			uppay.setChecked(false);
			cashpay.setChecked(true);
			paytype = 4;
			break;
		}
	}

	/**
	 * The parameter shadows the field, and any value outside 1 to 4 matches no case and does
	 * nothing.
	 */
	private void doPay(int paytype) {
		final String price = count.getText().toString();
		if (StrUtil.isEmpty(price)) {
			showToast("请输入充值金额");
			return;
		}
		// Text such as "00" passes the emptiness check but parses to 0, so it is stopped here.
		if (Integer.parseInt(price) == 0) {
			showToast("请输入大于0的充值金额");
			return;
		}

		switch (paytype) {
		case 1:
			// Channels 1 and 2 share the same callback shape, where success toasts and closes the
			// activity and error shows the message; they differ only in the last argument, "1"
			// versus "6".
			GPay.getGpay().dodeposit(price, this, new DepositCallBack() {
				/**
				 * 支付成功
				 * */
				@Override
				public void success() {
					super.success();
					showToast("充值成功");
					finish();
				}

				@Override
				public void error(int code, String message) {
					super.error(code, message);
					showToast("充值失败：" + message);
				}
			}, "1");
			break;
		case 2:
			MApplication.weixin_pay_type = 3;
			GPay.getGpay().dodeposit(price, this, new DepositCallBack() {
				/**
				 * 支付成功
				 * */
				@Override
				public void success() {
					super.success();
					showToast("充值成功");
					finish();
				}

				@Override
				public void error(int code, String message) {
					super.error(code, message);
					showToast("充值失败：" + message);
				}
			}, "6");
			break;
		case 3:
			// The order id returned here becomes out_trade_no in a second POST, and that POST's
			// data field is the transaction number handed to the UnionPay plugin.
			MobileApi2.getInstance().addVcRechargeOrder(this,
					new DataRequestCallBack<String>(this) {

						@Override
						public void onSuccess(boolean isCache, String orderid) {
							// 银联支付
							DhNet dhNet = new DhNet(Constant.GetPayUrl()+"clientAddPaymentTradeController.htm");
							dhNet.addParam("bussiness_type", 4);
							dhNet.addParam("out_trade_no", orderid);
							dhNet.addParam("pay_channel", 9);
							dhNet.addParam("notify_type", "1");
							dhNet.addParam("partner_id", "1");
							dhNet.addParam("client_type", "1");
							dhNet.addParam("currencyCode", "156");
							// The sign is the lowercase MD5 of bussiness_type, out_trade_no and
							// pay_channel joined in that order plus a fixed suffix, so those three
							// values must stay identical to the params added above.
							dhNet.addParam("sign",AbMd5.MD5("bussiness_type="+4+
									"&out_trade_no="+orderid+
									"&pay_channel="+9+
									"SIGN_KEY_PLACEHOLDER").toLowerCase());

							dhNet.doPost(new NetTask(DepositActivity.this) {
								@Override
								public void doInUI(Response response, Integer transfer) {
									Log.i("doPostInDialog", response.result);
									// The progress dialog shown in onStart stays up across both
									// requests and is removed only here or in onFailure.
									removeProgressDialog();
									if (JSONUtil.getInt(response.jSON(), "err") == 0) {
										String no = JSONUtil.getString(
												response.jSON(), "data");
										// An err of 0 with an empty data field is still treated as
										// a failure.
										if (no == null || TextUtils.isEmpty(no)) {
											showToast(response.getMsg());
											return;
										}

										// onActivityResult below handles the pay_result extra that
										// this payment returns.
										UPPayAssistEx.startPayByJAR(
												DepositActivity.this,
												PayActivity.class, null, null,
												no, "00");
									} else {
										showToast(response.getMsg());
									}
								}
							});
						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFailure(String message) {
							removeProgressDialog();
							showToast("充值失败" + "：" + message);
						}

					}, price);
			break;
		case 4:
			// Channel 4 creates the same kind of order, stores its id in gOrderId and opens the
			// password pad; payment continues in onSurePay.
			MobileApi2.getInstance().addVcRechargeOrder(this,
					new DataRequestCallBack<String>(this) {

						@Override
						public void onSuccess(boolean isCache, String orderid) {
							removeProgressDialog();
							mDialogWidget = new DialogWidget(DepositActivity.this, getDecorViewDialog());
							mDialogWidget.show();
							inputPw = "";
							gOrderId = orderid;
						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFailure(String message) {
							removeProgressDialog();
							showToast("充值失败" + "：" + message);
						}

					}, price);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any requestCode is accepted and only pay_result is read; an unrecognised value yields
		// just the failure prefix with an empty reason.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "充值成功";
				showToast(msg);
				finish();
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				msg = "充值失败：" + msg;
				showToast(msg);

			}
		}
	}
	
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden if it lands outside the focused EditText, and the
		// press is then dispatched normally; other actions go to the window first and fall back to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
    public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when focus is on an EditText and the touch falls outside its rectangle
		// in window coordinates; for a field at (40,100) sized 200x50, inside means 40<x<240 and
		// 100<y<150, and the strict comparisons count a touch exactly on an edge as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 以下是与支付密码有关的代码
	 * */
	private DialogWidget mDialogWidget;
	protected View getDecorViewDialog() {
		// Confirming dismisses and discards the dialog, shows progress, stores the password and
		// posts GET_PASSWORD_BEFORE so the rest runs on myHandler; cancelling clears both the
		// password and the pending order id.
		PayPasswordView pPwdView = PayPasswordView.getInstance("0",this, new PayPasswordView.OnPayListener() {

			@Override
			public void onSurePay(String password) {
				mDialogWidget.dismiss();
				mDialogWidget = null;
				showProgressDialog();
				Message msg = new Message();
				msg.what = GET_PASSWORD_BEFORE;
				inputPw = password;
				myHandler.sendMessage(msg);
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
				inputPw = "";
				gOrderId = "";
			}
		});
		return pPwdView.getView();
	}

	private final static int REQUEST = 111;
	String inputPw = "";
	String gOrderId = "";
	String sessionId = "";
	/**
	 * The ready flag is cleared before the poller starts so its loop runs at least once, posting
	 * GET_PASSWORD until the handler sees both fetches finished.
	 */
	private void getPasswordBefore() {
		getKey();
		getGSTTime();
		mGetPWThread = new GetPWThread();
		ready_to_get_password = false;
		mGetPWThread.start();
	}
	
	private void getGSTTime(){
		MobileApi6.getInstance().getGSTTime(this, new DataRequestCallBack<String>(this){

			@Override
			public void onFailure(String message) {
				// Setting both ready flags lets any waiting poller leave its loop after a failure.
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
			public void onSuccess(boolean isCache, String times) {
				// time and key are read by getPw and payWallet only after the handler has seen
				// both finish flags true.
				getTimeFinish = true;
				time = times;
			}		
		});
	}
	
	private void getKey(){
		MobileApi6.getInstance().getKey(this, new DataRequestCallBack<String>(this){

			@Override
			public void onFailure(String message) {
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
			public void onSuccess(boolean isCache, String keys) {
				getKeyFinish = true;
				key = keys;
			}			
		});
	}
	
	/**
	 * Uses the key and time fetched just before; the returned value is checked against the typed
	 * password in vertifyPw.
	 */
	private void getPw(){
		MobileApi6.getInstance().getPw(this, new DataRequestCallBack<String>(this){

			@Override
			public void onSuccess(boolean isCache, String pw) {
				vertifyPw(pw);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
				removeProgressDialog();
			}		
			
		},time,key);
	}
	
	private void vertifyPw(String pw){
		// Matches when the MD5 of inputPw plus a fixed suffix equals pw, ignoring case; the server
		// value pw, not the typed text, is what payWalletBefore passes on.
		if(AbMd5.MD5(inputPw+"YOUR_FINANCE_SIGN_KEY").equalsIgnoreCase(pw)){
			payWalletBefore(pw);
		}else{
			removeProgressDialog();
			// Confirm opens the find-password screen and drops the order, while cancel reopens the
			// pad and keeps gOrderId for another try.
			Dialog.showDiaDeal(this, "提示信息", "重新输入", "找回密码", "密码错误", new Dialog.DialogClickListener() {
				
				@Override
				public void confirm() {
					Intent i = new Intent(DepositActivity.this, FindPayPassActivity.class);
					inputPw = "";
					gOrderId = "";
					startActivity(i);
				}
				
				@Override
				public void cancel() {
					mDialogWidget = new DialogWidget(DepositActivity.this, getDecorViewDialog());
					mDialogWidget.show();
					inputPw = "";
				}
			});
		}
	}
	
	private void payWalletBefore(String pw) {
		// With no cached sessionID, only the progress dialog is removed. Otherwise a fresh key and
		// time are fetched, because the GET_PASSWORD step cleared both finish flags, and a second
		// poller waits on ready_to_get_password2.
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
     * The amount sent is whatever count holds at this moment, alongside the stored order id,
     * session, time and key.
     */
    private void payWallet(String pw){
		MobileApi6.getInstance().payByWallet(this, new DataRequestCallBack<BankEntity>(this){

			@Override
			public void onSuccess(boolean isCache, BankEntity bank) {
				removeProgressDialog();
				showToast("充值成功");
				finish();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
			}
		},gOrderId,count.getText().toString(),pw,"G币充值",sessionId,time,key,"4");
    }

	private final static int GET_PASSWORD_BEFORE = 1;
	private final static int GET_PASSWORD = 10;
	private final static int PAY_WALLET = 11;
	private volatile boolean getKeyFinish = false;
	private String key = "";
	private volatile boolean getTimeFinish = false;
	private String time = "";
	private volatile boolean ready_to_get_password = false;
	private volatile boolean ready_to_get_password2 = false;
	GetPWThread mGetPWThread = null;
	PayWalletThread mPayWalletThread = null;
	/**
	 * Created on the thread that builds the activity, so flag checks and network calls start
	 * there. GET_PASSWORD and PAY_WALLET messages are ignored until both fetches succeed. The
	 * first message that finds both flags set stops its poller through the ready flag and clears
	 * the finish flags, so later queued messages are ignored and the call is made once.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PASSWORD_BEFORE:
				getPasswordBefore();
				break;
			case GET_PASSWORD:
				if (!getKeyFinish || !getTimeFinish)
					break;
				ready_to_get_password = true;
				getTimeFinish = false;
				getKeyFinish = false;
				if (mGetPWThread != null) {
					mGetPWThread.interrupt();
				}
				mGetPWThread = null;
				getPw();
				break;
			case PAY_WALLET:
				if (!getKeyFinish || !getTimeFinish)
					break;
				ready_to_get_password2 = true;
				getTimeFinish = false;
				getKeyFinish = false;
				String pw = (String)msg.obj;
				if (mPayWalletThread != null) {
					mPayWalletThread.interrupt();
				}
				mPayWalletThread = null;
				payWallet(pw);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts GET_PASSWORD every 300 ms until ready_to_get_password is true; an interrupt only cuts
	 * a sleep short, and only the flag ends the loop.
	 */
	class GetPWThread extends Thread {
		@Override
		public void run() {
			hanlde();
		}

		private void hanlde() {
			synchronized (GetPWThread.class) {
				while (!ready_to_get_password) {
					Message msgg = new Message();
					msgg.what = GET_PASSWORD;
					myHandler.sendMessage(msgg);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
	
	class PayWalletThread extends Thread {
		String pw = "";
		public PayWalletThread(String pw){
			this.pw = pw;
		}
		@Override
		public void run() {
			hanlde(pw);
		}

		private void hanlde(String pw) {
			// Locks the same class object as GetPWThread, so the two pollers never run their loops
			// at the same time.
			synchronized (GetPWThread.class) {
				while (!ready_to_get_password2) {
					Message msgg = new Message();
					msgg.what = PAY_WALLET;
					msgg.obj = pw;
					myHandler.sendMessage(msgg);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
}
