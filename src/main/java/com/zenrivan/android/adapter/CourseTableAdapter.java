/*
 * Fills one course row per BeanCourseTable in CommonAdapter's convert. Text fields go through
 * ViewUtil.bindView, the logo goes through holder.displayImage, and the status code picks a label.
 */
package com.zenrivan.android.adapter;

import android.content.Context;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanCourseTable;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class CourseTableAdapter extends CommonAdapter<BeanCourseTable> {

	public CourseTableAdapter(Context context, List<BeanCourseTable> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BeanCourseTable t, int position) {
		// The status view is made non-clickable on each bind.
		holder.getView(R.id.course_status).setClickable(false);
		ViewUtil.bindView(holder.getView(R.id.coach_name), t.getReservation());
		ViewUtil.bindView(holder.getView(R.id.course_name), t.getName());
		ViewUtil.bindView(holder.getView(R.id.clasz), t.getClassStartTimeString());
		// Completed and remaining hours are numbers, so + "" makes them strings.
		ViewUtil.bindView(holder.getView(R.id.finshed), t.getCompleteHour() + "");
		ViewUtil.bindView(holder.getView(R.id.remianed), t.getResultHour() + "");
		holder.displayImage(t.getLogo(), R.id.iv_head, -1);
		// Only status 1 and 2 are mapped, and other codes set no label.
		if (t.getStatus() == 1) {
			ViewUtil.bindView(holder.getView(R.id.course_status), "进行中");
		} else if (t.getStatus() == 2) {
			ViewUtil.bindView(holder.getView(R.id.course_status), "全部完成");
		}
	}

}
