/*
 * Lets the user file a complaint against an order by choosing one of three reasons, the third
 * being free text, and submitting it through MobileApi7's getAddComplaint. Tapping a reason row
 * checks only its box, records the reason and switches the text field between editable with
 * keyboard shown and locked with keyboard hidden. The order id is read from the launching intent
 * after the listeners are set up. dispatchTouchEvent hides the keyboard when a press lands outside
 * the focused text field.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 约ta投诉.
 */
public class AppointmentComplain extends MBaseActivity implements
		View.OnClickListener {
	boolean isFocus=false;	 
	@InjectView(id = R.id.btn_submit)
	Button btn_submit;
	@InjectView(id = R.id.tp_1)
	LinearLayout tp_1;

	@InjectView(id = R.id.tp_2)
	LinearLayout tp_2;

	@InjectView(id = R.id.tp_3)
	LinearLayout tp_3;

	@InjectView(id = R.id.et_input)
	EditText et_input;

	@InjectView(id = R.id.cb_tp_1)
	CheckBox cb_tp_1;

	@InjectView(id = R.id.cb_tp_2)
	CheckBox cb_tp_2;

	@InjectView(id = R.id.cb_tp_3)
	CheckBox cb_tp_3;

	private String paoId;//约ta订单id
	/**
	 * Starts at 1, so submitting without tapping a row sends reason 1; only value 3 requires text.
	 */
	private int reason=1;//投诉原因，3为自定义输入栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.acitvity_complain);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar
				.setTitleText("投诉");

		init();
		// paoId stays null when there is no intent or no "paoId" extra, and null is then sent with
		// the complaint.
		getIntentData();
	}
	//获取订单id
	private void getIntentData() {
		Intent i = getIntent();
		if (i != null) {
			paoId = i.getStringExtra("paoId");
		}

	}

	private void init() {
		tp_1.setOnClickListener(this);
		tp_2.setOnClickListener(this);
		tp_3.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// The field starts non-focusable so the keyboard cannot open until the third row is
		// chosen.
		et_input.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three rows behave as a radio group: each case checks its own box and clears the
		// other two.
		case R.id.tp_1:
			cb_tp_1.setChecked(true);
			cb_tp_2.setChecked(false);
			cb_tp_3.setChecked(false);
			et_input.setFocusable(false);
			et_input.setEnabled(false);
			reason=1;
			hiddenInput();
			break;
		case R.id.tp_2:
			cb_tp_1.setChecked(false);
			cb_tp_2.setChecked(true);
			cb_tp_3.setChecked(false);
			et_input.setFocusable(false);
			reason=2;
			et_input.setEnabled(false);
			hiddenInput();
			break;
		// Choosing the custom reason unlocks the field and focuses it, then places the cursor at
		// the length of the trimmed text, e.g. "ab" puts it at 2.
		case R.id.tp_3:
			cb_tp_1.setChecked(false);
			cb_tp_2.setChecked(false);
			cb_tp_3.setChecked(true);
			et_input.setEnabled(true);
			et_input.setFocusable(true);
			et_input.setFocusableInTouchMode(true);
			et_input.requestFocus();
			et_input.findFocus();
			reason=3;
			String str = et_input.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				et_input.setSelection(0);
			} else {
				et_input.setSelection(str.length());
			}
			showInput();
			break;
		case R.id.btn_submit:
			// Only an exactly empty string blocks submission; reasons 1 and 2 submit whatever the
			// field holds.
			if(reason==3&&"".equals(et_input.getText().toString())){
				showToast("请输入投诉内容");
				return;
			}
				loadData();
			break;
		default:
			break;

		}

	}
//请求提交投诉内容
	private void loadData() {
		//约ta投诉
		MobileApi7.getInstance().getAddComplaint(this, new  DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				// The progress dialog opened in onStart is closed on both success and failure; a
				// failure keeps the screen open without a message.
				removeProgressDialog();
				showToast("投诉成功");
				finish();
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String err) {
				removeProgressDialog();
			}
		}, paoId, reason+"", et_input.getText().toString());
	}

	// 显示输入框
	private void showInput() {
		InputMethodManager imm = (InputMethodManager) et_input.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it to show.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏键盘.
	 */
	private void hiddenInput() {
		InputMethodManager imm = (InputMethodManager) et_input.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press-down is checked, and it is still passed to super so the tapped view gets
		// it; other actions go straight to the window, then to onTouchEvent.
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
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * bounds; with the field at (20,100) sized 300x50, x must be strictly between 20 and 320 and y
	 * between 100 and 150 to count as inside, so edges count as outside.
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
