/*
 * Lists yacht search results, one name per row, in item_yacht_search.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.SearchYacht;
import com.zenrivan.android.ui.MBaseActivity;

import java.util.List;

public class SearchYachtAdapter extends MBaseAdapter {
	
	public SearchYachtAdapter(MBaseActivity activity, List<SearchYacht> names) {
		this.context = activity;
		this.datas = names;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yacht_search, null);
			TextView name = (TextView) convertView.findViewById(R.id.text1);
			// The TextView itself is stored as the tag, so no separate holder class is needed.
			convertView.setTag(name);
		}

		// Fresh and recycled rows both read the text view back from the tag before binding the
		// name.
		TextView name = (TextView) convertView.getTag();
		SearchYacht sname = (SearchYacht) datas.get(position);
		name.setText(sname.name);
		return convertView;
	}
}
