/*
 * Shows who received a gift red packet, one row per GiftMoneyReceiveList entry, with name, time,
 * amount and avatar. A convertView that is passed in is reused through the viewHoder stored in its
 * tag, so views are only looked up when a row is first inflated. Names longer than 10 characters
 * are shown with their middle four characters masked.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.MsgHongbaoGBdetail;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MsgGBHBGetAdapter extends MBaseAdapter{

	public MsgGBHBGetAdapter(BaseActivity context, List<MsgHongbaoGBdetail.GiftMoneyReceiveList> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;

		// A new row is inflated and its views are cached in a tag. A recycled row gets its views
		// back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate( R.layout.item_msggbhbget, null);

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

		final MsgHongbaoGBdetail.GiftMoneyReceiveList item = (MsgHongbaoGBdetail.GiftMoneyReceiveList) datas.get(position);

		// A null name leaves the recycled row's previous text in place, because bindView is not
		// called for it.
		if (item.getReceiveUserName() != null) {
			if (item.getReceiveUserName().length() > 10) {
				// Characters 3 to 6 are taken out and every place they appear is replaced. For
				// example, "abcdefghijk" becomes "abc****hijk".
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
		ViewUtil.bindView(v.time, item.getCreateDatetimeString());
		ViewUtil.bindView(v.price, item.getGmPrice());
		ViewUtil.bindView(v.headerImage, item.getFace());

		return convertView;
	}
	/**
	 * Holds the four child views of one row so that findViewById runs once per inflated view.
	 */
	class viewHoder
	{
		TextView phone;
		TextView price;
		TextView time;
		CircleImageView headerImage;
	}
}
