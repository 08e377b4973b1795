/*
 * Builds the whole pad in code in the constructor and acts as the click listener for every key.
 * Each button carries its label as its tag, and onClick routes on that tag: cancel calls the
 * listener, delete drops the last digit, and any other key appends a digit to the shared password
 * buffer. showDots redraws the six boxes from the buffer after each change.
 */
package com.zenrivan.android.view.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay password pad: six boxes that show a dot per typed digit and a number pad. The sixth digit
 * completes the password and reports it to OnPayListener.onSurePay; the cancel key reports
 * onCancelPay. A new pad is built for every call of getInstance; the amount argument is not shown.
 */
public class PayPasswordView implements View.OnClickListener {

	public interface OnPayListener {
		void onCancelPay();

		void onSurePay(String password);
	}

	/**
	 * Number of boxes, and of digits collected before onSurePay is called.
	 */
	private static final int PASSWORD_LENGTH = 6;
	private static final String KEY_CANCEL = "取消";
	private static final String KEY_DELETE = "删除";

	private final Context mContext;
	private final OnPayListener listener;
	/**
	 * Digits typed so far; never longer than PASSWORD_LENGTH.
	 */
	private final StringBuilder password = new StringBuilder();
	private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private final View mView;

	private PayPasswordView(String monney, Context context, OnPayListener listener) {
		this.mContext = context;
		this.listener = listener;
		// mContext must be set before buildView, which uses it for every view and in dp.
		this.mView = buildView();
	}

	public static PayPasswordView getInstance(String monney, Context context, OnPayListener listener) {
		return new PayPasswordView(monney, context, listener);
	}

	public View getView() {
		return mView;
	}

	private int dp(int value) {
		// Rounds by adding 0.5 before the int cast.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	private View buildView() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(mContext);
		title.setText("请输入支付密码");
		title.setTextSize(17);
		title.setTextColor(0xFF333333);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, dp(14), 0, dp(14));
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout boxRow = new LinearLayout(mContext);
		boxRow.setOrientation(LinearLayout.HORIZONTAL);
		boxRow.setGravity(Gravity.CENTER);
		boxRow.setPadding(dp(20), dp(10), dp(20), dp(20));
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView box = new TextView(mContext);
			box.setGravity(Gravity.CENTER);
			box.setTextSize(20);
			box.setTextColor(0xFF333333);
			box.setBackgroundColor(0xFFF2F2F2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(42), dp(42));
			params.leftMargin = dp(2);
			params.rightMargin = dp(2);
			boxRow.addView(box, params);
			boxes[i] = box;
		}
		root.addView(boxRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		String[][] keys = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" },
				{ KEY_CANCEL, "0", KEY_DELETE } };
		for (String[] rowKeys : keys) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (String key : rowKeys) {
				Button button = new Button(mContext);
				button.setText(key);
				// onClick reads the tag, so changing a label's text alone does not change what the
				// key does.
				button.setTag(key);
				// One-character digit labels get larger text than the two-character word keys.
				button.setTextSize(key.length() == 1 ? 22 : 16);
				button.setTypeface(Typeface.DEFAULT);
				button.setOnClickListener(this);
				row.addView(button, new LinearLayout.LayoutParams(0, dp(52), 1f));
			}
			root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		if (KEY_CANCEL.equals(key)) {
			// The listener is called without a null check, so getInstance needs a non-null one.
			listener.onCancelPay();
		} else if (KEY_DELETE.equals(key)) {
			if (password.length() > 0) {
				// Delete on an empty password does nothing.
				password.deleteCharAt(password.length() - 1);
				showDots();
			}
		} else if (password.length() < PASSWORD_LENGTH) {
			password.append(key);
			showDots();
			if (password.length() == PASSWORD_LENGTH) {
				listener.onSurePay(password.toString());
			}
		}
	}

	private void showDots() {
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Box i shows a dot when at least i + 1 digits are typed, so three digits fill boxes 0
			// to 2.
			boxes[i].setText(i < password.length() ? "●" : "");
		}
	}
}
