/*
 * Shows a hub screen with three entry areas and a list of six fixed text rows. onClick picks
 * XYActivity, XYCourseActivity or CoachActivity by the id of the clicked layout. Every list row
 * opens XYDetail2, whatever its position. Nothing is loaded from the network; the rows are added
 * in onCreate.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.TeacherCenterAdapter;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class TeacherCenterActivity extends MBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@InjectView(id = R.id.layout_xy)
	private LinearLayout mLayoutXy;
	@InjectView(id = R.id.layout_course)
	private LinearLayout mLayoutCourse;
	@InjectView(id = R.id.layout_master)
	private LinearLayout mLayoutMaster;
	@InjectView(id = R.id.list)
	private ListView mListView;
	private Button mBtnRight;
	private TeacherCenterAdapter mAdapter;
	private List<String> datas = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("教学中心");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		setAbContentView(R.layout.activity_teacher_center);

		// Six identical rows; the text is only displayed, since onItemClick ignores which row was
		// tapped.
		datas.add("暂时跳到学院课程详情");
		datas.add("暂时跳到学院课程详情");
		datas.add("暂时跳到学院课程详情");
		datas.add("暂时跳到学院课程详情");
		datas.add("暂时跳到学院课程详情");
		datas.add("暂时跳到学院课程详情");

		mAdapter = new TeacherCenterAdapter(this, datas,
				R.layout.item_teacher_center);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		initEnvents();
		initRightBtn();
	}

	/**
	 * Replaces the right side of the title bar with a button that has a fixed label and a text
	 * size of 16.
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("定位");
		mBtnRight.setTextSize(16);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void initEnvents() {
		mLayoutXy.setOnClickListener(this);
		mLayoutCourse.setOnClickListener(this);
		mLayoutMaster.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Later cases reuse the intent variable declared in the first case. Views other than the
		// three layouts match no case and cause no action.
		switch (v.getId()) {
		case R.id.layout_xy:
			Intent intent = new Intent();
			intent.setClass(this, XYActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_course:
			intent = new Intent();
			intent.setClass(this, XYCourseActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_master:
			intent = new Intent();
			intent.setClass(this, CoachActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position and id are not used, so every row opens the same screen with no extras.
		Intent intent = new Intent();
		intent.setClass(this, XYDetail2.class);
		startActivity(intent);
	}
}
