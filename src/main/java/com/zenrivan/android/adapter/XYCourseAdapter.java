/*
 * Adapts a BeanXYCourse list with a caller-chosen row layout, passing all three arguments
 * unchanged to TeacherCenterAdapter and adding no behaviour.
 */
package com.zenrivan.android.adapter;

import com.zenrivan.android.bean.BeanXYCourse;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * Courses of a school: picture, name and price, in the row layout given.
 */
public class XYCourseAdapter extends TeacherCenterAdapter {

	public XYCourseAdapter(BaseActivity context, List<BeanXYCourse> datas, int layoutId) {
		super(context, datas, layoutId);
	}
}
