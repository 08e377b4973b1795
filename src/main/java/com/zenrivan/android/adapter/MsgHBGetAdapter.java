/*
 * Lists the recipients of a red packet from GiftMoney beans, with the recipient name, creation
 * time, amount and avatar. Rows are recycled through the viewHoder kept in the view's tag, and the
 * name is partly masked when it is long. Unlike the other lists, this one reads the bean's fields
 * directly and parses the price text into a number before binding it.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MsgHBGetAdapter extends MBaseAdapter{

	public MsgHBGetAdapter(BaseActivity context, List<GiftMoney> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;

		// Views are only inflated and looked up for a new row. A reused row gets its cached holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.item_msghbget, null);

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

		final GiftMoney item = (GiftMoney) datas.get(position);

		if (item.receiveUserName != null) {
			// Only names longer than 10 characters are masked; shorter names show the full name.
			if (item.receiveUserName.length() > 10) {
				// Takes the four characters at index 3 to 6 and replaces every occurrence of them,
				// so "abcdefghijk" is shown as "abc****hijk".
				String xingxing = item.receiveUserName.substring(3, 7);
				ViewUtil.bindView(v.phone,
						item.receiveUserName.replace(xingxing, "****"));
			} else {
				ViewUtil.bindView(v.phone, item.receiveUserName);
			}
		}
		ViewUtil.bindView(v.time, item.gmCreateDatetimeString);
		// The price string must be numeric, because parseDouble throws on null or non-numeric text
		// and the row then fails to draw.
		ViewUtil.bindView(v.price, Double.parseDouble(item.gmPrice));
		ViewUtil.bindView(v.headerImage, item.face);

		return convertView;
	}
	/**
	 * Caches a row's child views so that a recycled convertView skips the findViewById lookups.
	 */
	class viewHoder
	{
		TextView phone;
		TextView price;
		TextView time;
		CircleImageView headerImage;
	}
}
