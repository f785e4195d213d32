// Stand-in for the Baidu map SDK: the popup bubble layer on the map (it joins the map's overlays);
// keeps what it shows, draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private PopupClickListener listener;
	private GeoPoint shownAt;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
		mapView.getOverlays().add(this);
	}

	/**
	 * Only the point is kept; the bitmaps and yOffset are ignored, and nothing is drawn.
	 */
	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		shownAt = point;
	}

	public void hidePop() {
		shownAt = null;
	}

	/** Where the bubble is shown, or null when hidden. */
	public GeoPoint getShownAt() {
		return shownAt;
	}

	/** A click on the shown bubble. */
	public void click(int index) {
		if (shownAt != null && listener != null) {
			listener.onClickedPopup(index);
		}
	}
}
