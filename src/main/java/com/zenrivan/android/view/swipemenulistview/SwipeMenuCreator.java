package com.zenrivan.android.view.swipemenulistview;

/**
 * Fills the menu of a list row with its items.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
