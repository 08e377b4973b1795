/*
 * Adds nothing to CourseSchoolAdapter, so a coach's courses show the same row, name and charge
 * price.
 */
package com.zenrivan.android.adapter;

import com.zenrivan.android.bean.Course;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * Courses of a coach: name and price.
 */
public class CourseTeacherAdapter extends CourseSchoolAdapter {

	public CourseTeacherAdapter(BaseActivity context, List<Course> datas) {
		super(context, datas);
	}
}
