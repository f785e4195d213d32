// Stand-in for the Baidu map SDK: the my-location layer; keeps its data, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL
	}

	private LocationData data;
	private LocationMode mode;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/**
	 * Does nothing here, so no compass is drawn.
	 */
	public void enableCompass() {
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}
}
