/*
 * Shows who received a cash red packet, one row per CashGiftMoneyReceiveList entry, with name,
 * creation time, amount and avatar. A new row is inflated with its views cached in a viewHoder
 * tag, and recycled rows reuse that cache. Names longer than 10 characters have their characters
 * at index 3 to 6 masked before display.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.MsgHongbaoXJdetail;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MsgXJHBGetAdapter extends MBaseAdapter{

	public MsgXJHBGetAdapter(BaseActivity context, List<MsgHongbaoXJdetail.CashGiftMoneyReceiveList> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;

		// Inflation and view lookup only happen when no recycled row is given. Otherwise the
		// holder comes from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.item_msgxjhbget, null);

			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			CircleImageView headerImage = (CircleImageView) convertView.findViewById(R.id.header);
			v = new viewHoder();

			v.phone = phone;
			v.time = time;
			v.price = price;
			v.headerImage = headerImage;

			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}

		final MsgHongbaoXJdetail.CashGiftMoneyReceiveList item = (MsgHongbaoXJdetail.CashGiftMoneyReceiveList) datas.get(position);

		// When the name is null, the phone view keeps whatever text the recycled row last showed.
		if (item.getReceiveUserName() != null) {
			if (item.getReceiveUserName().length() > 10) {
				// The four characters at index 3 to 6 become "****" at every place they occur. For
				// example, "abcdefghijk" is shown as "abc****hijk".
				String xingxing = item.getReceiveUserName().substring(3, 7);
				if (item.getReceiveUserName().indexOf(xingxing) != -1) {
					ViewUtil.bindView(v.phone,
							item.getReceiveUserName().replace(xingxing, "****"));
				} else {
					ViewUtil.bindView(v.phone, item.getReceiveUserName());
				}
			} else {
				ViewUtil.bindView(v.phone, item.getReceiveUserName());
			}
		}
		ViewUtil.bindView(v.time, item.getCreateDatetimeS());
		ViewUtil.bindView(v.price, item.getCgmPrice());
		ViewUtil.bindView(v.headerImage, item.getFace());

		return convertView;
	}
	/**
	 * Per-row cache of the four child views, stored as the row's tag.
	 */
	class viewHoder
	{
		TextView phone;
		TextView price;
		TextView time;
		CircleImageView headerImage;
	}
}
