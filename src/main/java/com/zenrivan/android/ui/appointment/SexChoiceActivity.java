/*
 * Lets the user pick a sex for a membership application and hands the choice back to the activity
 * that started it. Two tappable rows drive a pair of check boxes that are kept mutually exclusive,
 * with sexStr mirroring whichever one is checked. The submit button returns that string as the
 * "sex" extra with RESULT_OK. Every exit runs through the overridden finish, so the same exit
 * animation plays.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 会员申请，性别选择界面
 *
 */
public class SexChoiceActivity extends MBaseActivity implements View.OnClickListener{
	@InjectView(id=R.id.sex_choice_man_view)
	View	mViewMan;
	@InjectView(id=R.id.sex_choice_weman_view)
	View	mViewWeman;
	@InjectView(id= R.id.sex_choice_check_man)
	CheckBox mCbMan;
	@InjectView(id= R.id.sex_choice_check_wemen)
	CheckBox mCbWemen;
	@InjectView(id= R.id.sex_choice_submit)
	Button	mBtnSubmit;
	
	/**
	 * Holds the value returned on submit; onCreate sets it to the female value, so submitting
	 * without touching either row returns "女".
	 */
	private String sexStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sex_choice);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("选择性别");
		
		mViewMan.setOnClickListener(this);
		mViewWeman.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		mCbWemen.setChecked(true);
		mCbMan.setChecked(false);
		sexStr = "女";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex_choice_man_view:
			mCbWemen.setChecked(false);
			mCbMan.setChecked(true);
			sexStr = "男";
			break;
		case R.id.sex_choice_weman_view:
			mCbWemen.setChecked(true);
			mCbMan.setChecked(false);
			sexStr = "女";
			break;
		case R.id.sex_choice_submit:
			Intent intent = new Intent(this, ApplyFirstActivity.class);
			intent.putExtra("sex", sexStr);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Back only finishes and never calls setResult, so the caller gets RESULT_CANCELED and no
	 * "sex" extra.
	 */
	public void onBackPressed() {
		finish();
	};
	
	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so the exit animation replaces the default transition for
		// both submit and back.
		overridePendingTransition(0, R.anim.activity_out);
	}

	
}
