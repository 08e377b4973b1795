/*
 * Fills one row per JSON object for a discounted time slot: name, play period as start~end,
 * current date, discount price and original price. convert writes each value into the row's holder
 * by view id.
 */
package com.zenrivan.android.adapter;

import android.content.Context;

import com.zenrivan.android.R;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class SpecialTimeAdapter extends CommonAdapter<JSONObject> {

	public SpecialTimeAdapter(Context context, List<JSONObject> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder,
			JSONObject jo, int position) {

		holder.setText(R.id.name, JSONUtil.getString(jo, "name"));
		holder.setText(R.id.periods,JSONUtil.getString(jo, "playtime") + "~"+ JSONUtil.getString(jo, "playendtime"));
		
		String curdate=JSONUtil.getString(jo, "currdate");
		// When the date contains 年, the first five characters are dropped, which removes a
		// four-digit year together with its 年 marker.
		if (curdate.contains("年")) {
			curdate=curdate.substring(5);
		}
		
		holder.setText(R.id.time, curdate);
		// %.0f prints whole units with no decimals, rounding half up, e.g. 128.6 shows "¥129" and
		// 99.5 shows "¥100".
		holder.setText(R.id._price, "¥"+String.format("%.0f", JSONUtil.getDouble(jo,"discount_price")));
		holder.setText(R.id.price, "原价：¥"+String.format("%.0f", JSONUtil.getDouble(jo,"price")));

	}
}
