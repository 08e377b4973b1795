/*
 * Turns fingerprint payment on or off from a toggle, and turning it on requires the user to
 * confirm their payment password. After the fingerprint dialog reports code "1", a password pad
 * opens. Confirming it posts GET_PASSWORD_BEFORE, which requests a key and a server time in
 * parallel and starts GetPWThread to poll the main-thread handler every 300 ms until both have
 * arrived. The handler then fetches a password hash using that time and key, and vertifyPw
 * compares it with the hash of the typed digits before enabling the feature in MApplication and
 * UserShared. Turning the toggle off disables the feature at once.
 */
package com.zenrivan.android.ui.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.ab.util.AbMd5;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.AlterPayPassActivity;
import com.zenrivan.android.ui.personal.FindPayPassActivity;
import com.zenrivan.android.ui.personal.SetPayPasswordActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.password.DialogWidget;
import com.zenrivan.android.view.password.PayPasswordView;
import com.isuper.icache.control.DataRequestCallBack;

/**
 * 支付设置
 *
 */
public class PaySettingActivity extends MBaseActivity  implements View.OnClickListener{
	private boolean toogleStatus = false;
	private LinearLayout l_loginpassword;
	private DialogWidget mDialogWidget;
	private ToggleButton mTogBtn;
	GetPWThread mGetPWThread = null;
	/**
	 * These flags are written by network callbacks and read by the polling thread or the handler,
	 * hence volatile. ready_to_get_password is the loop condition that ends GetPWThread.
	 */
	private volatile boolean getKeyFinish = false;
	private volatile boolean getTimeFinish = false;
	private volatile boolean ready_to_get_password = false;
	private String time = "";
	private static final int GET_PASSWORD_BEFORE = 1;
	private static final int GET_PASSWORD = 10;
	private static final int PAY_WALLET = 11;
	String inputPw = "";
	// 网上返回的秘钥;
	private String key = "";
	/**
	 * The handler is created on the main thread, so every message, including those posted by
	 * GetPWThread, is handled on the UI thread where the network calls and dialogs are made.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PASSWORD_BEFORE:
				getPassBefore();
				break;
			case GET_PASSWORD:
				// Each poll is ignored until both the key and the time callbacks have succeeded.
				// Setting ready_to_get_password first ends the thread's loop, and clearing both
				// flags makes the next attempt wait for fresh values.
				if (getKeyFinish && getTimeFinish) {
					ready_to_get_password = true;
					getTimeFinish = false;
					getKeyFinish = false;
					if (mGetPWThread != null) {
						mGetPWThread.interrupt();
					}
					mGetPWThread = null;
					getPassword();
				}
				break; 
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pay_setting);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("支付设置");
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		
		// The toggle is set before initEnvents attaches its listener, so restoring the saved state
		// does not start the enable or disable flow.
		if(MApplication.user.isFingerpay){
			mTogBtn.setChecked(true);
			toogleStatus = true;
		}else{
			mTogBtn.setChecked(false);
			toogleStatus = false;
		}
		
		initEnvents();
	}
	
	private void initTogBtn() {
		if(toogleStatus){
			mTogBtn.setChecked(true);
		}else{
			mTogBtn.setChecked(false);
		}
		
	}

	private void initEnvents() {
		l_loginpassword = (LinearLayout) findViewById(R.id.l_loginpassword);
		l_loginpassword.setOnClickListener(this);
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// A logged-in user with no payment password is offered the set-password
					// screen. Unchecking the toggle in that dialog also fires this listener's off
					// branch.
					if(MApplication.islogin && MApplication.user.paymentPasswordSetStatus == 0){
						PaySettingActivity.this.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mTogBtn.setChecked(false);
								Intent i = new Intent(PaySettingActivity.this,SetPayPasswordActivity.class);
								startActivity(i);
							}
						});
					}else if(MApplication.islogin && MApplication.user.paymentPasswordSetStatus == 0){
						PaySettingActivity.this.showDialog("提示", "开启指纹支付必须要设置支付密码，是否立即设置", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(PaySettingActivity.this,SetPayPasswordActivity.class);
								startActivity(i);
							}
						});
					}else{
						Dialog.showFingerPayDialog(PaySettingActivity.this, "", "", "", "1", new Dialog.DialogClickListener() {
							@Override
							public void confirm() {
								
							}
							@Override
							public void cancel() {
								
							}
						}, new Dialog.BackFingerpayListener(){
							
							@Override
							public void success(String code,String data,String extra) {
								// Code "0" resets the toggle, which fires the off branch and
								// persists the disabled state. Code "1" opens the password pad and
								// clears any earlier input.
								if(code.equals("0")){
									toogleStatus = false;
									mTogBtn.setChecked(false);
								}else if(code.equals("1")){
									mDialogWidget = new DialogWidget(PaySettingActivity.this, getDecorViewDialog());
									mDialogWidget.show();
									inputPw = "";
									
								}else if(code.equals("2")){
									
								}else if(code.equals("3")){
								}else if(code.equals("4")){
								}else if(code.equals("-2")){
								}
							}

							@Override
							public void failure() {
								
							}
						});
					}
				} else {
					// Disabling writes the flag to both the application user and the UserShared
					// copy and commits it, raising isAlter the same way enabling does.
					MApplication application = (MApplication)getApplication();
					application.user.isFingerpay = false;
					application.isAlter = true;
					UserShared userShared = UserShared.getInstance();
					userShared.user.isFingerpay = false;
					userShared.commit();
					toogleStatus = false;
					showToast("指纹支付已关闭");
				}
			}
		});
	}

	private void getPassword() {
		MobileApi6.getInstance().getPw(PaySettingActivity.this,
				new DataRequestCallBack<String>(PaySettingActivity.this) {
			@Override
			public void onSuccess(boolean arg0, String pw) {
				removeProgressDialog();
				vertifyPw(pw);
			}
			@Override
			public void onStart() {
				showProgressDialog();
			}
			@Override
			public void onFailure(String arg0) {
				showToast(arg0);
				removeProgressDialog();
			}
		}, time, key);
	}
	
	private void vertifyPw(String pw){
		// The typed digits, with a fixed suffix appended, are hashed with MD5 and compared
		// ignoring case with the string the server returned. getPassword sends only the time and
		// key.
		String password = AbMd5.MD5(inputPw + "YOUR_FINANCE_SIGN_KEY");
		if(password.equalsIgnoreCase(pw)){
			showToast("设置成功");
			toogleStatus = true;
			MApplication application = (MApplication)getApplication();
			application.user.isFingerpay = true;
			application.isAlter = true;
			UserShared userShared = UserShared.getInstance();
			userShared.user.isFingerpay = true;
			userShared.commit();
		}else{
			removeProgressDialog();
			// On a mismatch, confirm goes to password recovery and closes this screen, while
			// cancel reopens the pad with empty input.
			Dialog.showDiaDeal(PaySettingActivity.this, "提示信息", "重新输入", "找回密码", "密码错误", new Dialog.DialogClickListener() {
				@Override
				public void confirm() {
					Intent i = new Intent(PaySettingActivity.this,FindPayPassActivity.class);
					inputPw = "";
					startActivity(i);
					finish();
				}
				@Override
				public void cancel() {
					mDialogWidget = new DialogWidget(PaySettingActivity.this, getDecorViewDialog());
					mDialogWidget.show();
					inputPw="";
				}
			});		
		}
	}
	
	
	/*
	 * 获取密码以前
	 */
	private void getPassBefore() {
		// Clearing the flag before the requests lets a new GetPWThread loop. The key and time
		// requests run independently, and either may finish first.
		ready_to_get_password = false;
		getKey();
		/*
		 * 时间与秘钥需要分别从后台获取
		 */
		getGSTTime();
		mGetPWThread = new GetPWThread();
		mGetPWThread.start(); 
	}

	
	/**
	 * 获取密码所需秘钥
	 */
	private void getKey() {
		MobileApi6.getInstance().getKey(PaySettingActivity.this,
				new DataRequestCallBack<String>(PaySettingActivity.this) {
			@Override
			public void onFailure(String arg0) {
				// A failed request sets ready_to_get_password so the polling thread stops, but
				// leaves its finish flag false. As a result getPassword is never reached, and the
				// attempt ends with the progress dialog removed.
				getKeyFinish = false;
				ready_to_get_password = true;
				removeProgressDialog();
			}
			@Override
			public void onStart() {
				getKeyFinish = false;
			}
			@Override
			public void onSuccess(boolean arg0, String keys) {
				getKeyFinish = true;
				PaySettingActivity.this.key = keys;
			}
		});
	}

