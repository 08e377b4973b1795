/*
 * Lists vouchers with name, date, price and a status label. Status 2 shows the use time and any
 * other status the effective end time; statuses 1 to 4 map to collected, used, deleted and expired
 * labels. bindValue is a general setter that decides how to put a value into a view from the
 * view's type.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanTicket;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class TicketUnableListAdapter extends MBaseAdapter {

	public TicketUnableListAdapter(BaseActivity context, List<BeanTicket> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ticket_msg, null);
			TextView title = (TextView) convertView
					.findViewById(R.id.ticket_msg_title);
			TextView status = (TextView) convertView
					.findViewById(R.id.ticket_msg_status);
			TextView price = (TextView) convertView
					.findViewById(R.id.ticket_msg_price);
			TextView date = (TextView) convertView
					.findViewById(R.id.ticket_msg_date);
			v = new viewHoder();
			v.status = status;
			v.title = title;
			v.price = price;
			v.date = date;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}

		BeanTicket item = (BeanTicket) datas.get(position);
		// Going through bindValue lets a null voucher name show as an empty title instead of
		// failing.
		bindValue(position, v.title, item.getVoucherName());
		if (item.getVoucherStatus() == 2) {
			ViewUtil.bindView(v.date, item.getUserTimeString());
		} else {
			ViewUtil.bindView(v.date, item.getEffectiveEndTimeString());
		}

		ViewUtil.bindView(v.price, item.getVoucherPrice());
		// Status values outside 1 to 4 set no label, so the status view keeps its current text.
		if (item.getVoucherStatus() == 1) {
			ViewUtil.bindView(v.status, "已领取");
		} else if (item.getVoucherStatus() == 2) {
			ViewUtil.bindView(v.status, "已使用");
		} else if (item.getVoucherStatus() == 3) {
			ViewUtil.bindView(v.status, "已删除");
		} else if (item.getVoucherStatus() == 4) {
			ViewUtil.bindView(v.status, "已过期");
		}

		return convertView;
	}

	class viewHoder {
		View view;
		TextView title;
		TextView status;
		TextView price;
		TextView date;
	}
	
	public void bindValue(Integer position, View v, Object o) {
		// Null becomes an empty string, so a TextView is cleared and an ImageView gets that string
		// through ViewUtil.bindViewSquare.
		if (o == null) {
			o = "";
		}
		// An ImageView takes a Drawable, Bitmap, Integer resource id or String; any other type
		// leaves the image unchanged. A view that is neither ImageView nor TextView is left
		// untouched.
		if (v instanceof ImageView) { // 图片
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
		} else if (v instanceof TextView) { // 文本
			
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
			
		}
	}

}
