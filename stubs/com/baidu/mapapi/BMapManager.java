// Stand-in for the Baidu map SDK engine. There is no key server here: init always reports a failed
// permission state (300) for the key check.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/** Answers the key check on the main thread, as the engine does after starting. */
	public boolean init(final MKGeneralListener listener) {
		if (listener != null) {
			final int state = 300;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onGetPermissionState(state);
				}
			});
		}
		return true;
	}
}
