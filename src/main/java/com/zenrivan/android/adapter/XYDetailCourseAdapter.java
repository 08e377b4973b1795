package com.zenrivan.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanXYCourse;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Courses on a school page: picture, name and price, in the row layout given.
 */
public class XYDetailCourseAdapter extends MBaseAdapter {

	int layoutId;

	public XYDetailCourseAdapter(Context context, List<BeanXYCourse> datas, int layoutId) {
		this.context = (BaseActivity) context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		BeanXYCourse item = (BeanXYCourse) datas.get(position);
		ViewUtil.bindView((ImageView) holder.getView(R.id.image), item.getLogo());
		ViewUtil.bindView((TextView) holder.getView(R.id.name), item.getName());
		ViewUtil.bindView((TextView) holder.getView(R.id.price), "¥" + item.getTotalPrice());
		return holder.getConvertView();
	}
}
