// Stand-in for the Baidu map SDK's MapStatus (not served by any registry): the centre and zoom a
// BaiduMap was last given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
