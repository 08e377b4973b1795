// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): written from this app's
// calls. No map is drawn: it keeps the overlays, centre and zoom it is given, and shows the view of
// its info window on the MapView so that a tap on it reaches the caller's listener.
package com.baidu.mapapi.map;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus(null, 0);
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void showInfoWindow(final InfoWindow window) {
		infoWindow = window;
		View view = window.bitmap == null ? null : window.bitmap.getView();
		if (view != null && window.listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.listener.onInfoWindowClick();
				}
			});
		}
		// Position and yOffset go unused: the view is centred on the MapView, whereas the Baidu
		// SDK anchors it at the LatLng.
		mapView.showPopupView(view);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}
}
