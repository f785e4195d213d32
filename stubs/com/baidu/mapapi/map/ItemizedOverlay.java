// Stand-in for the Baidu map SDK: a layer of markers. A tap on a marker is onTap(index).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay {
	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public boolean updateItem(OverlayItem item) {
		int i = items.indexOf(item);
		if (i < 0) {
			return false;
		}
		items.set(i, item);
		return true;
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public ArrayList<OverlayItem> getAllItem() {
		return items;
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * Nothing here calls it, since touches are ignored; the SDK calls it when a marker is tapped.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
