/*
 * Registration form for the event: it collects name, phone, gender, a two-way pole-number choice
 * and address, checks name and phone, and submits them through MobileApi3, handing a returned
 * OneBean to PayOneActivity. The radio groups' listeners keep gender and poleNumber in step with
 * the checked buttons, while the text fields are read only when the sign button is pressed. A tip
 * string passed in by the detail screens is shown above the form, and a press outside a focused
 * input field hides the soft keyboard.
 */
package com.zenrivan.android.ui;

import android.content.Context;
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

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.util.CommonUtils;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OneActivity extends MBaseActivity implements View.OnClickListener {
	private Button mBtnRight;
	@InjectView(id = R.id.et_name)
	private EditText mEtName;
	@InjectView(id = R.id.et_phone)
	private EditText mEtPhone;
	@InjectView(id = R.id.rg_sex)
	private RadioGroup mSex;
	@InjectView(id = R.id.rg_ganshu)
	private RadioGroup mGanshu;
	@InjectView(id = R.id.et_address)
	private EditText mEtAddress;
	@InjectView(id = R.id.btn_sign)
	private Button mBtnSign;
	@InjectView(id = R.id.btn_order)
	private Button mBtnOrder;
	@InjectView(id = R.id.rb_male)
	private RadioButton mMale;
	@InjectView(id = R.id.rb_female)
	private RadioButton mFeMale;
	@InjectView(id = R.id.rb_under100)
	private RadioButton mUnder100;
	@InjectView(id = R.id.rb_upon100)
	private RadioButton mUpon100;
	@InjectView(id = R.id.tx_male)
	private TextView tx_male;
	@InjectView(id = R.id.tx_female)
	private TextView tx_female;
	@InjectView(id = R.id.tx_under100)
	private TextView tx_under100;
	@InjectView(id = R.id.tx_upon100)
	private TextView tx_upon100;
	@InjectView(id = R.id.tips)
	private TextView mtips;
	
	private String name; //姓名
	private String phoneNum;	//电话
	/**
	 * "M" or "F", written only by the rg_sex listener set up in init.
	 */
	private String gender;	//性别
	/**
	 * "1" for rb_under100 and "2" for rb_upon100, written only by the rg_ganshu listener.
	 */
	private String poleNumber;	//杆数
	private String address;	//地址

	private String tips="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("一战到底");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initLoginBtn();
		// init runs before the default checks below so that checking the defaults goes through the
		// listeners that set gender and poleNumber.
		init();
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
		// Clears the form every time the screen comes back, so a new registration starts empty;
		// the radio groups return to female and the first pole option.
		mEtName.setText("");
		mEtPhone.setText("");
		mEtAddress.setText("");
		name="";
		phoneNum="";
		address="";
		mFeMale.setChecked(true);
		mUnder100.setChecked(true);
	}


	private void init(){
		mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					gender="M";
					break;
				case R.id.rb_female:
					gender="F";
					break;
				}
			}
		});
		mGanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_upon100:
					poleNumber="2";
					break;
				case R.id.rb_under100:
					poleNumber="1";
					break;
				}
			}
		});
		
		Intent i = getIntent();
		if (i!=null) {
			tips=i.getStringExtra("tip");
			if (!TextUtils.isEmpty(tips)) {
				mtips.setText(tips);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Each tx_ label checks its matching radio button, so tapping the label text changes the
		// group just like tapping the button.
		switch (v.getId()) {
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
		case R.id.btn_sign:
			// The text fields are read and trimmed only here; each failed check shows a toast and
			// leaves the switch before doSubmit is reached.
			name=mEtName.getText().toString().trim();
			phoneNum=mEtPhone.getText().toString().trim();
			address=mEtAddress.getText().toString().trim();
			
			if(TextUtils.isEmpty(name)){
				showToast("姓名不能为空");
				break;
			}
			if(TextUtils.isEmpty(phoneNum)){
				showToast("手机号不能为空");
				break;
			}
			// A non-empty number must also pass CommonUtils.isMobileNo.
			if(!CommonUtils.isMobileNo(phoneNum)){
				showToast("请输入正确手机号码");
				break;
			}
			doSubmit();
			break;
		case R.id.btn_order:
			Intent i = new Intent();
			i.setClass(this, OneOrderActivity.class);
			startActivity(i);
			break;
		}
	}
	
	
	/**
	 * Sends the fields as they stand after the sign-button checks. A null OneBean on success
	 * counts as a failed registration; otherwise it is passed to PayOneActivity under the "order"
	 * extra.
	 */
	private void doSubmit(){
		MobileApi3.getInstance().addPlayerTheRegistration(this, new DataRequestCallBack<OneBean>(this){
			@Override
			public void onSuccess(boolean fromCache, OneBean one) {
				removeProgressDialog();
				if(one==null){
					showToast("报名失败，请重试！");
				}else{
					Intent i = new Intent();
					i.setClass(OneActivity.this, PayOneActivity.class);
					i.putExtra("order", one);
					startActivity(i);
				}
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
		}, name, phoneNum, gender, poleNumber, address);
	}
	
	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press triggers the check: if the focused view is an input field and the press
		// lands outside it, the keyboard is hidden, and the event then goes through normal
		// dispatch.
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
	 * Compares the touch point with the view's rectangle in window coordinates; e.g. a field at
	 * (40, 300) sized 200x60 spans x 40–240 and y 300–360, so a touch at (100, 330) keeps the
	 * keyboard and one at (100, 400) hides it. Edges count as outside because the tests are
	 * strict, and a null or non-EditText view gives false.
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
