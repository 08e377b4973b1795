/*
 * Lists the claims on a gift-money record: each row shows the masked receiver name, the trade
 * time, the gmPrice string and a fixed greeting. Views are found once when a row is inflated, kept
 * in a viewHoder tag and read back from it when the row is recycled.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class SendHBDetailAdapter extends MBaseAdapter {

	public SendHBDetailAdapter(BaseActivity context, List<GiftMoney> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sendhb_detail, null);
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			v = new viewHoder();
			v.phone = phone;
			v.time = time;
			v.price = price;
			v.txt = txt;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		GiftMoney i = (GiftMoney) datas.get(position);
		// With a null or empty receiver name, the phone view is cleared, so a recycled row
		// does not keep the text it had.
		if (i.receiveUserName != null && !"".equals(i.receiveUserName)) {
			// A non-empty name must have at least seven characters or substring throws; the four
			// at indexes 3 to 6 become "****", and replace masks every other occurrence of those
			// four characters too.
			String xingxing = i.receiveUserName.substring(3, 7);
			ViewUtil.bindView(v.phone,
					i.receiveUserName.replace(xingxing, "****"));
		} else {
			ViewUtil.bindView(v.phone, "");
		}
		ViewUtil.bindView(v.time, i.tradeDatetimeString);
		// gmPrice is shown as stored, not multiplied by the count as in SendHBAdapter.
		ViewUtil.bindView(v.price, i.gmPrice);
		// Every row shows the same greeting text, whatever the record holds.
		ViewUtil.bindView(v.txt, "恭喜发财");
		return convertView;
	}

	class viewHoder {

		TextView phone;
		TextView time;
		TextView price;
		TextView txt;
	}

}
