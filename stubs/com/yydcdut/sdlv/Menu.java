// Stand-in for the SlideAndDragListView library's Menu (com.yydcdut.sdlv, not served by any registry): written from this app's calls.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

/**
 * The buttons a row reveals when swiped, for the rows whose adapter view type is viewType. The
 * background is drawn behind the row. The boolean is accepted and not used.
 */
public class Menu {

	final Drawable itemBackground;
	final int viewType;
	final List<MenuItem> items = new ArrayList<MenuItem>();

	public Menu(Drawable itemBackground, boolean unused, int viewType) {
		this.itemBackground = itemBackground;
		this.viewType = viewType;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}
}
