// Stand-in for the Baidu map SDK's PopupOverlay (not served by any registry): written from this
// app's calls. showPopup puts the given view on the MapView, where its own click listeners work.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private GeoPoint point;

	/**
	 * Unlike the SDK, this stub never calls the listener.
	 */
	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		this.point = point;
		mapView.showPopupView(view);
	}
}
