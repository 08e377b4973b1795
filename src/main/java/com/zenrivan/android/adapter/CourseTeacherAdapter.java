package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Course;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Courses of a coach: name and price.
 */
public class CourseTeacherAdapter extends MBaseAdapter {

	public CourseTeacherAdapter(BaseActivity context, List<Course> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_xy_course, position);
		Course item = (Course) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.name), item.getName());
		ViewUtil.bindView((TextView) holder.getView(R.id.price), "¥" + item.getChargePrice());
		return holder.getConvertView();
	}
}
