/*
 * Runs the app's G-coin payment flows and third-party recharge from a BaseActivity. Three password
 * variants (dopay, dopayGB, dopayFlowOrder) each build the same six-digit dialog from
 * R.layout.view_gpay. They show the cached balance and refresh it through getAccount. Once the
 * sixth character is typed they submit to a MobileApi2 endpoint and forward the request lifecycle
 * to the caller's callback. dopayFigerGB submits a face-to-face payment with no dialog. dodeposit
 * chains two server calls and then hands off to Alipay or WXPay. All paths share the static
 * account balance and reach this object through getGpay.
 */
package com.zenrivan.android.GPay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.personal.SetPayPasswordActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.wxpay.WXPay;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.activity.BaseActivity;

public class GPay {
	/**
	 * Holds the single instance returned by getGpay; the private constructor leaves getGpay as the
	 * only way to obtain one.
	 */
	private static GPay gpay;

	private GPay() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GPay getGpay() {
		if (gpay == null) {
			gpay = new GPay();
		}
		return gpay;
	}

	/**
	 * Last known G-coin balance, shared by every dialog and every getAccount call. It is 0.0 until
	 * a balance request succeeds, so a dialog opened before any fetch first shows "0.0".
	 */
	private static double account;

	/**
	 * G币支付，输入6位支付密码后提交
	 * 
	 **/
	public void dopay(final int paytype, double price, String tradeNo,
			final BaseActivity activity, final PayCallBack callBack) {
		// When the user is logged in but paymentPasswordSetStatus is 0, offers a shortcut to
		// SetPayPasswordActivity and returns without opening the payment dialog; when not logged
		// in, the check passes and the dialog opens.
		if(MApplication.islogin && MApplication.user.paymentPasswordSetStatus==0){
			activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                	Intent i=new Intent(activity,SetPayPasswordActivity.class);
                	activity.startActivity(i);
                }
            });
			return;
		}
		// Kept as a final local so the delayed runnable can show the keyboard and the sixth-digit
		// branch can hide it.
		final InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 加载自定义的Dialog界面布局
		View v = LayoutInflater.from(activity)
				.inflate(R.layout.view_gpay, null);

		// The six TextViews are only position indicators: the listener below writes "1" into one
		// or clears it, and they never hold the digits themselves.
		final TextView p1 = (TextView) v.findViewById(R.id.p1);
		final TextView p2 = (TextView) v.findViewById(R.id.p2);
		final TextView p3 = (TextView) v.findViewById(R.id.p3);
		final TextView p4 = (TextView) v.findViewById(R.id.p4);
		final TextView p5 = (TextView) v.findViewById(R.id.p5);
		final TextView p6 = (TextView) v.findViewById(R.id.p6);
		// The real input lives in this EditText; its full text is what gets sent as the password
		// once six characters are present.
		final TextView passwordView = (EditText) v.findViewById(R.id.password);
		final TextView accountView = (TextView) v.findViewById(R.id.account);
		// Shows the cached balance at once, then replaces it when the asynchronous balance request
		// succeeds; the callback updates the shared field as well as this view.
		accountView.setText(account + "");
		getAccount(activity, new AccountCallBack() {
			public void success(double count) {
				super.success(count);
				account = count;
				accountView.setText(account + "");
			};
		});
		final TextView priceView = (TextView) v.findViewById(R.id.price);
		// The amount is formatted by CommonUtils.doubleTrans and followed by the G-coin unit.
		priceView.setText(CommonUtils.doubleTrans(price) + "G币");
		final TextView pricetypeView = (TextView) v.findViewById(R.id.paytype);
		// Maps paytype codes to a caption; a code with no case leaves whatever text the layout
		// already has.
		switch (paytype) {
		case 1:
			pricetypeView.setText("G币支付订场");
			break;
		case 2:
			pricetypeView.setText("G币支付学院");
			break;
		case 3:
			pricetypeView.setText("G币支付商城");
			break;
		case 4:
			pricetypeView.setText("G币支付虚拟货币充值");
			break;
		case 5:
			pricetypeView.setText("G币支付陪练");
			break;
		case 78:
			pricetypeView.setText("面对面支付");
			break;
		case 21:
			pricetypeView.setText("推荐送币");
			break;
		case 22:
			pricetypeView.setText("注册送币");
			break;
		case 34:
			pricetypeView.setText("高球私约支付");
			break;
		case 23:
			pricetypeView.setText("G币红包支付");
			break;
		case 81:
			pricetypeView.setText("活动报名");
			break;
		case 99:
			pricetypeView.setText("送礼物");
			break;
		}

		// 创建Dialog并设置样式主题
		final Dialog dialog = new Dialog(activity, R.style.DialogStyle);

		// The 1000 ms delay lets dialog.show() below run and the password field take focus before
		// the keyboard is requested.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				inputManager.showSoftInput(passwordView, 0);
			}
		}, 1000);

		// Closing only dismisses; PayCallBack gets no call, so from the caller's side a cancelled
		// dialog simply never reports.
		View close = v.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		
		// Focus must sit on the password field so keystrokes reach it and the TextWatcher sees
		// them.
		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		passwordView.requestFocus();

		// With cancelling disabled, back and outside taps do nothing; the dialog ends only through
		// the close button or the sixth character.
		dialog.setCancelable(false);
		dialog.setContentView(v);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Integer math divides before it multiplies: a 1080 px portrait width gives 1080 / 10 * 9
		// = 972, and 1085 also gives 972 because the remainder is dropped. In landscape the width
		// is 80% of the screen height.
		if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
			lp.width = com.zenrivan.android.view.Dialog.getScreenHeight(activity) / 10 * 8;
		}else{
			lp.width = com.zenrivan.android.view.Dialog.getScreenWidth(activity) / 10 * 9;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		// Attached after show(), so only text the user types afterwards drives the indicators and
		// the submission.
		passwordView.addTextChangedListener(new TextWatcher() {

			// 按输入位置点亮或清空对应的密码位，输满6位后提交
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// start is where the change happened, and it picks the indicator. A deletion
				// (before > 0) clears it and an insertion (count > 0) lights it. Typing the third
				// digit gives start=2, before=0, count=1, so p3 becomes "1". Deleting it gives
				// start=2, before=1, so p3 is cleared. A single change that inserts several
				// characters lights only the indicator at its start position, and positions past 5
				// are ignored.
				switch (start) {
				case 0:
					if (before > 0) {
						p1.setText("");
					} else if (count > 0) {
						p1.setText("1");
					}
					break;
				case 1:
					if (before > 0) {
						p2.setText("");
					} else if (count > 0) {
						p2.setText("1");
					}
					break;
				case 2:
					if (before > 0) {
						p3.setText("");
					} else if (count > 0) {
						p3.setText("1");
					}
					break;
				case 3:
					if (before > 0) {
						p4.setText("");
					} else if (count > 0) {
						p4.setText("1");
					}
					break;
				case 4:
					if (before > 0) {
						p5.setText("");
					} else if (count > 0) {
						p5.setText("1");
					}
					break;
				// Reaching position 5 by insertion means six characters are in the field, which
				// triggers hiding the keyboard, dismissing, and submitting.
				case 5:
					if (before > 0) {
						p6.setText("");
					} else if (count > 0) {
						p6.setText("1");
						inputManager.hideSoftInputFromWindow(
								passwordView.getApplicationWindowToken(), 0);
						Log.i("Gpay", "隐藏键盘");
						dialog.dismiss();

						// The password is read from the field at this moment, after the sixth
						// character. onStart reports payStart and then shows progress; both
						// outcome paths remove the progress dialog before forwarding to callBack.
						MobileApi2.getInstance().paymentVC(activity,
								new DataRequestCallBack<Response>(activity) {
									public void onSuccess(boolean fromCache,
											Response response) {
										activity.removeProgressDialog();
										callBack.paySuccess();
									};

									public void onStart() {
										callBack.payStart();
										activity.showProgressDialog();
									};

									public void onFailure(String message) {
										activity.removeProgressDialog();
										callBack.payError(message);
									};
								},
								paytype, passwordView.getText().toString(),
								tradeNo, price);
					}
					break;
				}
			}

			// Unused; all handling happens in onTextChanged.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	};
	/**
	 * 面对面G币支付，输入6位支付密码后提交
	 * 
	 **/
	public void dopayGB(final String payeeUserId, final int paytype, double price, String tradeNo,
			final BaseActivity activity, final PayCallBackClose callBack) {
		// Same password-not-set guard as dopay; returning here means payStart and the other
		// PayCallBackClose methods are never called.
		if(MApplication.islogin && MApplication.user.paymentPasswordSetStatus==0){
			activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                	Intent i=new Intent(activity,SetPayPasswordActivity.class);
                	activity.startActivity(i);
                }
            });
			return;
		}
		final InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 加载自定义的Dialog界面布局
		View v = LayoutInflater.from(activity)
				.inflate(R.layout.view_gpay, null);

		final TextView p1 = (TextView) v.findViewById(R.id.p1);
		final TextView p2 = (TextView) v.findViewById(R.id.p2);
		final TextView p3 = (TextView) v.findViewById(R.id.p3);
		final TextView p4 = (TextView) v.findViewById(R.id.p4);
		final TextView p5 = (TextView) v.findViewById(R.id.p5);
		final TextView p6 = (TextView) v.findViewById(R.id.p6);
		final TextView passwordView = (EditText) v.findViewById(R.id.password);
		final TextView accountView = (TextView) v.findViewById(R.id.account);
		accountView.setText(account + "");
		// Refreshes the shared balance exactly as dopay does.
		getAccount(activity, new AccountCallBack() {
			public void success(double count) {
				super.success(count);
				account = count;
				accountView.setText(account + "");
			};
		});
		final TextView priceView = (TextView) v.findViewById(R.id.price);
		priceView.setText(CommonUtils.doubleTrans(price) + "G币");
		final TextView pricetypeView = (TextView) v.findViewById(R.id.paytype);
		// Same mapping as dopay plus code 32; codes missing from this switch keep the layout text.
		switch (paytype) {
		case 1:
			pricetypeView.setText("G币支付订场");
			break;
		case 2:
			pricetypeView.setText("G币支付学院");
			break;
		case 3:
			pricetypeView.setText("G币支付商城");
			break;
		case 4:
			pricetypeView.setText("G币支付虚拟货币充值");
			break;
		case 5:
			pricetypeView.setText("G币支付陪练");
			break;
		case 32:
			pricetypeView.setText("话题打赏支付");
			break;
		case 34:
			pricetypeView.setText("高球私约支付");
			break;
		case 78:
			pricetypeView.setText("面对面支付");
			break;
		case 21:
			pricetypeView.setText("推荐送币");
			break;
		case 22:
			pricetypeView.setText("注册送币");
			break;
		case 23:
			pricetypeView.setText("G币红包支付");
			break;
		case 81:
			pricetypeView.setText("活动报名");
			break;
		case 99:
			pricetypeView.setText("送礼物");
			break;
		}

		// 创建Dialog并设置样式主题
		final Dialog dialog = new Dialog(activity, R.style.DialogStyle);

		// Delayed so the dialog is showing and focused before the keyboard is requested.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				inputManager.showSoftInput(passwordView, 0);
			}
		}, 1000);

		// Unlike dopay, closing reports payClose(1) before dismissing, so the caller learns the
		// payment was abandoned.
		View close = v.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callBack.payClose(1);
				dialog.dismiss();

			}
		});

		
		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		passwordView.requestFocus();

		dialog.setCancelable(false);
		dialog.setContentView(v);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
			lp.width = com.zenrivan.android.view.Dialog.getScreenHeight(activity) / 10 * 8;
		}else{
			lp.width = com.zenrivan.android.view.Dialog.getScreenWidth(activity) / 10 * 9;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		// Same position-based indicator logic as dopay; only the submission endpoint and the payee
		// differ.
		passwordView.addTextChangedListener(new TextWatcher() {

			// 按输入位置点亮或清空对应的密码位，输满6位后提交
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch (start) {
				case 0:
					if (before > 0) {
						p1.setText("");
					} else if (count > 0) {
						p1.setText("1");
					}
					break;
				case 1:
					if (before > 0) {
						p2.setText("");
					} else if (count > 0) {
						p2.setText("1");
					}
					break;
				case 2:
					if (before > 0) {
						p3.setText("");
					} else if (count > 0) {
						p3.setText("1");
					}
					break;
				case 3:
					if (before > 0) {
						p4.setText("");
					} else if (count > 0) {
						p4.setText("1");
					}
					break;
				case 4:
					if (before > 0) {
						p5.setText("");
					} else if (count > 0) {
						p5.setText("1");
					}
					break;
				case 5:
					if (before > 0) {
						p6.setText("");
					} else if (count > 0) {
						p6.setText("1");
						inputManager.hideSoftInputFromWindow(
								passwordView.getApplicationWindowToken(), 0);
						Log.i("Gpay", "隐藏键盘");
						dialog.dismiss();

						// Sends to the face-to-face endpoint with payeeUserId first, plus the same
						// paytype, typed password, tradeNo and price that dopay passes to
						// paymentVC.
						MobileApi2.getInstance().paymentfaceVC(payeeUserId,activity,
								new DataRequestCallBack<Response>(activity) {
									public void onSuccess(boolean fromCache,
											Response response) {
										// LogUtil calls only mark which callback fired; the
										// response itself is not inspected.
										LogUtil.e("onSuccess=" );
										activity.removeProgressDialog();
										callBack.paySuccess();
									};

									public void onStart() {
										LogUtil.e("onStart=" );
										callBack.payStart();
										activity.showProgressDialog();
									};

									public void onFailure(String message) {
										LogUtil.e("onFailure=" );
										activity.removeProgressDialog();
										callBack.payError(message);
									};
								},
								paytype, passwordView.getText().toString(),
								tradeNo, price);
					}
					break;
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
	};
	/**
	 * 面对面指纹支付，不输入支付密码直接提交
	 * 
	 **/
	public void dopayFigerGB(final String payeeUserId, final int paytype, double price, String tradeNo,
			final BaseActivity activity, final PayCallBackClose callBack) {
		// The same guard applies even though no password is typed on this path.
		if(MApplication.islogin && MApplication.user.paymentPasswordSetStatus==0){
			activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                	Intent i=new Intent(activity,SetPayPasswordActivity.class);
                	activity.startActivity(i);
                }
            });
			return;
		}

		// No dialog is shown and nothing is typed; this local constant is passed as the password
		// argument.
		final String Viewpassword = "";
		// Submits immediately, so onStart fires, and with it payStart and the progress dialog, as
		// soon as the request begins.
		MobileApi2.getInstance().paymentfaceVC(payeeUserId,activity,
				new DataRequestCallBack<Response>(activity) {
					public void onSuccess(boolean fromCache,
							Response response) {
						LogUtil.e("onSuccess=" );
						activity.removeProgressDialog();
						callBack.paySuccess();
					};

					public void onStart() {
						LogUtil.e("onStart=" );
						callBack.payStart();
						activity.showProgressDialog();
					};

					public void onFailure(String message) {
						LogUtil.e("onFailure=" );
						activity.removeProgressDialog();
						callBack.payError(message);
					};
				},
				paytype, Viewpassword,
				tradeNo, price);
		

	};
	/**
	 * 订单流量支付，输入6位支付密码后提交
	 * 
	 **/
	public void dopayFlowOrder(final int paytype, double price, String tradeNo,
			final BaseActivity activity, final PayCallBack callBack) {
		// This variant skips the password-set check that the other dialogs perform and opens
		// straight away.
		final InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 加载自定义的Dialog界面布局
		View v = LayoutInflater.from(activity)
				.inflate(R.layout.view_gpay, null);

		final TextView p1 = (TextView) v.findViewById(R.id.p1);
		final TextView p2 = (TextView) v.findViewById(R.id.p2);
		final TextView p3 = (TextView) v.findViewById(R.id.p3);
		final TextView p4 = (TextView) v.findViewById(R.id.p4);
		final TextView p5 = (TextView) v.findViewById(R.id.p5);
		final TextView p6 = (TextView) v.findViewById(R.id.p6);
		final TextView passwordView = (EditText) v.findViewById(R.id.password);
		final TextView accountView = (TextView) v.findViewById(R.id.account);
		accountView.setText(account + "");
		// Balance refresh identical to the other dialogs.
		getAccount(activity, new AccountCallBack() {
			public void success(double count) {
				super.success(count);
				account = count;
				accountView.setText(account + "");
			};
		});
		final TextView priceView = (TextView) v.findViewById(R.id.price);
		priceView.setText(CommonUtils.doubleTrans(price) + "G币");
		final TextView pricetypeView = (TextView) v.findViewById(R.id.paytype);
		// Only this variant maps code 6; codes 78, 81, 99, 32 and 34 fall through here and keep
		// the layout text.
		switch (paytype) {
		case 1:
			pricetypeView.setText("G币支付订场");
			break;
		case 2:
			pricetypeView.setText("G币支付学院");
			break;
		case 3:
			pricetypeView.setText("G币支付商城");
			break;
		case 4:
			pricetypeView.setText("G币支付虚拟货币充值");
			break;
		case 5:
			pricetypeView.setText("G币支付陪练");
			break;
		case 6:
			pricetypeView.setText("G币支付购买流量包套餐");
			break;
		case 21:
			pricetypeView.setText("推荐送币");
			break;
		case 22:
			pricetypeView.setText("注册送币");
			break;
		case 23:
			pricetypeView.setText("G币红包支付");
			break;
		}

		// 创建Dialog并设置样式主题
		final Dialog dialog = new Dialog(activity, R.style.DialogStyle);

		// Delayed keyboard request, as in dopay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				inputManager.showSoftInput(passwordView, 0);
			}
		}, 1000);

		// Closing dismisses without notifying PayCallBack.
		View close = v.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		
		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		passwordView.requestFocus();

		dialog.setCancelable(false);
		dialog.setContentView(v);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
			lp.width = com.zenrivan.android.view.Dialog.getScreenHeight(activity) / 10 * 8;
		}else{
			lp.width = com.zenrivan.android.view.Dialog.getScreenWidth(activity) / 10 * 9;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		// Same indicator and sixth-character logic; completion goes to payFlowOrder.
		passwordView.addTextChangedListener(new TextWatcher() {

			// 按输入位置点亮或清空对应的密码位，输满6位后提交
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch (start) {
				case 0:
					if (before > 0) {
						p1.setText("");
					} else if (count > 0) {
						p1.setText("1");
					}
					break;
				case 1:
					if (before > 0) {
						p2.setText("");
					} else if (count > 0) {
						p2.setText("1");
					}
					break;
				case 2:
					if (before > 0) {
						p3.setText("");
					} else if (count > 0) {
						p3.setText("1");
					}
					break;
				case 3:
					if (before > 0) {
						p4.setText("");
					} else if (count > 0) {
						p4.setText("1");
					}
					break;
				case 4:
					if (before > 0) {
						p5.setText("");
					} else if (count > 0) {
						p5.setText("1");
					}
					break;
				case 5:
					if (before > 0) {
						p6.setText("");
					} else if (count > 0) {
						p6.setText("1");
						inputManager.hideSoftInputFromWindow(
								passwordView.getApplicationWindowToken(), 0);
						Log.i("Gpay", "隐藏键盘");
						dialog.dismiss();

						// Submits to the flow-order endpoint with the typed password.
						MobileApi2.getInstance().payFlowOrder(activity,
								new DataRequestCallBack<Response>(activity) {
									public void onSuccess(boolean fromCache,
											Response response) {
										activity.removeProgressDialog();
										callBack.paySuccess();
									};

									// Here the progress dialog is shown before payStart is called,
									// the reverse of the order used in dopay.
									public void onStart() {
										activity.showProgressDialog();
										callBack.payStart();
									};

									public void onFailure(String message) {
										activity.removeProgressDialog();
										callBack.payError(message);
									};
								},
								paytype, passwordView.getText().toString(),
								tradeNo, price);
					}
					break;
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
	};
	
	/**
	 * 第三方支付充值
	 * 
	 * */
	public void dodeposit(final String price, final BaseActivity activity,
			final DepositCallBack callBack, final String pay_channel) {
		// Two requests run in sequence. addVcRechargeOrder turns price into an orderid, then
		// clientAddPaymentTrade turns orderid and pay_channel into outTradeNo for the payment SDK.
		// The progress dialog appears at the first onStart and is removed on either failure or
		// after the second success.
		MobileApi2.getInstance().addVcRechargeOrder(activity,
				new DataRequestCallBack<String>(activity) {

					@Override
					public void onStart() {
						activity.showProgressDialog();
						callBack.start();
					}

					@Override
					public void onSuccess(boolean fromCache, final String orderid) {
						MobileApi2.getInstance().clientAddPaymentTrade(activity,
								new DataRequestCallBack<String>(activity) {

									// Left empty so the progress dialog from the outer request
									// stays up across both calls.
									@Override
									public void onStart() {
									}

									@Override
									public void onSuccess(boolean fromCache,
											String outTradeNo) {
										activity.removeProgressDialog();
										// The notify URL is built from Constant.GetPayUrl() plus a
										// fixed path and is passed only on the Alipay branch.
										String url = Constant.GetPayUrl()
												+ "integrationNotifyUrlController.htm";
										// "1" selects Alipay. Any other value, including null,
										// since "1".equals tolerates it, goes to WXPay.
										if("1".equals(pay_channel)){
											Alipay.getAlipay(activity).doPay(
													outTradeNo,
													"示例商城",
													"G币充值",
													price,
													url,
													new com.zenrivan.android.alipay.PayCallBack(){

														@Override
														public void paySuccess() {
															callBack.success();
														}

														@Override
														public void payError(
																String message,
																int code) {
															// The Alipay callback delivers (message, code);
															// DepositCallBack.error takes code first, so the
															// arguments are swapped here.
															callBack.error(code, message);
														}
														
													});
										}else{
											// price is parsed as a double, so a non-numeric string
											// throws NumberFormatException here. On this branch
											// callBack receives no success or error from this
											// method.
											WXPay.getPay().pay(activity, Double.parseDouble(price), outTradeNo);
										}
									}

									@Override
									public void onFailure(String message) {
										activity.removeProgressDialog();
										// Server-side failures are reported with code 0, which
										// keeps them apart from codes coming from the Alipay SDK.
										callBack.error(0, message);
									}

								}, orderid,pay_channel);
					}

					@Override
					public void onFailure(String message) {
						activity.removeProgressDialog();
						callBack.error(0, message);
					}
				}, price);

	}

	/** 获取G币账户 **/
	public void getAccount(final BaseActivity activity,
			final AccountCallBack callBack) {
		// onStart reports the cached balance and onFailure reports it unchanged. onSuccess parses
		// the returned string into the shared field before calling back, so a non-numeric balance
		// throws before callBack.success runs.
		MobileApi2.getInstance().detailBalanceFinanceUser(activity,
				new DataRequestCallBack<String>(activity) {
					@Override
					public void onSuccess(boolean fromCache, String balance) {
						account = Double.parseDouble(balance);
						callBack.success(account);
					}

					@Override
					public void onStart() {
						callBack.start(account);
					}

					@Override
					public void onFailure(String message) {
						callBack.error(account);
					}
				});
	}

}
