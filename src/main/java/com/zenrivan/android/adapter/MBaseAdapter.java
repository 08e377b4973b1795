/*
 * Supplies the shared count, item and id logic for the app's adapters, all read from the datas
 * list that subclasses set.
 */
package com.zenrivan.android.adapter;

import android.widget.BaseAdapter;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * Base of the app's list adapters: subclasses set context and datas in their constructors and
 * bind rows in getView.
 */
public abstract class MBaseAdapter extends BaseAdapter {

	protected BaseActivity context;
	protected List datas;

	/**
	 * Shows the given list from now on.
	 */
	public void refresh(List datas) {
		// The list is kept by reference, so later changes to it show at the next notify.
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem would still throw if called then.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when items move.
		return position;
	}
}
