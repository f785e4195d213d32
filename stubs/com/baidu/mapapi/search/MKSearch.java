// Stand-in for the Baidu search SDK. There is no geocoding server here: reverseGeocode answers
// on the main thread with one place named from the point's own coordinates.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint pt) {
		if (listener == null) {
			return -1;
		}
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = pt;
		info.strAddr = pt.getLatitudeE6() / 1e6 + "," + pt.getLongitudeE6() / 1e6;
		MKPoiInfo poi = new MKPoiInfo();
		poi.name = info.strAddr;
		poi.address = info.strAddr;
		poi.pt = pt;
		info.poiList = new ArrayList<MKPoiInfo>();
		info.poiList.add(poi);
		final MKSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
