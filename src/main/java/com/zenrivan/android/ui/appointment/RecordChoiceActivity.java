/*
 * A single-choice screen for education level. Tapping one of four row views checks its checkbox,
 * unchecks the other three, and stores the matching label in recordStr. The submit button returns
 * that label as the "record" extra with RESULT_OK. The second option is preselected.
 */
package com.zenrivan.android.ui.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 选择学历
 * 
 */
public class RecordChoiceActivity extends MBaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.record_choice_check_1)
	CheckBox mCb1;
	@InjectView(id = R.id.record_choice_check_2)
	CheckBox mCb2;
	@InjectView(id = R.id.record_choice_check_3)
	CheckBox mCb3;
	@InjectView(id = R.id.record_choice_check_4)
	CheckBox mCb4;
	@InjectView(id = R.id.record_choice_1_view)
	View mView1;
	@InjectView(id = R.id.record_choice_2_view)
	View mView2;
	@InjectView(id = R.id.record_choice_3_view)
	View mView3;
	@InjectView(id = R.id.record_choice_4_view)
	View mView4;
	@InjectView(id = R.id.record_choice_submit)
	Button mBtnSubmit;
	/**
	 * Always holds the label of the checked box, because each branch sets both together.
	 */
	private String recordStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.record_choice_activity);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("选择学历");

		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
		mView4.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// Preselects the second option and sets its label, so submitting without a tap returns a
		// consistent value.
		mCb1.setChecked(false);
		mCb2.setChecked(true);
		mCb3.setChecked(false);
		mCb4.setChecked(false);
		recordStr = "本科";
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Adds the exit animation to every close, including back and submit.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_out);
	}

	@Override
	public void onClick(View v) {
		// Only the row views and the submit button have this listener, so taps are routed by the
		// row id.
		switch (v.getId()) {
		case R.id.record_choice_1_view:
			mCb1.setChecked(true);
			mCb2.setChecked(false);
			mCb3.setChecked(false);
			mCb4.setChecked(false);
			recordStr = "专科";
			break;
		case R.id.record_choice_2_view:
			mCb1.setChecked(false);
			mCb2.setChecked(true);
			mCb3.setChecked(false);
			mCb4.setChecked(false);
			recordStr = "本科";
			break;
		case R.id.record_choice_3_view:
			mCb1.setChecked(false);
			mCb2.setChecked(false);
			mCb3.setChecked(true);
			mCb4.setChecked(false);
			recordStr = "硕士";
			break;
		case R.id.record_choice_4_view:
			mCb1.setChecked(false);
			mCb2.setChecked(false);
			mCb3.setChecked(false);
			mCb4.setChecked(true);
			recordStr = "其他";
			break;
		case R.id.record_choice_submit:
			// The result carries only the "record" label string.
			Intent i = new Intent(this, ApplyFirstActivity.class);
			i.putExtra("record", recordStr);
			setResult(Activity.RESULT_OK, i);
			finish();
			break;
		}
	}
}
