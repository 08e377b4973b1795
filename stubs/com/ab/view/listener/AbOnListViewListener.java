// Stand-in for the andbase library's AbOnListViewListener (not served by any registry): written from this app's calls.
package com.ab.view.listener;

public interface AbOnListViewListener {

	/** The list was pulled down past the header and released. */
	void onRefresh();

	/** The list reached its end (or its footer was tapped) while loading more is enabled. */
	void onLoadMore();
}
