/*
 * Shows string options in equal-width cells, drawing one selected position in pinkColor and the
 * others in default_text. setCheckItem stores the selection and asks the list to redraw, and
 * bindView reads it for each row. Each cell's TextView is sized once on inflation to a third of
 * the screen width less 120 dp, and 40 dp high.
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

public class SexAdapter extends MBaseAdapter {

	/**
	 * Starts at 0 so the first option is highlighted before any setCheckItem call.
	 */
	private int checkItemPosition = 0;

	public SexAdapter(BaseActivity context, List<String> sDatas) {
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
					R.layout.item_pop_city, null);
			TextView tv = (TextView) convertView.findViewById(R.id.city);

			// E.g. a 1080 px wide screen at density 3: 1080 − 360 = 720, so each cell is 240 px
			// wide and 120 px high.
			int metrics = ScreenUtil.getScreenWidthPix(context)
					- AbViewUtil.dip2px(context, 120);
			int width = metrics / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					AbViewUtil.dip2px(context, 40));
			tv.setLayoutParams(params);

			v = new ViewHolder();
			v.tv = tv;
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		String item = (String) datas.get(position);
		bindView(position, v, item);
		return convertView;
	}

	private void bindView(int position, ViewHolder viewHolder, String item) {
		viewHolder.tv.setText(item);
		// With a selection of -1 neither color is set, so each text keeps the color it already
		// had, including one left on a recycled row.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				viewHolder.tv.setTextColor(context.getResources().getColor(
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
