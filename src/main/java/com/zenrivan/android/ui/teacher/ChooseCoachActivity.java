/*
 * Collects coach filter choices (gender, level, a teaching-age range, a price range and a search
 * text) and passes them on as string extras. One shared onCheckedChanged serves both radio groups,
 * and each range bar has its own listener. All of them write into the string fields below, so a
 * control left untouched is sent as an empty string. The title-bar button opens ScreenActivity
 * with the values, while the submit button returns them through setResult. Both then finish. A
 * press outside the focused text box also closes the keyboard.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.city.ClearEditText;
import com.zenrivan.android.view.rangebar.RangeBar;
import com.zenrivan.android.view.rangebar.RangeBar.OnRangeBarChangeListener;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ChooseCoachActivity extends MBaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	private Button mBtnRight;

	@InjectView(id = R.id.submit)
	private Button mBtnSumbit;

	@InjectView(id = R.id.level)
	private RadioGroup level;

	@InjectView(id = R.id.send_receive)
	private RadioGroup send_receive;

	@InjectView(id = R.id.filter_edit)
	private ClearEditText search_edit;

	private String searchEdit;

	@InjectView(id = R.id.rangebar_age)
	private RangeBar rangebar_age;

	@InjectView(id = R.id.rangebar_price)
	private RangeBar rangebar_price;

	/**
	 * These values go into the extras. Empty is the starting value, and it is also what cb1,
	 * send_records and the end-of-scale thumb positions write back.
	 */
	private String sex = "";
	private String coachLevel = "";
	private String schooleAgeOne = "";
	private String schooleAgeTwo = "";
	private String beginPrice = "";
	private String endPrice = "";

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, even though the layout holds a search
		// box.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("筛选");
		this.setAbContentView(R.layout.activity_choose_coach);
		initRight();
		rangebar_age
				.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {
					@Override
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						// The thumbs can cross, so the smaller index always becomes the lower
						// bound. Thumbs at 3 and 1 give schooleAgeOne "3" and schooleAgeTwo "9".
						// Equal indices take the else branch and set both bounds to the same
						// value.
						if (leftThumbIndex < rightThumbIndex) {
							Log.i("error", "test");
							schooleAgeOne = getRightAge(leftThumbIndex);
							schooleAgeTwo = getRightAge(rightThumbIndex);
						} else {
							Log.i("error", "test1");
							schooleAgeTwo = getRightAge(leftThumbIndex);

							schooleAgeOne = getRightAge(rightThumbIndex);
						}
					}
				});

		rangebar_price
				.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {
					@Override
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						// Uses the same ordering as the age bar: left at 4 and right at 2 give
						// beginPrice "800" and endPrice "1600".
						if (leftThumbIndex < rightThumbIndex) {
							beginPrice = getCoachPrice(leftThumbIndex);
							endPrice = getCoachPrice(rightThumbIndex);
						} else {
							endPrice = getCoachPrice(leftThumbIndex);

							beginPrice = getCoachPrice(rightThumbIndex);
						}
					}
				});
		send_receive.setOnCheckedChangeListener(this);
		level.setOnCheckedChangeListener(this);
		mBtnSumbit.setOnClickListener(this);
	}

	private void initRight() {
		mAbTitleBar.clearRightView();
		View rightViews = mInflater.inflate(R.layout.view_top_right, null);

		mBtnRight = (Button) rightViews.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(rightViews);

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the fields when the button is clicked, so the latest slider and radio
				// state is sent. The search text is taken straight from the box here.
				Intent i = new Intent();
				i.setClass(ChooseCoachActivity.this, ScreenActivity.class);
				i.putExtra("sex", sex);
				i.putExtra("coachLevel", coachLevel);
				i.putExtra("beginPrice", beginPrice);
				i.putExtra("endPrice", endPrice);
				i.putExtra("schooleAgeOne", schooleAgeOne);
				i.putExtra("schooleAgeTwo", schooleAgeTwo);
				i.putExtra("search_edit", search_edit.getText().toString());
				startActivity(i);
				finish();
			}
		};
		mBtnRight.setOnClickListener(listener);
	}

	/**
	 * Index 0 to 3 maps to "0", "3", "6" or "9". Index 4, 5 or any other gives an empty string.
	 */
	private String getRightAge(int chooseage) {
		String age = "";
		switch (chooseage) {
		case 0:
			age = "0";
			break;
		case 1:
			age = "3";
			break;
		case 2:
			age = "6";
			break;
		case 3:
			age = "9";
			break;
		case 4:
			age = "";
			break;
		case 5:
			age = "";
			break;
		}
		return age;
	}

	/**
	 * Steps of 400, from "0" at index 0 up to "1600" at index 4. Index 5 or any other gives an
	 * empty string.
	 */
	private String getCoachPrice(int chooseprice) {
		String price = "";
		switch (chooseprice) {
		case 0:
			price = "0";
			break;
		case 1:
			price = "400";
			break;
		case 2:
			price = "800";
			break;
		case 3:
			price = "1200";
			break;
		case 4:
			price = "1600";
			break;
		case 5:
			price = "";
			break;
		}
		return price;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both groups share this switch because their button ids differ. An unmatched id leaves
		// every field unchanged.
		switch (checkedId) {
		case R.id.chuji:
			coachLevel = "1";
			break;
		case R.id.cb1:
			coachLevel = "";
			break;
		case R.id.zhongji:
			coachLevel = "2";
			break;
		case R.id.gaoji:
			coachLevel = "3";
			break;
		case R.id.pga:
			coachLevel = "4";
			break;
		case R.id.send_man:
			sex = "M";
			break;
		case R.id.send_woman:
			sex = "F";
			break;
		case R.id.send_records:
			sex = "";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			Intent i = new Intent();
			i.setClass(ChooseCoachActivity.this, ScreenActivity.class);
			i.putExtra("sex", sex);
			i.putExtra("coachLevel", coachLevel);
			i.putExtra("beginPrice", beginPrice);
			i.putExtra("endPrice", endPrice);
			i.putExtra("schooleAgeOne", schooleAgeOne);
			i.putExtra("schooleAgeTwo", schooleAgeTwo);
			i.putExtra("search_edit", search_edit.getText().toString());
			// Hands the choices back through setResult instead of opening a new screen.
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press runs the keyboard check, and it still goes on to normal dispatch so the
		// tapped view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
		// Non-press events reach this line only when no view in the window consumed them.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only for a focused EditText that the touch misses. The comparisons are strict,
	 * so the edge counts as outside. For a field at (20,100) sized 300x48, a tap at (50,120) keeps
	 * the keyboard and a tap at (50,200) hides it.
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
