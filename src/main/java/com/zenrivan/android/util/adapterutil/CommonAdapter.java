/*
 * Generic list adapter that keeps a List and one row layout. For each row, getView gets a reused
 * or newly inflated ViewHolder, then passes it with the item at that position to the subclass's
 * convert method, which fills in the row.
 */
package com.zenrivan.android.util.adapterutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * <列表页面通用的adapter基类>
 */
public abstract class CommonAdapter<T> extends BaseAdapter
{
	protected Context _context;
	/**
	 * Only the reference is stored, so later changes to the caller's list show up on the next
	 * getCount or getView.
	 */
	protected List<T> _datas;
	
	protected int _layoutId;
	
	public CommonAdapter(Context context, List<T> datas,int layoutId)
	{
		this._context = context;
		this._datas = datas;
		this._layoutId=layoutId;
	}
	
	@Override
	public int getCount()
	{
		return _datas.size();
	}

	@Override
	public T getItem(int position)
	{
		return _datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * 刷新UI
	 */
	public void refresh(List<T> mdata){
		// Swaps in the new list reference and makes the attached list view query getCount and
		// getView again.
		this._datas=mdata;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder=ViewHolder.get(_context, convertView, parent, _layoutId, position);
		T t = _datas.get(position);
		convert(viewHolder, t, position);
		return viewHolder.getConvertView();
		
	}
	
	public abstract void convert(ViewHolder viewHilder, T item, int position);
}
