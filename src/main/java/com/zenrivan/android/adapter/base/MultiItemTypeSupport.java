/*
 * Declares how an item maps to a view type and a layout id.
 */
package com.zenrivan.android.adapter.base;

public interface MultiItemTypeSupport<T> {
	int getViewTypeCount();

	int getItemViewType(int position, T t);

	int getLayoutId(int itemType, T t);
}
