/*
 * Lists the names of members who signed up for a team activity, in the one-text item_pop_city row.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdarticleDTO;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Names of the members who signed up for a team activity.
 */
public class QdEntryListAdapter extends MBaseAdapter {

	public QdEntryListAdapter(BaseActivity context, List<BeanQdarticleDTO> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_pop_city, position);
		// datas must hold BeanQdarticleDTO objects; any other element throws ClassCastException
		// here.
		BeanQdarticleDTO item = (BeanQdarticleDTO) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.city), item.getName());
		return holder.getConvertView();
	}
}
