// Stand-in for the Baidu map SDK's MapController (not served by any registry): written from this
// app's calls; it keeps the zoom and centre it is given (read through MapView).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	int zoom;
	GeoPoint center;

	MapController() {
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean enable) {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
