/*
 * Inflates a row once, stores itself as that row's tag, and gets itself back from the tag when the
 * row is recycled. QuickAdapter.getView calls get and then hands the helper to convert. Views
 * found by id are cached per row, and the set methods return the helper so calls can be chained.
 */
package com.zenrivan.android.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * Holds one row of a QuickAdapter and the views already looked up in it, so a recycled row finds
 * its views without searching again.
 */
public class BaseAdapterHelper {

	/**
	 * Per-row cache from view id to view, filled lazily by getView(int).
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		// attachToRoot is false, so the row takes layout params from parent but is left for the
		// list to attach.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Gives the helper of a recycled row, or inflates a new row.
	 */
	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId, position);
		}
		// A non-null convertView must be a row made here, because its tag is cast to this type. A
		// recycled row keeps the layout it was first inflated with, since layoutId is not checked
		// on reuse.
		BaseAdapterHelper existingHelper = (BaseAdapterHelper) convertView.getTag();
		existingHelper.position = position;
		return existingHelper;
	}

	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	/**
	 * Loads the image at the address into the view.
	 */
	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
		View view = getView(viewId);
		ViewUtil.bindView(view, imageUrl);
		return this;
	}

	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// Uses GONE, not INVISIBLE, so a hidden view also gives up its space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
