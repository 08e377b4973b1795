/*
 * Shows city names in item_pop_city rows and, for the side letter bar, finds the first row of each
 * letter. The lookup assumes the list is already sorted by letter.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.TravelCity;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Cities sorted by the first letter of their pinyin; the side letter bar jumps with
 * getPositionForSection.
 */
public class SortCityAdapter extends MBaseAdapter {

	public SortCityAdapter(BaseActivity context, List<TravelCity> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * The first row whose letter is the given one, or -1 when no city starts with it.
	 */
	public int getPositionForSection(int section) {
		// Scans from the top and compares the upper-cased first letter with section as a char
		// code, e.g. section 66 ('B') matches letters starting with "b". Rows with null or empty
		// letters are skipped, and only a sorted list makes the first match the start of the
		// letter's block.
		for (int i = 0; i < getCount(); i++) {
			String letters = ((TravelCity) datas.get(i)).getLetters();
			if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_pop_city, position);
		// datas must hold TravelCity objects; any other element throws ClassCastException here.
		TravelCity item = (TravelCity) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.city), item.getCity());
		return holder.getConvertView();
	}
}
