// Stand-in for the Baidu map SDK: keeps the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	float zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/**
	 * The centre jumps at once here; the SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public float setZoom(float level) {
		zoom = level;
		return zoom;
	}
}
