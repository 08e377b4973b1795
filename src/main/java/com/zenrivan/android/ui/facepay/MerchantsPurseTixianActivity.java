/*
 * Lets a partner merchant request a withdrawal of a typed amount. onCreate wires the amount field
 * and button and fetches the current balance into tv_yue. As the user types, onTextChanged
 * normalizes the text to a money format and afterTextChanged enables or greys out the button. On
 * click, a positive amount is sent to MobileApi6 as the entered string; a successful reply clears
 * the field and shows a dialog whose confirm closes the screen. isFirst, set by either successful
 * callback, lets onResume refresh the balance.
 */
package com.zenrivan.android.ui.facepay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

/**
 * 合作商户版--钱包---申请提现
 * 
 * 
 */
public class MerchantsPurseTixianActivity extends MBaseActivity implements
		TextWatcher, View.OnClickListener {
	private Button btn_tixian;
	private EditText et_tixianl;
	private TextView tv_yue;
	private Boolean isFirst=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_merchants_purse_tixian);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("申请提现");
		init();
		getTotalAmountOfBusiness();
	}

	private void init() {
		et_tixianl = (EditText) findViewById(R.id.et_tixian);
		et_tixianl.addTextChangedListener(this);
		btn_tixian = (Button) findViewById(R.id.btn_tixian);
		btn_tixian.setOnClickListener(this);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps at most two digits after the point: for "12.345", 6 - 1 - 2 = 3 is greater than 2,
		// so the text is cut to indexOf(".") + 3 characters, giving "12.34", and the cursor moves
		// to the end.
		if (s.toString().contains(".")) {
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				// Each setText here fires this watcher again with the corrected text, which then
				// passes the checks.
				et_tixianl.setText(s);
				et_tixianl.setSelection(s.length());
			}
		}
		// A lone "." becomes "0." with the cursor placed after the point.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			et_tixianl.setText(s);
			et_tixianl.setSelection(2);
		}

		// A leading zero may only be followed by a point: "05" is cut back to "0", while "0.5" is
		// kept.
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				et_tixianl.setText(s.subSequence(0, 1));
				et_tixianl.setSelection(1);
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			getTotalAmountOfBusiness();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();
		// Based on length only, so "0" or "0." still enable the button; the value itself is
		// checked on click.
		if (len > 0) {
			btn_tixian.setBackgroundResource(R.drawable.default_red_btn);
			btn_tixian.setClickable(true);
		} else if (len == 0) {
			btn_tixian.setBackgroundResource(R.drawable.default_gray_btn);
			btn_tixian.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tixian:
			// Empty text gets the toast; a non-empty value that parses to zero or less sends
			// nothing and shows nothing.
			if (et_tixianl.getText().toString().length() > 0) {
				double num = Double.parseDouble(et_tixianl.getText()
						.toString());
				LogUtil.e(num + "");
				if (num > 0) {
					tixianAmountOfBusiness();
				}
			} else {
				showToast("提现金额不能为0");
			}
			break;

		default:
			break;
		}
	}

	private void showDia(String title, final String msg) {
		Dialog.showWorkerDialog(this, title, msg,
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						// Confirm closes the withdrawal screen; cancel leaves it open with the
						// field already cleared.
						finish();
					}

					@Override
					public void cancel() {
					}
				});

	}

	private void getTotalAmountOfBusiness() {
		MobileApi6.getInstance().totalAmountOfBusiness(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onSuccess(boolean success, String result) {
						if (result != null && !result.equals("")) {
							tv_yue.setText(result);
							isFirst=true;
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						showToast(message);
					}
				});
	}

	private void tixianAmountOfBusiness() {
		MobileApi6.getInstance().tixianAmountOfBusiness(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onSuccess(boolean success, String result) {
						if (result != null && !result.equals("")) {
							// Marks the screen so the next onResume refetches the balance after
							// the withdrawal.
							isFirst=true;
							et_tixianl.setText("");
							showDia("申请提现成功",
									"客服人员正在审核您的信息资料，并将在三个工作日内与您联系，请保持电话畅通！");
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						showToast(message);
					}
				},et_tixianl.getText().toString());
	}

}
