/*
 * Lets the user choose how many red packets to send and how much each one is worth, and shows
 * their product as the total. On submit it registers the gift money with the server and then pays
 * the total through GPay. The caller must set the static gm before this screen starts; if it is
 * null the screen closes at once. Startup first fetches the donated amount, and send() runs only
 * from that reply or its failure, so until then the inputs have no listeners and the button does
 * nothing. Touching outside a focused EditText hides the keyboard.
 */
package com.zenrivan.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class SendHongBaoActivity extends MBaseActivity{
	/**
	 * These hold the last values parsed from the two inputs, and totalprice is their product. The
	 * server request, the payment and spaySuccess all read these fields rather than reading the
	 * inputs again.
	 */
	int count;
	double price,totalprice;
	@InjectView(id = R.id.count)
	EditText countView;
	@InjectView(id = R.id.price)
	EditText priceView;
	@InjectView(id = R.id.totalprice)
	TextView totalpriceView;
	@InjectView(id = R.id.submit)
	Button submit;
	@InjectView(id = R.id.hint)
	TextView hintView;
	/**
	 * This is static shared state that is filled in before launch. Its gmCode, gmId and tradeNo
	 * feed the hint, the request and the payment.
	 */
	public static GiftMoney gm;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_sendhongbao);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
        mAbTitleBar.setTitleText("G币红包");
        mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
        
        if(gm==null){
        	showToast("请重新进入");
        	finish();
        	return;
        }
        getVCDonated();
        
    }
	/**
	 * Set only by the getVCDonated callbacks before send() runs, so the hint and the share text
	 * always see a value.
	 */
	private int mVCDonated;
	private void send(){
    	String hinTstr="注册送"+mVCDonated+"G币，然后输入我的红包码（"+gm.gmCode+"）领红包，享双重好礼";
    	// This text goes to the server as the packet's content, while hinTstr is only shown on
    	// screen.
    	String ContentStr="我在示例订场平台给大家发G币了，欢迎大家来领取。恭喜发财大吉大利！注册送送"
				+mVCDonated+"G币，然后输入我的红包码（"
				+ gm.gmCode+"）领红包，享双重好礼";
    	hintView.setText(hinTstr);
		
		TextWatcher mTextWatcher=new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int addedCount) {
				// This matches a single character typed at position 0. If it parses to 0 the user
				// gets a toast, but the value is still kept.
				if(start==0&&addedCount==1&&Integer.parseInt((s.toString()))==0){
					showToast("0可不行喔~");
				}
				// The total is recomputed only when both fields hold text. For example, count 3
				// and price 10 give 30.0, which shows as "30.0" because a double is concatenated.
				// If either field is empty the total shows 0.0.
				if(!StrUtil.isEmpty(countView.getText().toString()) && !StrUtil.isEmpty(priceView.getText().toString())){
					count = Integer.parseInt(countView.getText().toString());
					price = Integer.parseInt(priceView.getText().toString());
					totalprice=count*price;
				}else
					totalprice=0;
				totalpriceView.setText(totalprice+"");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		countView.addTextChangedListener(mTextWatcher);
		priceView.addTextChangedListener(mTextWatcher);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: empty count, empty price, zero count, zero price. The
				// first one that fails shows its toast, and the request is sent only when all of
				// them pass.
				if(StrUtil.isEmpty(countView.getText().toString()))
					showToast("请输入红包数量");
				else if(StrUtil.isEmpty(priceView.getText().toString()))
					showToast("请输入红包金额");
				else if(Integer.parseInt(countView.getText().toString())==0)
					showToast("请输入大于0的红包个数");
				else if(Integer.parseInt(priceView.getText().toString())==0)
					showToast("请输入大于0的金额");
				else{
					showProgressDialog();
					// The server update comes first, and payment starts only from its onSuccess.
					// The price goes as a double string such as "10.0", together with the integer
					// count and ContentStr.
					MobileApi2.getInstance().updateGiftMoney(SendHongBaoActivity.this, 
							new DataRequestCallBack<Response>(SendHongBaoActivity.this) {

								@Override
								public void onSuccess(boolean netState, Response response) {
									removeProgressDialog();
									// Pays totalprice against gm.tradeNo. Success continues in
									// spaySuccess, and an error only shows its message, so the
									// user stays on this screen.
									GPay.getGpay().dopay(23, totalprice, gm.tradeNo, SendHongBaoActivity.this, new PayCallBack(){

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

								@Override
								public void onStart() {}

								@Override
								public void onFailure(
										String defaultErrorMessage) {
									removeProgressDialog();
									showToast(defaultErrorMessage);
								}
							}, gm.gmId, price+"", count, ContentStr);
				}
			}
		});
	}
	/**
	 * Passes the count, the total and the packet code as strings, for example "3", "30.0" and the
	 * code, to the success screen.
	 */
	public void spaySuccess(){
	
		Intent i = new Intent(SendHongBaoActivity.this, HongbaoSuccessActivity.class);
		i.putExtra("count", count+"");
		i.putExtra("totalprice", totalprice+"");
		i.putExtra("giftmoneycode", gm.gmCode+"");
		startActivity(i);
	}
	private void getVCDonated() {
		MobileApi2.getInstance().getVCDonated(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean netState, String result) {
				mVCDonated = Integer.parseInt(result);
				send();
			}

			@Override
			public void onStart() {}

			@Override
			public void onFailure(String defaultErrorMessage) {
				// If the fetch fails, 5 is used so that send() still sets up the screen.
				mVCDonated = 5;
				send();
			}
		});
	}
	/**
	 * 点击edittext以外的area自动退出
	 * 
	 * 屏幕触屏事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The focus check is made only on ACTION_DOWN, and the down event is then still dispatched
		// normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 是否隐藏软键盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// The field's bounds come from its position in the window plus its size. For example, a
		// field at (100,200) that is 300×50 covers x 100–400 and y 200–250, so a tap at x=50
		// returns true. The comparisons are strict, so a tap exactly on the edge counts as
		// outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// A null focus, or focus on anything other than an EditText, leaves the keyboard alone.
		return false;
	}

}
