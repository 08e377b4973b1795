/*
 * Lists hot topic titles using each item's content text in the one-text item_pop_city row.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.TopicTitleList;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Hot topic titles, one per row.
 */
public class HotTopicListAdapter extends MBaseAdapter {

	public HotTopicListAdapter(BaseActivity context, List<TopicTitleList> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_pop_city, position);
		// datas must hold TopicTitleList objects; any other element throws ClassCastException
		// here.
		TopicTitleList item = (TopicTitleList) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.city), item.getContent());
		return holder.getConvertView();
	}
}
