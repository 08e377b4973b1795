/*
 * Shows BankRecordInfo.Rows entries as account-flow rows, reusing the item_merchants_gb_list
 * layout. getView inflates and caches the name, time and amount views once per recycled row. It
 * binds the time and operation type, then styles the amount by its sign. bindValue is a separate
 * helper that sets an image or text view from a value of any supported type.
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
import com.zenrivan.android.bean.BankRecordInfo;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class RecordsSaleListXianjinAdapter extends MBaseAdapter {

	public RecordsSaleListXianjinAdapter(BaseActivity context, List<BankRecordInfo.Rows> datas) {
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
		BankRecordInfo.Rows item = (BankRecordInfo.Rows) datas.get(position);
		// Time and operation type are bound straight from the row with no fallback text.
		ViewUtil.bindView(v.mxTime, item.getTimeStr());
		ViewUtil.bindView(v.mxName,item.getOperateType());
		// A positive amount is red and gets a "+" prefix, so 12.5 shows "+12.5". A negative amount
		// keeps its own minus sign and uses gray_black, and zero is also gray_black. Each branch
		// sets the colour, so a recycled row never keeps the previous row's colour.
		if(item.getAmount() > 0.0){
			v.mxPrice.setTextColor(context.getResources().getColor(
					R.color.red));
			ViewUtil.bindView(v.mxPrice, "+" + item.getAmount());
		}else if(item.getAmount() <0.0){
			v.mxPrice.setTextColor(context.getResources().getColor(
					R.color.gray_black));
			ViewUtil.bindView(v.mxPrice, item.getAmount());
		}else{
			v.mxPrice.setTextColor(context.getResources().getColor(
					R.color.gray_black));
			ViewUtil.bindView(v.mxPrice, item.getAmount());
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
