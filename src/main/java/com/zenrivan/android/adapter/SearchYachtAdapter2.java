/*
 * Shows a list of plain strings, one per row, in the item_yacht_search layout. The row's single
 * TextView is stored as the view's tag when the row is first inflated, so a recycled row skips the
 * findViewById lookup.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import java.util.List;

public class SearchYachtAdapter2 extends MBaseAdapter {

	public SearchYachtAdapter2(MBaseActivity context, List<String> datas) {
		super();
		this.context = context;
		this.datas = datas;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_yacht_search, null);
			 name = (TextView) convertView.findViewById(R.id.text1);
			 convertView.setTag(name);
		}else {
			name=(TextView) convertView.getTag();
		}
		// Items must be Strings; the cast fails on any other element type.
		String sname=(String) datas.get(position);
		name.setText(sname);
		return convertView;
	}
	
}
