/*
 * Renders each CollegeItem in the list handed to the constructor as a row inflated from item_xy,
 * filling logo, name, count and address through ViewUtil.bindView. Rows are recycled: the first
 * inflation caches the child views in a viewHoder stored as the view's tag, and later calls reuse
 * that holder. Tapping the row's kecheng view opens CourseSchoolActivity with the item's
 * collegeId.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.CollegeItem;
import com.zenrivan.android.ui.CourseSchoolActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class CollegeItemAdapter extends MBaseAdapter {

	/**
	 * Stores the activity and the list in fields inherited from MBaseAdapter; the list is kept by
	 * reference, so positions index straight into the caller's list.
	 */
	public CollegeItemAdapter(BaseActivity context, List<CollegeItem> datas) {

		this.context = context;
		this.datas = datas;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_xy, null);

			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			View kc = convertView.findViewById(R.id.kecheng);
			TextView address = (TextView) convertView.findViewById(R.id.place);
			

			v = new viewHoder();
			v.image = image;
			v.count = count;
			v.name = name;
			v.view = kc;
			v.address = address;
			

			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		
		// item is final so the click listener below can capture it; each bind replaces the row's
		// previous listener, so a recycled row opens the college it now shows.
		final CollegeItem item = (CollegeItem) datas.get(position);
		ViewUtil.bindView(v.image, item.getLogo());
		ViewUtil.bindView(v.name, item.getName());
		ViewUtil.bindView(v.count, item.getDrillmasterNumberofpeople());
		ViewUtil.bindView(v.address, item.getAddress());
		
		v.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, CourseSchoolActivity.class);
				i.putExtra("collegeId", item.getCollegeId());
				context.startActivity(i);
			}
		});

		return convertView;
	}

	class viewHoder {
		ImageView image;
		TextView name;
		TextView count;
		View view;
		TextView address;

	}

}
