/*
 * Shows training schools in item_xy rows, reading the public logo, name and distance fields of
 * Colleges.College.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Colleges;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Training schools: logo, name and distance.
 */
public class CollegeItemAdapter2 extends MBaseAdapter {

	public CollegeItemAdapter2(BaseActivity context, List<Colleges.College> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_xy, position);
		// datas must hold Colleges.College objects; any other element throws ClassCastException
		// here.
		Colleges.College item = (Colleges.College) datas.get(position);
		ViewUtil.bindView((ImageView) holder.getView(R.id.image), item.logo);
		ViewUtil.bindView((TextView) holder.getView(R.id.name), item.name);
		// The distance goes into the place view as given with "km" appended, e.g. 12 shows "12km".
		ViewUtil.bindView((TextView) holder.getView(R.id.place), item.distance + "km");
		return holder.getConvertView();
	}
}