	/**
	 * 获取密码所需时间
	 */
	private void getGSTTime() {
		MobileApi6.getInstance().getGSTTime(PaySettingActivity.this,
				new DataRequestCallBack<String>(PaySettingActivity.this) {
			@Override
			public void onFailure(String arg0) {
				getTimeFinish = false;
				ready_to_get_password = true;
				removeProgressDialog();
			}
			@Override
			public void onStart() {
				getTimeFinish = false;
			}
			@Override
			public void onSuccess(boolean arg0, String times) {
				getTimeFinish = true;
				PaySettingActivity.this.time = times;
			}

		});
	}

	/**
	 * 每300毫秒通知一次，直到秘钥和时间都已获取
	 */
	class GetPWThread extends Thread {
		@Override
		public void run() {
			hanlde();
		}

		/**
		 * Posts a fresh GET_PASSWORD message and sleeps 300 ms, repeating until the flag is set
		 * from the main thread. An interrupt only cuts a sleep short; the loop exits only when the
		 * flag is true.
		 */
		private void hanlde() {
			synchronized (GetPWThread.class) {
				while (!ready_to_get_password) {
					Message msgg = new Message();
					msgg.what = GET_PASSWORD;
					myHandler.sendMessage(msgg);
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		// Setting the flag ends the polling loop. Removing queued messages keeps a pending
		// GET_PASSWORD from starting a request after the activity is gone.
		ready_to_get_password = true;
		if (mGetPWThread != null) {
			mGetPWThread.interrupt();
		}
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The pad callbacks use mDialogWidget, which both callers assign right before show().
	 * onSurePay stores the typed password before posting GET_PASSWORD_BEFORE so that vertifyPw can
	 * read it later.
	 */
	protected View getDecorViewDialog() {
		return PayPasswordView.getInstance("0", PaySettingActivity.this,
				new PayPasswordView.OnPayListener() {
					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						inputPw="";
						LogUtil.e("关闭支付密码框");
					}

					@Override
					public void onSurePay(String password) {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						showProgressDialog();
						Message msg = new Message();
						msg.what = GET_PASSWORD_BEFORE;
						inputPw = password;
						LogUtil.e("setting");
						myHandler.sendMessage(msg);
					}
				}).getView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l_loginpassword:
			// Status 1 opens the change-password screen; any other value opens the set-password
			// screen.
			if(MApplication.user.paymentPasswordSetStatus == 1){
			    Intent intent = new Intent(PaySettingActivity.this,AlterPayPassActivity.class);
			    startActivity(intent);
			}else{
				Intent intent = new Intent(PaySettingActivity.this,SetPayPasswordActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
