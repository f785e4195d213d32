// Stand-in for the Baidu map renderer: a plain View that draws nothing but keeps its overlays,
// so the layers and markers added can be counted.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private MapController controller = new MapController();
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here, so no zoom buttons appear, unlike the SDK's MapView.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}
}
