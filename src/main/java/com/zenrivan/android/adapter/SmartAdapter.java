/*
 * Shows string options in equal-width cells in which the selected position gets the
 * default_scope_bg_true background with white text and every other cell default_scope_bg with
 * main_txt. setCheckItem stores the selection and triggers a redraw, and bindView applies it per
 * row. Cells are sized once on inflation to a third of the screen width less 46 dp, and 40 dp
 * high.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class SmartAdapter extends MBaseAdapter {
	
	/**
	 * Starts at 0 so the first option is selected before any setCheckItem call.
	 */
	private int checkItemPosition=0;
	
	public SmartAdapter(BaseActivity context, List<String> sDatas) {
		this.context = context;
		datas = sDatas;
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_scope, null);
			TextView tv = (TextView) convertView.findViewById(R.id.scope_tv);
			
			// E.g. a 1080 px wide screen at density 3: 46 dp is 138 px, 1080 − 138 = 942, so each
			// cell is 314 px wide and 120 px high.
			int metrics = ScreenUtil.getScreenWidthPix(context)- AbViewUtil.dip2px(context, 46);
			int width = metrics / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,AbViewUtil.dip2px(context, 40));
			tv.setLayoutParams(params);
			
			v = new ViewHolder();
			v.tv = tv;
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		String item = (String) datas.get(position);
		bindView(position,v, item);
		return convertView;
	}

	private void bindView(int position,ViewHolder viewHolder,String item) {
		viewHolder.tv.setText(item);
		// With a selection of -1 neither background nor color is set, so a recycled cell keeps the
		// look of the row it last showed.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				viewHolder.tv.setBackgroundResource(R.drawable.default_scope_bg_true);
				viewHolder.tv.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				viewHolder.tv.setBackgroundResource(R.drawable.default_scope_bg);
				viewHolder.tv.setTextColor(context.getResources().getColor(R.color.main_txt));
			}
		}
	}

	class ViewHolder {
		TextView tv;
	}
}
