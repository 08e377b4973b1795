/*
 * Makes the same pass-through to TeacherCenterAdapter as XYCourseAdapter, but accepts any Context
 * instead of requiring a BaseActivity.
 */
package com.zenrivan.android.adapter;

import android.content.Context;

import com.zenrivan.android.bean.BeanXYCourse;

import java.util.List;

/**
 * Courses on a school page: picture, name and price, in the row layout given.
 */
public class XYDetailCourseAdapter extends TeacherCenterAdapter {

	public XYDetailCourseAdapter(Context context, List<BeanXYCourse> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
