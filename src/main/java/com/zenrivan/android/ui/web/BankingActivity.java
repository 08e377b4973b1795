/*
 * Hosts the banking H5 pages in a WebView and lets page script ask the app for a trade password
 * through a JavaScript object named "android". The page calls startApp with a numeric type: types
 * 1 to 3 open a password keypad, while the other listed codes show dialogs or toasts, or send the
 * user to the login, set-password or find-password screens, after which onResume reloads the page.
 * A confirmed password goes to myHandler, which starts a key request and a server-time request
 * while GetPWThread polls every 300 ms. Once both values have arrived, the handler fetches a value
 * from the server, and vertifyPw compares it with an MD5 of the typed password plus a fixed suffix
 * before calling executeFromApp in the page. The state these steps share lives in fields: type,
 * inputPw, key, time and three volatile flags.
 */
package com.zenrivan.android.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.FindPayPassActivity;
import com.zenrivan.android.ui.personal.SetPayPasswordActivity;
import com.zenrivan.android.util.JsUtils;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.Dialog.DialogClickListener;
import com.zenrivan.android.view.password.DialogWidget;
import com.zenrivan.android.view.password.PayPasswordView;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Fields below are touched from the main thread, from network callbacks and from GetPWThread; the
 * flags the thread reads are volatile so its loop sees writes made elsewhere.
 */
public class BankingActivity extends MBaseActivity {
	@InjectView(id = R.id.top_progress)
	// 顶部进度条
	ProgressBar mTopProgressBar;

	
	/**
	 * Read from the cache key "sessionID" in init and appended to every start URL, so init must
	 * run before onCreate builds the URL.
	 */
	public String sessionId = "";
	@InjectView(id = R.id.web)
	private WebView mWebView;

	/**
	 * Message codes for myHandler: GET_PASSWORD is the polling tick sent by GetPWThread, and
	 * GET_PASSWORD_BEFORE starts the key and time requests after the keypad is confirmed.
	 */
	private static final int GET_PASSWORD = 10;
	private static final int GET_PASSWORD_BEFORE = 1;
	private DialogWidget mDialogWidget;
	private Button mLeftBtn;
	private Button mRightRefresh;

