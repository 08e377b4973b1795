/*
 * Lists received gift-money records, one GiftMoney per row, showing the issuer name partly hidden,
 * the creation time and the amount. getView inflates item_recievehb only when no recycled row is
 * given and caches the three text views in a holder stored as the view's tag.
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

public class RecieveHBAdapter extends MBaseAdapter {

	public RecieveHBAdapter(BaseActivity context, List<GiftMoney> datas) {
		this.context = context;
		this.datas = datas;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recievehb, null);
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			v = new viewHoder();
			v.phone = phone;
			v.time = time;
			v.price = price;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		GiftMoney i = (GiftMoney) datas.get(position);
		// 隐藏第4到第7位字符
		String name = i.issuanceUserName == null ? "" : i.issuanceUserName;
		// With seven or more characters, indexes 3 to 6 become four asterisks and the rest is
		// kept, so "abcdefghij" becomes "abc****hij". Shorter names keep at most their first three
		// characters and get "****" appended, so "ab" becomes "ab****".
		String masked = name.length() >= 7 ? name.substring(0, 3) + "****" + name.substring(7)
				: name.substring(0, Math.min(3, name.length())) + "****";
		ViewUtil.bindView(v.phone, masked);
		ViewUtil.bindView(v.time, i.createDatetimeString);
		ViewUtil.bindView(v.price, i.gmPrice);
		return convertView;
	}

	class viewHoder {
		TextView phone;
		TextView time;
		TextView price;
	}

}
