/*
 * Shows SaleRecord entries as account-flow rows in item_merchants_gb_list: time, a label and a
 * signed, coloured amount. getView inflates and caches the three text views once per recycled row.
 * It then branches on the expenditure user type string to choose the sign, colour and fallback
 * label. bindValue is a separate helper that fills an image or text view from a value of any
 * supported type.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.SaleRecord;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class RecordsSaleListGbAdapter extends MBaseAdapter {

	public RecordsSaleListGbAdapter(BaseActivity context, List<SaleRecord> datas) {
		this.context = context;
		this.datas = datas;

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_merchants_gb_list, null);
			TextView name = (TextView) convertView.findViewById(R.id.mx_name);
			TextView time = (TextView) convertView.findViewById(R.id.mx_time);
			TextView price = (TextView) convertView.findViewById(R.id.mx_price);
			v = new viewHoder();
			v.mxName = name;
			v.mxTime = time;
			v.mxPrice = price;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		SaleRecord item = (SaleRecord) datas.get(position);
		ViewUtil.bindView(v.mxTime, item.getCreateDatetimeString());
		// For type "1" the trade price string is parsed as a double. A negative value is shown as
		// it is, in black, because it already carries its minus sign. Anything else gets a "+"
		// prefix and red text, so "20.00" shows "+20.00".
		if (item.getExpenditureUserType().equals("1")) {
			if(Double.parseDouble(item.getTradePrice())<0){
				v.mxPrice.setTextColor(context.getResources().getColor(R.color.black));
				ViewUtil.bindView(v.mxPrice,item.getTradePrice());
			}else {
				ViewUtil.bindView(v.mxPrice, "+" + item.getTradePrice());
				v.mxPrice.setTextColor(context.getResources().getColor(
						R.color.red));
			}
			// Empty content falls back to the fixed label 收款记录.
			if(item.getContent().equals("")){
				ViewUtil.bindView(v.mxName, "收款记录");
			}else {
				ViewUtil.bindView(v.mxName, item.getContent());
			}
			
		} else if(item.getExpenditureUserType().equals("0")){
			// Type "0" is always black with a "-" prefixed to the trade price, so "8.5" shows
			// "-8.5". Empty content falls back to 付款记录.
			v.mxPrice.setTextColor(context.getResources().getColor(
					R.color.black));
			ViewUtil.bindView(v.mxPrice, "-" + item.getTradePrice());
			if(item.getContent().equals("")){
				ViewUtil.bindView(v.mxName, "付款记录");
			}else {
			ViewUtil.bindView(v.mxName, item.getContent());
			}
		}else{
			// Any other type is styled like type "0" but shows the content as it is, with no
			// fallback label.
			v.mxPrice.setTextColor(context.getResources().getColor(
					R.color.black));
			ViewUtil.bindView(v.mxPrice,
					"-" + item.getTradePrice());
			ViewUtil.bindView(v.mxName, item.getContent());
		}
		return convertView;
	}

	class viewHoder {
		TextView mxName;
		TextView mxTime;
		TextView mxPrice;
	}

	/**
	 * A null value becomes an empty string. Image views accept a Drawable, Bitmap, resource id or
	 * String, and text views show CharSequence values directly and others through toString.
	 */
	public void bindValue(final Integer position, View v, Object o) {
		o = o == null ? "" : o;
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable) o);
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);
			} else if (o instanceof Integer) {
				imagev.setImageResource((Integer) o);
			} else if (o instanceof String) {
				ViewUtil.bindViewSquare(v, (String) o);
			}
		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}
	}

}
