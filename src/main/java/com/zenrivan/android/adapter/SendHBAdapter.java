/*
 * Lists sent gift-money records, filling each row from a GiftMoney with a masked user name, the
 * creation time, the total value and a claimed-of-total count. Row views are found once on
 * inflation and kept in a viewHoder tag, which recycled rows read back.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.util.LogUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class SendHBAdapter extends MBaseAdapter {

	public SendHBAdapter(BaseActivity context, List<GiftMoney> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sendhb, null);
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			v = new viewHoder();
			v.phone = phone;
			v.time = time;
			v.price = price;
			v.count = count;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		GiftMoney i = (GiftMoney) datas.get(position);
		// userName needs at least seven characters or substring throws; the four at indexes 3 to 6
		// are masked, e.g. "13800001111" gives "0000" and shows "138****1111". replace swaps every
		// occurrence of those four characters, not only the one at index 3.
		String xingxing = i.userName.substring(3, 7);
		ViewUtil.bindView(v.phone, i.userName.replace(xingxing, "****"));
		ViewUtil.bindView(v.time, i.createDatetimeString);
		// Total value is unit price times count, e.g. gmPrice "2.5" and gmAmount 4 show 10.0;
		// gmPrice must parse as a double.
		ViewUtil.bindView(v.price, Double.parseDouble(i.gmPrice) * i.gmAmount);
		// Claimed count is total minus remaining, e.g. gmAmount 10 and surplusAmount 3 show
		// "7/10个".
		ViewUtil.bindView(v.count, (i.gmAmount - i.surplusAmount) + "/"
				+ i.gmAmount + "个");
		LogUtil.e("count=" + i.gmAmount + i.surplusAmount + i.gmAmount);
		return convertView;
	}

	class viewHoder {

		TextView phone;
		TextView time;
		TextView price;
		TextView count;

	}

}
