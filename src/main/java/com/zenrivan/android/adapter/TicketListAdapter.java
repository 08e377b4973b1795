/*
 * Binds a list of BeanTicket items into rows of the item_ticket_msg layout, one ticket per row,
 * showing each item's name, price and end-time string. Rows are obtained and reused through
 * ViewHolder, and the list and context live in fields inherited from MBaseAdapter.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * My usable tickets: name, value and the day they expire.
 */
public class TicketListAdapter extends MBaseAdapter {

	/**
	 * The list reference is stored, not copied, so getView reads whatever the caller later puts in
	 * it.
	 */
	public TicketListAdapter(BaseActivity context, List<BeanTicket> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_ticket_msg, position);
		BeanTicket item = (BeanTicket) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.ticket_msg_title), item.getVoucherName());
		ViewUtil.bindView((TextView) holder.getView(R.id.ticket_msg_price), item.getVoucherPrice());
		ViewUtil.bindView((TextView) holder.getView(R.id.ticket_msg_date), item.getEffectiveEndTimeString());
		return holder.getConvertView();
	}
}
