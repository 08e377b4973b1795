/*
 * Collects a sign-up form (name, phone, address, gender and a poleNumber choice), checks it, and
 * sends it through MobileApi3, then opens PayOneActivity with the returned OneBean. Radio-group
 * listeners set up in init keep gender and poleNumber in step with the checked buttons, and each
 * text label beside a button only checks that button. onResume empties the text fields and
 * re-checks the female and under100 defaults every time the screen comes forward, so a return from
 * payment shows a blank form. A touch outside the focused EditText hides the soft keyboard.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.OneOrderActivity;
import com.zenrivan.android.ui.order.PayOneActivity;
import com.zenrivan.android.util.CommonUtils;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OneActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.et_name)
	private EditText mEtName;
	@InjectView(id = R.id.et_phone)
	private EditText mEtPhone;
	@InjectView(id = R.id.et_address)
	private EditText mEtAddress;
	@InjectView(id = R.id.tips)
	private TextView mtips;
	private String tips = "";

	@InjectView(id = R.id.rg_sex)
	private RadioGroup mSex;
	@InjectView(id = R.id.tx_male)
	private TextView tx_male;
	@InjectView(id = R.id.rb_male)
	private RadioButton mMale;
	@InjectView(id = R.id.tx_female)
	private TextView tx_female;
	@InjectView(id = R.id.rb_female)
	private RadioButton mFeMale;

	@InjectView(id = R.id.rg_ganshu)
	private RadioGroup mGanshu;
	@InjectView(id = R.id.tx_under100)
	private TextView tx_under100;
	@InjectView(id = R.id.rb_under100)
	private RadioButton mUnder100;
	@InjectView(id = R.id.tx_upon100)
	private TextView tx_upon100;
	@InjectView(id = R.id.rb_upon100)
	private RadioButton mUpon100;

	@InjectView(id = R.id.btn_sign)
	private Button mBtnSign;
	@InjectView(id = R.id.btn_order)
	private Button mBtnOrder;

	private Button mBtnRight;
	private String name;
	private String phoneNum;
	private String address;
	/**
	 * gender and poleNumber are written only by the radio-group listeners in init and stay null
	 * until one of them fires.
	 */
	private String gender;
	private String poleNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleText("一战到底");
		initLoginBtn();
		init();
		// These run after init has registered the listeners, so a change of check here goes
		// through them and sets gender to "F" and poleNumber to "1".
		mFeMale.setChecked(true);
		mUnder100.setChecked(true);
		mBtnSign.setOnClickListener(this);
		mBtnOrder.setOnClickListener(this);

		tx_male.setOnClickListener(this);
		tx_female.setOnClickListener(this);
		tx_under100.setOnClickListener(this);
		tx_upon100.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this reset applies on first show as well as
		// on every return to the screen.
		mEtName.setText("");
		mEtPhone.setText("");
		mEtAddress.setText("");
		name = "";
		phoneNum = "";
		address = "";
		mFeMale.setChecked(true);
		mUnder100.setChecked(true);
	}

	private void init() {

		mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					// These codes are passed unchanged to addPlayerTheRegistration; an unknown id
					// leaves gender as it was.
					gender = "M";
					break;
				case R.id.rb_female:
					gender = "F";
					break;
				default:
					break;
				}
			}

		});

		mGanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// rb_upon100 gives "2" and rb_under100 gives "1".
				case R.id.rb_upon100:
					poleNumber = "2";
					break;
				case R.id.rb_under100:
					poleNumber = "1";
					break;
				default:
					break;
				}
			}

		});

		Intent i = getIntent();
		if (i != null){
			// getStringExtra gives null when "tip" is absent, and TextUtils.isEmpty treats null
			// and "" alike, so in both cases mtips keeps its layout text.
			tips = i.getStringExtra("tip");
			if (!TextUtils.isEmpty(tips)) {
				mtips.setText(tips);
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Checking a button here also fires the group listener, so the labels update gender and
		// poleNumber just like the buttons do.
		case R.id.tx_male:
			mMale.setChecked(true);
			break;
		case R.id.tx_female:
			mFeMale.setChecked(true);
			break;
		case R.id.tx_under100:
			mUnder100.setChecked(true);
			break;
		case R.id.tx_upon100:
			mUpon100.setChecked(true);
			break;
		// Checks run in order (name empty, phone empty, phone format) and stop at the first
		// failure with a toast; address is not checked and may be sent empty.
		case R.id.btn_sign:
			name = mEtName.getText().toString().trim();
			phoneNum = mEtPhone.getText().toString().trim();
			address = mEtAddress.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(phoneNum)) {
				showToast("手机号不能为空");
				return;
			}
			if (!CommonUtils.isMobileNo(phoneNum)) {
				showToast("请输入正确手机号码");
				return;
			}

			doSubmit();
			break;
		// The order list is opened with no extras.
		case R.id.btn_order:
			Intent i = new Intent();
			i.setClass(OneActivity.this, OneOrderActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	private void doSubmit() {
		// The callback shows a progress dialog in onStart, and both onSuccess and onFailure remove
		// it; the argument order after the callback is name, phone, gender, poleNumber, address.
		MobileApi3.getInstance().addPlayerTheRegistration(OneActivity.this, new DataRequestCallBack<OneBean>(OneActivity.this) {

			@Override
			public void onSuccess(boolean isOfflineData, OneBean one) {
				OneActivity.this.removeProgressDialog();
				// A null result counts as a failed sign-up; otherwise the whole OneBean goes to
				// PayOneActivity under the "order" extra.
				if (one == null) {
					OneActivity.this.showToast("报名失败，请重试！");
				} else {
					Intent i = new Intent();
					i.setClass(OneActivity.this, PayOneActivity.class);
					i.putExtra("order", one);
					OneActivity.this.startActivity(i);
				}
			}

			@Override
			public void onStart() {
				OneActivity.this.showProgressDialog();
			}

			@Override
			public void onFailure(String msg) {
				OneActivity.this.removeProgressDialog();
				OneActivity.this.showToast(msg);
			}
		}, name, phoneNum,gender, poleNumber, address);
		
	}

	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		// Inflated with no parent because addRightView attaches it to the title bar.
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press (ACTION_DOWN) can hide the keyboard; the press is still passed on normally
		// so the touched view gets it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取当前获得焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘

				}
			}

			return super.dispatchTouchEvent(ev);
		}

		// For other actions this dispatches to the window and falls back to onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);

			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Example: an EditText at (40, 200), 300 wide and 80 high, spans x 40..340 and y
			// 200..280; a touch at (100, 250) is inside and gives false, one at (100, 300) gives
			// true. The bounds are strict, so a touch exactly on an edge counts as outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
