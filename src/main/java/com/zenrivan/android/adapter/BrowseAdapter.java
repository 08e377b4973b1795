/*
 * Lists previously browsed courses by club name only, using the one-text item_pop_city row.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Ground;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Courses browsed before (kept in the local database), by name.
 */
public class BrowseAdapter extends MBaseAdapter {

	public BrowseAdapter(BaseActivity context, List<Ground> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get reuses convertView when one is given, or inflates item_pop_city for this
		// position.
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_pop_city, position);
		// datas must hold Ground objects; any other element throws ClassCastException here.
		Ground item = (Ground) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.city), item.getClubname());
		return holder.getConvertView();
	}
}