	/**
	 * Deal type from the page, set to 1, 2 or 3 by doDeal; -1 means no deal was started, and
	 * vertifyPw then only clears inputPw.
	 */
	private int type = -1;
	Animation ani = null;
	/**
	 * Set by the getKey and getGSTTime callbacks and cleared by the handler after use, so each
	 * verification waits for a fresh key and time.
	 */
	private volatile boolean getKeyFinish = false;
	private String key = "";
	private volatile boolean getTimeFinish = false;
	private String time = "";
	/**
	 * Loop condition of GetPWThread: it becomes true once both values have arrived or either
	 * request has failed, which ends the polling.
	 */
	private volatile boolean ready_to_get_password = false;
	/**
	 * Typed password, held from onSurePay until vertifyPw hashes it; it is cleared whenever the
	 * keypad is cancelled, left or reopened.
	 */
	String inputPw = "";
	GetPWThread mGetPWThread = null;
	private String titleTag = "";
	String currentUrl = "";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bank);
		init();
		if(getIntent() != null) {
			if("tixian".equals(getIntent().getStringExtra("type"))) {
				// Each start page carries the session id as a query parameter; an intent without a
				// known "type" extra, or no intent at all, opens the index page.
				url =Constant.GetBankUrl() + "H5-web/business/withdraw.html?sessionId=" + sessionId;
			}else if("congzhi".equals(getIntent().getStringExtra("type"))) {
				url =Constant.GetBankUrl() + "H5-web/business/charge.html?sessionId=" + sessionId;
			}else if("addCard".equals(getIntent().getStringExtra("type"))) {
				url =Constant.GetBankUrl() + "H5-web/business/addBankCard.html?sessionId=" + sessionId;
			}else {
				url =Constant.GetBankUrl() + "H5-web/business/index.html?sessionId=" + sessionId;
			}
		}else{
			url =Constant.GetBankUrl() + "H5-web/business/index.html?sessionId=" + sessionId;
		}
		
		initWebView();
	}
	/**
	 * Set just before the login, set-password or find-password screens are launched, so that
	 * returning here reloads the page with the new account state.
	 */
	public boolean isRefresh = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh == false) {
			
		}else{
			// Reloads once and clears the flag, so later resumes keep the page as it is.
			mWebView.reload();
			isRefresh = false;
		}
	}
	private String url ="";
	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		WebSettings setting = mWebView.getSettings();// js交互
		setting.setJavaScriptEnabled(true);
		
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		// 图片自适应
		setting.setUseWideViewPort(true);
		setting.setDomStorageEnabled(true);
		setting.setLoadWithOverviewMode(true);
		
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Pages are fetched without the cache, and from API 21 on, http content inside https pages
		// is blocked.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if(Build.VERSION.SDK_INT >= 21){
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		mWebView.loadUrl(url);
		
		mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// A page of another site goes to the system through ACTION_VIEW, away from the bridge,
							// and is ignored when no app can handle it.
							if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Constant.GetBankUrl()).getHost())) {
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
								return true;
							}
							return false;
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Only while the bar is showing: the bar is finished at 100 and the
						// spinning refresh icon started by its click handler is stopped.
						if (mTopProgressBar.isShown()) {
							mTopProgressBar.setProgress(100);
							if (mRightRefresh != null)
								mRightRefresh.clearAnimation();
						}
						// After each load, the title bar shows the page's own title.
						mAbTitleBar.setTitleText(view.getTitle());
						titleTag = view.getTitle();
						currentUrl = url;
					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						// Any certificate error cancels the load instead of proceeding.
						handler.cancel();
					}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
						// Values below 100 show the bar; the final 100 is set by onPageFinished.
						if (newProgress < 100) {
							mTopProgressBar.setVisibility(View.VISIBLE);
							mTopProgressBar.setProgress(newProgress);
						}
					}
					
					@Override
					public boolean onJsConfirm(WebView view, String url,
							String message, final JsResult result) {
						// Page dialogs appear as native two-button dialogs; returning true tells
						// WebView that the answer will come through confirm or cancel.
						Dialog.showSelectDialog(BankingActivity.this, message, new DialogClickListener() {
							@Override
							public void confirm() {
								result.confirm();
							}
							@Override
							public void cancel() {
								result.cancel();
							}
						});
						return true;
					}
					@Override
					public boolean onJsPrompt(WebView view, String url,
							String message, String defaultValue,
							final JsPromptResult result) {
						// A prompt is answered only with confirm or cancel; no text is passed back
						// to the page.
						Dialog.showSelectDialog(BankingActivity.this, message, new DialogClickListener() {
							@Override
							public void confirm() {
								result.confirm();
							}
							@Override
							public void cancel() {
								result.cancel();
							}
						});
						return true;
					}
					@Override
					public boolean onJsAlert(WebView view, String url,
							String message, final JsResult result) {
						// The alert text is logged together with the page URL before the dialog is
						// shown.
						LogUtil.e(url+message);
						Dialog.showSelectDialog(BankingActivity.this, message, new DialogClickListener() {
							@Override
							public void confirm() {
								result.confirm();
							}
							@Override
							public void cancel() {
								result.cancel();
							}
						});
						return true;
					}
				});
		// Page script reaches this object as window.android; startApp is its one annotated method.
		mWebView.addJavascriptInterface(new Object() {
					@JavascriptInterface
					public void startApp(final String jstypes,final String name,final String amount) {
						// The page calls in on the bridge's own thread; dialogs and toasts need the main one.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null or empty type is ignored; text that is not an integer
								// makes parseInt throw a NumberFormatException.
								if(jstypes == null || TextUtils.isEmpty(jstypes))
									return;
								int jstype = Integer.parseInt(jstypes);
								switch (jstype) {
								// Types 1 and 2 fall through to 3, so all three open the keypad,
								// and their own number is kept in type.
								case 1:
							
								case 2:
							
								case 3:
									doDeal(jstype,name,amount);
									break;
								// Wrong trade password: one button opens the find-password screen
								// and marks the page for reload; the other clears the input and
								// shows a fresh keypad.
								case 10003:
									Dialog.showDiaDeal(BankingActivity.this, "提示信息",
											"重新输入", "找回密码", "交易密码错误", new DialogClickListener() {
												@Override
												public void confirm() {
													Intent i = new Intent(BankingActivity.this,
															FindPayPassActivity.class);
													isRefresh = true;
													startActivity(i);
												}
												@Override
												public void cancel() {
													inputPw = "";
													mDialogWidget = new DialogWidget(
															BankingActivity.this, getDecorViewDialog());
													mDialogWidget.show();
												}
											});
									break;
								case 10004:
									Dialog.showRadioDialog(BankingActivity.this,
											"当前会员账号被锁定,您将退出当前账号！",
											new DialogClickListener() {
												@Override
												public void confirm() {
													ActivityTack.getInstanse().popUntilActivity(HomeActivity.class);
												}
										
												@Override
												public void cancel() {
												}
											});
									break;
								case 10050:
									showToast("资金异常");
									break;
								// No trade password set yet: the confirm path opens
								// SetPayPasswordActivity and the page reloads on return.
								case 10053:
									Dialog.showDiaDeal(BankingActivity.this, "提示信息",
											"取消", "去设置", "未设置交易密码", new DialogClickListener() {
												@Override
												public void confirm() {
													Intent i = new Intent(BankingActivity.this,
															SetPayPasswordActivity.class);
													isRefresh = true;
													startActivity(i);
												}
												@Override
												public void cancel() {
												}
											});
									break;
								// Not logged in: the confirm path opens LoginActivity and marks
								// the page for reload.
								case 10000:
									Dialog.showDiaDeal(BankingActivity.this, "提示信息",
											"取消", "去登录", "未登录当前账号", new DialogClickListener() {
												@Override
												public void confirm() {
													Intent i = new Intent(BankingActivity.this,
															LoginActivity.class);
													isRefresh = true;
													startActivity(i);
												}
												@Override
												public void cancel() {
												}
											});
									break;
								case 10046:
									showToast("连接超时");
									break;
								case 10049:
									showToast("订单重复");
									break;
								// Codes not listed above are ignored.
								default:
									break;
								}
							}
						});
					}
				}, "android");
	}
	
	private void init() {
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back_bank);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("理财中心");
		sessionId = aCache.getAsString("sessionID");
		// The logo and the text added below both step back through page history first, and close
		// the activity only when no history is left.
		mAbTitleBar.getLogoView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mWebView.canGoBack()){
							mWebView.goBack();
						}else{
							finish();
						}
					}
		});
		RelativeLayout.LayoutParams mLayoutParamsLeft1 = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(BankingActivity.this, 20),
				AbViewUtil.dip2px(BankingActivity.this, 28));
		mLayoutParamsLeft1.leftMargin = AbViewUtil.dip2px(
				BankingActivity.this, 5);
		mLayoutParamsLeft1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLayoutParamsLeft1.addRule(RelativeLayout.CENTER_VERTICAL);
		mAbTitleBar.getLogoView().setLayoutParams(mLayoutParamsLeft1);
		//添加返回文本
		TextView tv = new TextView(this);
		// A fixed id lets initClose place the close button RIGHT_OF this text, so this view must
		// be added before initClose runs.
		tv.setId(8888);
		tv.setText("返回");
		tv.setTextColor(getResources().getColorStateList(
				R.color.color_white_txt));
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				AbViewUtil.dip2px(this, 28));
		mLayoutParams.rightMargin = AbViewUtil.dip2px(this, 5);
		mLayoutParams.addRule(RelativeLayout.RIGHT_OF, mAbTitleBar.mLogoId);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mAbTitleBar.addView(tv, mLayoutParams);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});
		// Order matters here: initClose anchors its button to the text view added above.
		initClose();
		initRight();
	}

	private void initRight() {
		// Replaces any right-side views with a single refresh button.
		mAbTitleBar.clearRightView();
		View view = mInflater.inflate(R.layout.view_top_right_order_detail,
				null);
		mRightRefresh = (Button) view.findViewById(R.id.tbtn);
		mRightRefresh.setBackgroundResource(R.drawable.refresh);
		mAbTitleBar.addRightView(view);
		ani = AnimationUtils.loadAnimation(this,
				R.anim.rotate_animal);
		mRightRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rotation runs until onPageFinished clears it, which it does only while the
				// progress bar is shown.
				mRightRefresh.startAnimation(ani);
				mWebView.reload();
			}
		});
	}
	private void initClose(){
		
		// Close button that finishes the activity at once, without going back through page
		// history.
		mLeftBtn = new Button(this);
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mLeftBtn.setText("关闭");
		mLeftBtn.setSingleLine(true);
		mLeftBtn.setBackgroundResource(0);
		mLeftBtn.setPadding(0, 0, 0, 0);
		mLeftBtn.setTextColor(getResources().getColorStateList(
				R.color.color_white_txt));
		mLeftBtn.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams mLayoutParamsLeft = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				AbViewUtil.dip2px(this, 28));
		mLayoutParamsLeft.addRule(RelativeLayout.RIGHT_OF, 8888);
		mLayoutParamsLeft.leftMargin = AbViewUtil.dip2px(this, 2);
		mLayoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftBtn.setLayoutParams(mLayoutParamsLeft);
		mAbTitleBar.addView(mLeftBtn);
		mLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// The hardware back key walks the page history before it leaves the activity.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onUserLeaveHint() {
		// Leaving by the home key dismisses an open keypad and forgets the typed digits, so a
		// later return starts without a half-entered password.
		if (null != mDialogWidget) {
			mDialogWidget.dismiss();
			mDialogWidget = null;
			inputPw = "";
		}
		super.onUserLeaveHint();
	}
	protected View getDecorViewDialog() {
		// Builds the keypad view. Its listener uses mDialogWidget, so the view must go into a
		// DialogWidget assigned to that field before the user can confirm or cancel.
		PayPasswordView payView = PayPasswordView.getInstance("0", this,
				new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(String password) {
						// The dialog is closed and dropped before the handler starts the key and
						// time requests; the typed password stays in inputPw for vertifyPw.
						mDialogWidget.dismiss();
						mDialogWidget = null;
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
					}
				});
		return payView.getView();
	}
	private void doDeal(int jstype,String name,String amount) {
		// Keeps the type for vertifyPw and clears any earlier input before a new keypad is shown.
		type = jstype;
		inputPw = "";
		mDialogWidget = new DialogWidget(BankingActivity.this, getDecorViewDialog());
		mDialogWidget.show();
	}
	private void vertifyPw(String pw) {
		if (type == -1) {
			inputPw = "";
		} else {
			// The typed password plus a fixed suffix is MD5-hashed and compared with the server
			// value, ignoring case, so an upper- or lower-case hex digest both match; for the
			// input 123456, the hash of "123456" followed by the suffix is compared.
			if (AbMd5.MD5(inputPw + "YOUR_FINANCE_SIGN_KEY")
					.equalsIgnoreCase(pw)) {
				// On a match, the page's executeFromApp receives the type, "T" and the server
				// value, and the input is cleared.
				JsUtils.getInstance().exceteJs(mWebView, "executeFromApp",
						type, "T", pw);
				inputPw = "";
			} else {
				// On a mismatch, one button opens find-password with a reload on return, and the
				// other reopens the keypad with empty input.
				Dialog.showDiaDeal(BankingActivity.this, "提示信息",
						"重新输入", "找回密码", "密码错误", new DialogClickListener() {
							@Override
							public void confirm() {
								inputPw = "";
								Intent i = new Intent(BankingActivity.this,
										FindPayPassActivity.class);
								isRefresh = true;
								startActivity(i);
							}
							@Override
							public void cancel() {
								inputPw = "";
								mDialogWidget = new DialogWidget(
										BankingActivity.this, getDecorViewDialog());
								mDialogWidget.show();
							}
						});
			}
		}
	}

	// 获取交易密码
	private void getPassword() {
		// Called only from the handler once key and time are both present; they are passed as the
		// last arguments, and the progress dialog stays up for the whole request.
		MobileApi6.getInstance().getPw(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onSuccess(boolean arg0, String pw) {
						BankingActivity.this.removeProgressDialog();
						vertifyPw(pw);
					}

					@Override
					public void onStart() {
						BankingActivity.this.showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						BankingActivity.this.showToast(arg0);
						BankingActivity.this.removeProgressDialog();
					}
				}, time, key);
	}

	/**
	 * 加密逻辑第一步
	 */
	private void getPassBefore() {
		// Both requests are started, then the flag is reset and the polling thread begins; the
		// handler, not this method, decides when to ask for the password.
		getKey();
		getGSTTime();
		mGetPWThread = new GetPWThread();
		ready_to_get_password = false;
		mGetPWThread.start();
	}

	/**
	 * 加密逻辑第二步 1
	 */
	private void getGSTTime() {
		MobileApi6.getInstance().getGSTTime(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onFailure(String arg0) {
						// A failure ends the polling without calling getPassword, so this attempt
						// gets no verification.
						getTimeFinish = false;
						ready_to_get_password = true;
					}

					@Override
					public void onStart() {
						getTimeFinish = false;
					}

					@Override
					public void onSuccess(boolean arg0, String times) {
						getTimeFinish = true;
						time = times;
					}
				});
	}

	/**
	 * 加密逻辑第二步 2
	 */
	private void getKey() {
		MobileApi6.getInstance().getKey(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onFailure(String arg0) {
						getKeyFinish = false;
						ready_to_get_password = true;
					}

					@Override
					public void onStart() {
						getKeyFinish = false;
					}

					@Override
					public void onSuccess(boolean arg0, String keys) {
						getKeyFinish = true;
						key = keys;
					}
				});
	}

	/**
	 * Polling loop that sends a GET_PASSWORD tick to myHandler about every 300 ms until
	 * ready_to_get_password turns true.
	 */
	class GetPWThread extends Thread {
		@Override
		public void run() {
			hanlde();
		}

		private void hanlde() {
			// Locking on the class lets only one loop run at a time; a second thread waits until
			// the first one ends.
			synchronized (GetPWThread.class) {
				while (!ready_to_get_password) {
					Message msgg = new Message();
					msgg.what = GET_PASSWORD;
					myHandler.sendMessage(msgg);
					// The handler's interrupt cuts the sleep short; the exception is swallowed,
					// and the loop condition, already true by then, ends the loop.
					try {
						sleep(300);
					} catch (InterruptedException e) {

					}
				}
			}
		}
	}

	/**
	 * Created without a Looper argument, so it delivers messages on the looper of the thread that
	 * builds the activity, which is the main thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PASSWORD_BEFORE:
				getPassBefore();
				break;
			case GET_PASSWORD:
				// For example, if the key arrives at 400 ms and the time at 700 ms, the ticks at
				// 0, 300 and 600 ms find a flag missing and the 900 ms tick goes ahead. The flags
				// are then cleared, so ticks still queued do nothing and a later attempt waits for
				// new values.
				if (getKeyFinish && getTimeFinish) {
					ready_to_get_password = true;
					getTimeFinish = false;
					getKeyFinish = false;
					if (mGetPWThread != null)
						mGetPWThread.interrupt();
					mGetPWThread = null;
					getPassword();
				}
				break;

			}
		}
	};

}
