/*
 * Lets the user fill a gift-money red packet described by the static gm, pay for it and move on to
 * a success screen. onCreate needs gm to be set before it starts. It first requests a server
 * value, and only when that request returns, on success or on failure, does send() attach the
 * input listeners and the submit handler. A shared text watcher keeps count, price and totalprice
 * in step with the two fields. Submit checks the inputs and posts the packet through
 * updateGiftMoney, then pays either by fingerprint or through GPay; both paths end in spaySuccess,
 * which opens the success screen.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class SendHongBaoActivity extends MBaseActivity {

	@InjectView(id = R.id.count)
	EditText countView;

	@InjectView(id = R.id.price)
	EditText priceView;

	@InjectView(id = R.id.submit)
	Button submit;

	@InjectView(id = R.id.totalprice)
	TextView totalpriceView;

	@InjectView(id = R.id.hint)
	TextView hintView;

	@InjectView(id = R.id.default_text)
	EditText defaultText;
	
	/**
	 * Set only by the text watcher from the price field, parsed as an int and widened; the submit
	 * request sends this field rather than parsing the field again.
	 */
	double price;
	
	int count;
	
	String content = "";
	String defaultContent = "";
	
	/**
	 * count times price, recomputed on every edit and reset to 0 while either field is empty; for
	 * example count 3 and price 5 give 15.0, which is both displayed and charged.
	 */
	double totalprice;
	/**
	 * Static and shared by every instance, so the caller must assign it before starting this
	 * activity; gmCode, gmId and tradeNo are all read from it.
	 */
	public static GiftMoney gm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sendhongbao);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		mAbTitleBar.setTitleText("G币红包");
		this.setTitleBarColor(this.getResources().getColor(R.color.accounttitle));

		// Without gm there is no code, id or trade number to work with, so the screen closes at
		// once and the request below is never sent.
		if(gm == null){
			this.showToast("请重新进入");
			this.finish();
			return;
		}
		// The listeners are set up only inside this request's callbacks, so the fields and submit
		// button do nothing until the server answers.
		getVCDonated();
	}

	private void send() {
		hintView.setText(Html.fromHtml("输入我的红包码<font color='#E2594C'>（" + gm.gmCode + "）</font>领取红包！"));

		// One watcher serves both fields, so an edit to either one recomputes the total from both.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// start 0 with count 1 means one character was typed at the start of the field,
				// for example typing "0" into an empty box, which shows a warning but does not
				// clear the value.
				if(start==0&&count==1){
					int zero = Integer.parseInt(s.toString());
					if(zero==0){
						showToast("0可不行喔~");
					}
				}
				// The total needs both fields; if either is empty the total shows 0 rather than a
				// partial product.
				if(!StrUtil.isEmpty(countView.getText().toString())&&!StrUtil.isEmpty(priceView.getText().toString())){
					SendHongBaoActivity.this.count = Integer.parseInt(countView.getText().toString());
					price = Integer.parseInt(priceView.getText().toString());
					totalprice = (SendHongBaoActivity.this.count) * (price);
				}else{
					totalprice = 0;
				}
				// Concatenating a double gives text such as "15.0".
				totalpriceView.setText(totalprice + "");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		
		countView.addTextChangedListener(watcher);
		priceView.addTextChangedListener(watcher);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s = "输入我的红包码（" + gm.gmCode + "）领取红包！";
				// content is the message sent to the server, with the packet code line appended;
				// defaultContent keeps only the greeting, or the user's text, for the success
				// screen.
				if(TextUtils.isEmpty(defaultText.getText().toString())){
					content = "恭喜发财，大吉大利！~" + "\n输入我的红包码（" + gm.gmCode + "）领取红包";
					defaultContent = "恭喜发财，大吉大利！~";
				}else{
					content = defaultText.getText().toString() + "\n输入我的红包码（" + gm.gmCode + "）领取红包";
					defaultContent = defaultText.getText().toString();
				}
				// The checks run in order (empty count, empty price, zero count, zero price), and
				// only the first failing one shows a toast, so nothing is sent until all of them
				// pass.
				if(StrUtil.isEmpty(countView.getText().toString())){
					showToast("请输入红包数量");
				}else if(StrUtil.isEmpty(priceView.getText().toString())){
					showToast("请输入红包金额");
				}else if(Integer.parseInt(countView.getText().toString())==0){
					showToast("请输入大于0的红包个数");
				}else if(Integer.parseInt(priceView.getText().toString())==0){
					showToast("请输入大于0的金额");
				}else{
					showProgressDialog();
					try {
						// The request carries the gift id, price as text, count, and the message
						// URL-encoded as UTF-8, which is why UnsupportedEncodingException has to
						// be caught.
						MobileApi2.getInstance().updateGiftMoney(
								SendHongBaoActivity.this,
								new DataRequestCallBack<Response>(SendHongBaoActivity.this) {

									@Override
									public void onSuccess(boolean success, Response result) {
										removeProgressDialog();
										// Users with fingerprint payment enabled get the
										// fingerprint dialog; all other users go straight to GPay.
										if (MApplication.user.isFingerpay) {
											Dialog.showFingerPayDialog(
													SendHongBaoActivity.this, "", "",
													"", "",
													new Dialog.DialogClickListener() {

														@Override
														public void confirm() {
															
														}

														@Override
														public void cancel() {
															
														}
													}, new Dialog.BackFingerpayListener() {

														@Override
														public void success(
																String type,
																String str,
																String activity) {
															// Type "1" pays by fingerprint with the total as a
															// string, "-2" falls back to the GPay flow, and any
															// other type does nothing.
															if (type
																	.equals("1")) {
																FingerGPay
																		.getGpay().fingerdopay(
																				23,
																				totalprice + "",
																				gm.tradeNo,
																				SendHongBaoActivity.this,
																				new PayCallBack() {

																					@Override
																					public void payStart() {
																						super
																								.payStart();
																					}

																					@Override
																					public void paySuccess() {
																						spaySuccess();
																					}

																					@Override
																					public void payError(
																							String msg) {
																						showToast(msg);
																					}
																				});
															} else if (type
																	.equals("-2")) {
																gbPayFaction();
															}
														}

														@Override
														public void failure() { }
													});
										} else {
											gbPayFaction();
										}
									
									}

									@Override
									public void onStart() {
										
									}

									@Override
									public void onFailure(String message) {
										removeProgressDialog();
										showToast(message);
									}
								}, gm.gmId, price + "", count, URLEncoder.encode(content,"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 使用GPay支付
	 */
		private void gbPayFaction() {
			// Unlike the fingerprint path, the total is passed here as a double; success leads to
			// the same spaySuccess.
			GPay.getGpay().dopay(23, totalprice, gm.tradeNo,
					SendHongBaoActivity.this, new PayCallBack() {
						@Override
						public void paySuccess() {
							super.paySuccess();
							spaySuccess();
						}

						@Override
						public void payError(String msg) {
							super.payError(msg);
							showToast(msg);
						}
					});
				}

		/**
		 * 支付成功，跳转到红包成功页面
		 */
		public void spaySuccess() {
			// orderPrice is sent as a double, while count, totalprice, the code and gmId are sent
			// as strings, so the receiver must read each one with the matching getter.
			Intent i = new Intent(SendHongBaoActivity.this,
					HongbaoSuccessActivity.class);
			i.putExtra("orderPrice", totalprice);
			i.putExtra("orderNumber", gm.tradeNo);
			i.putExtra("count", count + ""); 
			i.putExtra("totalprice", totalprice + "");
			i.putExtra("giftmoneycode", gm.gmCode + ""); 
			i.putExtra("defaultContent", defaultContent);
			i.putExtra("gmId", gm.gmId + "");
			SendHongBaoActivity.this.startActivity(i);
		}
		
		/**
		 * Filled from the server result parsed as an int, or from a fixed fallback on failure;
		 * both branches then call send().
		 */
		private int mVCDonated;
		private void getVCDonated() {
			MobileApi2.getInstance().getVCDonated(this,
					new DataRequestCallBack<String>(this) {

						@Override
						public void onSuccess(boolean success, String result) {
							mVCDonated = Integer.parseInt(result);
							send();
						}

						@Override
						public void onStart() { }

						@Override
						public void onFailure(String defaultStr) {
							mVCDonated = 5;
							send();
						}
						
					});
		}
		
		/**
		 * 点击其他空白，软键盘消失
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused text
			// field, and the event is still dispatched normally; other actions go to the window
			// first and then to onTouchEvent.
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
	    /**
	     * Returns true only when the focused view is an EditText and the touch lies strictly
	     * outside its window bounds; for a field at left 100 with width 200, a touch at x 350
	     * returns true and one at x 150 returns false.
	     */
	    public boolean isShouldHideInput(View v, MotionEvent event) {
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

	    
}
