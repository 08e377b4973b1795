/*
 * A menu of teaching entries in which each row opens another activity through onClick. The d_id
 * read from the "did" extra is passed on unchanged to the course table, the student list and the
 * purchased-courses screen. The other entries start their activity without extras.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MyTeacherItemActivity extends MBaseActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.l_course_yeyue_coach)
	private LinearLayout l_course_yeyue_coach;

	@InjectView(id = R.id.l_course_table)
	private LinearLayout l_course_table;

	@InjectView(id = R.id.l_my_student)
	private LinearLayout l_my_student;

	@InjectView(id = R.id.l_my_gift)
	private LinearLayout l_my_gift;

	@InjectView(id = R.id.l_month_charm)
	private LinearLayout l_month_charm;

	@InjectView(id = R.id.l_gift_change)
	private LinearLayout l_gift_change;

	@InjectView(id = R.id.l_change_record)
	private LinearLayout l_change_record;

	@InjectView(id = R.id.l_my_coach)
	private LinearLayout l_my_coach;
	/**
	 * Stays empty until init reads the "did" extra. MyStudentActivity parses this value as an
	 * integer, so it has to be numeric for that entry to work.
	 */
	private String d_id = "";


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_myteacher_item);
		this.mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的教学");
		init();
	}

	private void init() {
		Intent intent = getIntent();
		if(intent != null){
			d_id = getIntent().getExtras().getString("did");
		}

		// Every row registered here has a matching case in onClick, which tells the rows apart by
		// view id.
		l_course_table.setOnClickListener(this);
		l_my_student.setOnClickListener(this);
		l_my_gift.setOnClickListener(this);
		l_month_charm.setOnClickListener(this);
		l_gift_change.setOnClickListener(this);
		l_change_record.setOnClickListener(this);
		l_course_yeyue_coach.setOnClickListener(this);
		l_my_coach.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l_my_coach:
			Intent intent = new Intent();
			intent.setClass(MyTeacherItemActivity.this,MemberMyCoachActivity.class);
			startActivity(intent);
			break;
		case R.id.l_course_table:
			Intent intent1 = new Intent();
			// Forwards the same "did" key that this activity read, so the course table receives
			// the id unchanged.
			intent1.putExtra("did",d_id);
			intent1.setClass(MyTeacherItemActivity.this, MyCourseTable.class);
			startActivity(intent1);
			break;

		case R.id.l_my_student:
			Intent intent2 = new Intent();
			// MyStudentActivity reads "did" from its extras and parses it, so this key and the
			// numeric value have to stay in step with that screen.
			intent2.putExtra("did",d_id);
			intent2.setClass(MyTeacherItemActivity.this, MyStudentActivity.class);
			startActivity(intent2);
			break;

		case R.id.l_my_gift:
			Intent intent3 = new Intent();
			intent3.setClass(MyTeacherItemActivity.this, GiftReceiveActivity.class);
			startActivity(intent3);
			break;

		case R.id.l_month_charm:
			Intent intent4 = new Intent(MyTeacherItemActivity.this, CharmActivity.class);
			startActivity(intent4);
			break;

		case R.id.l_gift_change:
			Intent intent5 = new Intent();
			intent5.setClass(MyTeacherItemActivity.this, GiftExchangeActivity.class);
			startActivity(intent5);
			break;

		case R.id.l_change_record:
			Intent intent6 = new Intent();
			intent6.setClass(MyTeacherItemActivity.this, GiftChangeRecordActivity.class);
			startActivity(intent6);
			break;

		case R.id.l_course_yeyue_coach:
			Intent intent7 = new Intent();
			// The purchased-courses screen is the third entry that receives d_id. The remaining
			// entries open with no extras.
			intent7.putExtra("did", d_id);
			intent7.setClass(MyTeacherItemActivity.this, CoursePurchasedActivity.class);
			startActivity(intent7);
			break;
		}
	}

	private void toBack() {
	}
}
