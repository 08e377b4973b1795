/*
 * Subclass of SideBar with the same three constructors and nothing added, so it behaves exactly as
 * SideBar does.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivan.android.view.city.SideBar;

/**
 * Vertical bar of index letters (A to Z, then #): the same bar as the city list's SideBar.
 */
public class MyLetterListView extends SideBar {

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
