/*
 * Collects a star rating and a comment of at most 140 characters for the appointment whose id
 * arrives as the "paoId" intent extra. When the submit button is pressed, it posts them through
 * MobileApi7.getAddEval. onCreate wires the text watcher and click listener, then reads the id;
 * onClick validates and calls initdata. While the request runs, a progress dialog is shown, and a
 * successful request closes the screen. The onTextChanged/afterTextChanged pair enforces the
 * length cap, and dispatchTouchEvent hides the soft keyboard when a press lands outside the
 * focused text field.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.RatingView;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 去评价
 */
public class AppointmentGoEvaluate extends MBaseActivity implements
		View.OnClickListener, TextWatcher {
	@InjectView(id = R.id.ratingBar)
	private RatingView mRb;
	@InjectView(id = R.id.et_say)
	private EditText mEtSay;
	/**
	 * 提交
	 */
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;
	/**
	 * Text after the latest edit, stored by onTextChanged; the framework calls that before
	 * afterTextChanged, which reads it.
	 */
	private CharSequence temp;
	private int selectionStart;
	private int selectionEnd;
	/**
	 * 最多可以输入多少字
	 */
	private int sum = 140;

	/**
	 * Star rating sent to the server, set in onClick to the truncated integer of the rating bar,
	 * so 3.5 stars becomes "3".
	 */
	private String evaluate = "";

	private String paoId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_go_evaluate);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("去评价");
		init();
		getIntentData();
	}

	private void getIntentData() {
		paoId = getIntent().getStringExtra("paoId");
	}

	private void init() {
		mEtSay.addTextChangedListener(this);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * Sends paoId, the star string and the typed text. The activity finishes only on success, so
	 * after a failure the toast shows the message and the input stays for another try.
	 */
	private void initdata() {
		MobileApi7.getInstance().getAddEval(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onSuccess(boolean flag, String result) {
						removeProgressDialog();
						showToast("评价成功！");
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
				}, paoId, evaluate, mEtSay.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			evaluate = String.valueOf((int) mRb.getRating());
			if ("".equals(evaluate)) {
				showToast("评价星级不能为空");
			} else if (TextUtils.isEmpty(mEtSay.getText().toString())) {
				showToast("评价内容不能为空");
			} else {
				initdata();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = mEtSay.getSelectionStart();
		selectionEnd = mEtSay.getSelectionEnd();
		// Over the cap, the character just before the cursor is removed: with 141 characters and
		// the cursor at 141, the range [140, 141) is deleted. setText re-enters this watcher, but
		// the text is then within the cap, so the branch does not run again.
		if (temp.length() > sum) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			mEtSay.setText(s);
			mEtSay.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
	}

	// ===========================隐藏软键盘===================================
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press checks the keyboard; every other action goes to the window first and then
		// to onTouchEvent, as Activity does by default.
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

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls outside it;
		// with no focus or a non-text view the keyboard is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Bounds are strict, so a touch exactly on the field's edge counts as outside and
			// hides the keyboard.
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
