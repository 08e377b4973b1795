/*
 * Shows one CourseRecord per row: the appointment time, the class start time in tv2, and a status
 * label chosen by setTextViewStatus.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.CourseRecord;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class CourseRecordAdapter extends CommonAdapter<CourseRecord> {

	public CourseRecordAdapter(Context context, List<CourseRecord> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CourseRecord t, int position) {
		
		holder.setText(R.id.tv_appointmentTime, t.getAppointmentTime());
		
		holder.setText(R.id.tv2, t.getClassStartTime());
		// The status view is cast to TextView, so tv_appointmentstatus must be one in the row
		// layout.
		setTextViewStatus((TextView) holder.getView(R.id.tv_appointmentstatus), t.getAppointmentstatus(),position);
		
		
	}

	
	private void setTextViewStatus(TextView v, int i,int position) {
		
		// Each status code is logged before it is mapped.
		Log.e("setTextViewStatus",i+"");
		// Codes 0 to 4 each have their own label. Any other value, such as -1 or 5, falls to the
		// default label.
		switch (i) {
		case 0:
			ViewUtil.bindView(v, "预约中");
			break;
		case 1:
			ViewUtil.bindView(v, "预约成功");
			break;
		case 2:
			ViewUtil.bindView(v, "已完成");
			break;
		case 3:
			ViewUtil.bindView(v, "后台拒绝预约");
			break;
		case 4:
			ViewUtil.bindView(v, "用户撤销此操作");
			break;
		default:
			ViewUtil.bindView(v, "预约失败");
			break;
		}

	}

}
