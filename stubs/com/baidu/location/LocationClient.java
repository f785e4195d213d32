// Stand-in for the Baidu location device. There is no GPS or network locator here: a fix comes
// from the system properties location.latitude and location.longitude (degrees); with either
// missing no fix is delivered. Fixes arrive on the main thread after start() and requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// The option is kept but never read, so no fixes repeat at scanSpan, unlike the SDK, which
		// delivers fixes at that interval.
		this.option = option;
	}

	public void start() {
		started = true;
		deliverFix();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliverFix();
		return 0;
	}

	private void deliverFix() {
		String lat = System.getProperty("location.latitude");
		String lng = System.getProperty("location.longitude");
		if (lat == null || lng == null) {
			return;
		}
		final BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(lat));
		location.setLongitude(Double.parseDouble(lng));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
