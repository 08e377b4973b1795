/*
 * Creates rows from the item_my_ticket layout for a list of MyTicketBean entries, finding the
 * price, date and title TextViews once per new row and keeping them in a viewHoder tag. getView
 * returns the inflated or recycled row as it is, without writing any ticket values into those
 * views.
 */
package com.zenrivan.android.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.MyTicketBean;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class TicketItemAdater extends MBaseAdapter {

	public TicketItemAdater(BaseActivity context, List<MyTicketBean> datas) {
		super();
		Log.e("test", "test3");
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 viewHoder v;
		Log.e("test", "test");
		if (convertView == null) {
			Log.e("test", "1");
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_ticket, null);
			 TextView price = (TextView) convertView
			 .findViewById(R.id.price);
			 TextView date = (TextView) convertView
			 .findViewById(R.id.date);
			 TextView title = (TextView) convertView
			 .findViewById(R.id.title);
			 v=new viewHoder();
			 v.price=price;
			 v.date=date;
			 v.title=title;
			 convertView.setTag(v);
		}else {
			Log.e("test4", "test");
			// A recycled row already carries the holder set in the inflation branch.
			v=(viewHoder) convertView.getTag();
		}
		
		return convertView;
	}
	
	class viewHoder{
		
		TextView price;
		TextView date;
		TextView title;
		
	}

}
