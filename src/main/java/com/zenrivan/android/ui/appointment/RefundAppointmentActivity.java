/*
 * Submits a refund request for one order. The order id and amount arrive as the "paoId" and
 * "money" intent extras, and the amount is shown as given. The spinner choice becomes refundtype,
 * and it is sent together with the free text when submit is pressed. While the request runs, a
 * progress dialog is shown; only success closes the screen. dispatchTouchEvent hides the soft
 * keyboard when a touch starts outside the focused EditText.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RefundAppointmentActivity extends MBaseActivity {
	/**
	 * The order of these options sets the numeric reason code sent to the server.
	 */
	private static final String[] m_arr = { "行程安排原因", "天气原因", "个人原因", "其他原因" };
	@InjectView(id = R.id.refund_reason)
	Spinner refundReson;
	@InjectView(id = R.id.refund_money)
	TextView refundMoney;
	@InjectView(id = R.id.my_reason)
	EditText myReason;
	@InjectView(id = R.id.submit)
	Button submit;

	/**
	 * Spinner position plus one, so the default of 1 matches the first option.
	 */
	int refundtype = 1;
	String paoId = "";
	String money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_refund_appointment);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("申请退款");
		handleIntent();
		init();
	}

	private void handleIntent() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// getStringExtra returns null for a missing key, which would replace the empty
			// defaults.
			paoId = intent.getStringExtra("paoId");
			money = intent.getStringExtra("money");
			refundMoney.setText(money);
		}
	}

	private void init() {
		ArrayAdapter<String> ada = new ArrayAdapter<String>(
				RefundAppointmentActivity.this,
				android.R.layout.simple_spinner_item, m_arr);
		ada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		refundReson.setAdapter(ada);
		refundReson
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Example: choosing the third option (position 2) sends reason 3.
						refundtype = position + 1;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refund();
			}
		});
	}

	/**
	 * Sends paoId, refundtype and the typed reason. onStart shows the dialog, and both outcomes
	 * remove it; a failure keeps the screen open and shows the server message.
	 */
	public void refund() {

		MobileApi7.getInstance().refundDateOrder(
				RefundAppointmentActivity.this,
				new DataRequestCallBack<String>(RefundAppointmentActivity.this) {

					@Override
					public void onSuccess(boolean fromCache,
							String result) {
						removeProgressDialog();
						showToast("申请成功");
						finish();
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}
				}, paoId, refundtype, myReason.getText().toString());

	}

	/**
	 * 隐藏输入框
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a touch-down is checked. After the keyboard is hidden, the event still goes through
		// normal dispatch.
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds. Example: an EditText at (20,300) that is 200x50 keeps the keyboard for
	 * 20<x<220 and 300<y<350. The comparisons are strict, so a touch exactly on an edge counts as
	 * outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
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
		return false;
	}
}
