/*
 * Collects course filter choices (course type, age group and a price range) and returns them to
 * the calling activity as string extras. The two radio groups share one onCheckedChanged, and the
 * range bar has its own listener; both write into the fields below. The title-bar button and the
 * submit button each build the same result intent from those fields when clicked, then finish.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.rangebar.RangeBar;
import com.zenrivan.android.view.rangebar.RangeBar.OnRangeBarChangeListener;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ChooseCourseActivity extends MBaseActivity implements
		OnCheckedChangeListener, OnClickListener {
	private Button mBtnRight;
	@InjectView(id = R.id.rg_type)
	private RadioGroup mRgCourseType;
	@InjectView(id = R.id.rg_ap)
	private RadioGroup mRgApType;
	@InjectView(id = R.id.rangebar)
	private RangeBar mRangeBar;
	@InjectView(id = R.id.submit)
	private Button mBtnSumbit;
	/**
	 * These defaults match the first button of each group (cb1 and ap1), so untouched controls
	 * still send values. The price starts at "0" with an empty end.
	 */
	private String courseType = "23";
	private String apType = "少儿";
	private String beginPrice = "0";
	private String endPrice = "";
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activitty_choose_course);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("课程筛选");
		initRight();
		mRangeBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {
				// The smaller thumb index becomes the lower bound: left at 3 and right at 1 give
				// beginPrice "1000" and endPrice "10000".
				if (leftThumbIndex<rightThumbIndex){
					beginPrice = getRightPrice(leftThumbIndex);
					endPrice = getRightPrice(rightThumbIndex);
				}else{
					endPrice = getRightPrice(leftThumbIndex);
					beginPrice = getRightPrice(rightThumbIndex);
				}
			}
		});
		mRgCourseType.setOnCheckedChangeListener(this);
		mRgApType.setOnCheckedChangeListener(this);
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
				Intent i = new Intent();
				// The class only names a target. setResult hands the intent back to the caller
				// rather than launching XYCourseActivity.
				i.setClass(ChooseCourseActivity.this,XYCourseActivity.class);
				i.putExtra("courseType",courseType);
				i.putExtra("apType", apType);
				i.putExtra("beginPrice", beginPrice);
				i.putExtra("endPrice", endPrice);
				setResult(RESULT_OK, i);
				finish();
			}
		};
		mBtnRight.setOnClickListener(listener);
	}
	/**
	 * Index 0 to 3 gives "0", "1000", "5000" or "10000", and index 4 gives an empty string. Any
	 * other index keeps the starting "0", unlike the coach filter, which returns empty.
	 */
	private String getRightPrice(int chooseprice) {
		String price = "0";
		switch (chooseprice) {
		case 0:
			price = "0";
			break;
		case 1:
			price = "1000";
			break;
		case 2:
			price = "5000";
			break;
		case 3:
			price = "10000";
			break;
		case 4:
			price = "";
			break;
		}
		return price;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids from both groups meet in one switch. An id matching no case leaves both values
		// unchanged.
		switch (checkedId) {
		case R.id.cb1:
			courseType = "23";
			break;
		case R.id.cb2:
			courseType = "24";
			break;
		case R.id.cb3:
			courseType = "25";
			break;
		case R.id.cb4:
			courseType = "26";
			break;
		case R.id.ap1:
			apType = "少儿";
			break;
		case R.id.ap2:
			apType = "青少年";
			break;
		case R.id.ap3:
			apType = "成人";
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Builds exactly the same result as the title-bar button.
		switch (v.getId()){
		case R.id.submit:
			Intent i = new Intent();
			i.setClass(ChooseCourseActivity.this,XYCourseActivity.class);
			i.putExtra("courseType",courseType);
			i.putExtra("apType", apType);
			i.putExtra("beginPrice", beginPrice);
			i.putExtra("endPrice", endPrice);
			setResult(RESULT_OK, i);
			finish();
			break;
		}
	}
}
