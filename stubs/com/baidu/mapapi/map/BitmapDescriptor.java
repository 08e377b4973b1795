// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): written from this
// app's calls; it keeps the drawable id or the View it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

	private int resourceId;
	private View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	View getView() {
		return view;
	}

	public void recycle() {
		resourceId = 0;
		view = null;
	}
}
