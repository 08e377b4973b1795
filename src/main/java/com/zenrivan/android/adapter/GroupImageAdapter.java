/*
 * Shows a list of image strings as cells of a GridView that fits three per row, each one an
 * ImageView created in code. ViewUtil.bindView loads the item's string into the cell, and the tag
 * check below avoids binding a recycled cell again for the same item.
 */
package com.zenrivan.android.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GroupImageAdapter extends MBaseAdapter {
	Handler mHandler = null;
	Message mMsg = null;
	private GridView mGridView = null;

	public GroupImageAdapter(BaseActivity context, Handler mHandler,
			List<String> datas, GridView mGridView) {
		this.context = context;
		this.datas = datas;
		this.mHandler = mHandler;
		this.mGridView = mGridView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The cell height is a third of the grid's current width and the width is two pixels
			// less, so a 600-pixel grid gives 198 by 200 cells; before layout getWidth() is 0,
			// giving height 0 and width -2, which AbsListView.LayoutParams reads as WRAP_CONTENT.
			int mHeight = mGridView.getWidth() / 3;
			android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
					mHeight - 2, mHeight);
			ImageView view = new ImageView(context);
			view.setLayoutParams(params);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = view;
		}
		// The tag holds the string of the item that the view shows, so a recycled view is bound
		// again only when it comes for another item.
		if (convertView.getTag() == null
				|| !convertView.getTag().equals(datas.get(position).toString())) {
			convertView.setTag(datas.get(position).toString());
			ViewUtil.bindView(convertView, datas.get(position));
		}

		return convertView;
	}
}
