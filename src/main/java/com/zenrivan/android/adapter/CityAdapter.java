/*
 * Shows CityRange names in rows whose width is a third of the screen after a fixed margin, and
 * tints the row at checkItemPosition. setCheckItem stores a new position and asks for a full
 * redraw, which is how the tint moves from row to row.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CityRange;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class CityAdapter extends MBaseAdapter{
	/**
	 * Starts at 0, so the first city is tinted before anything is picked.
	 */
	private int checkItemPosition = 0;

	public CityAdapter(BaseActivity context, List<CityRange> sDatas) {
		this.context = context;
		this.datas = sDatas;
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pop_city, null);

			TextView tv = (TextView) convertView.findViewById(R.id.city);

			// Width is set only when a row is inflated, and reused rows keep it. For example, on a
			// 1080 px screen where the 120 conversion yields 360, 720 is left, so each cell is 240
			// px wide.
			int availableWidth = ScreenUtil.getScreenWidthPix(context)
					- AbViewUtil.dip2px(context, 120);
			int width = availableWidth / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					AbViewUtil.dip2px(context, 40));
			tv.setLayoutParams(params);

			holder = new ViewHolder();
			holder.tv = tv;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityRange item = (CityRange) datas.get(position);
		bindView(position, holder, item.getCityName());
		return convertView;

	}

	private void bindView(int position, ViewHolder viewHolder, String item) {
		viewHolder.tv.setText(item);
		// A position of -1 skips the coloring step, so rows keep the color they last had.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				viewHolder.tv
						.setTextColor(context.getResources().getColor(
								R.color.pinkColor));
			} else {
				viewHolder.tv.setTextColor(context.getResources().getColor(
						R.color.default_text));
			}
		}
	}

	class ViewHolder {
		TextView tv;
	}

}
