// Stand-in for the Baidu map SDK engine. The key check stays in force: init reports a failed
// permission state (300) unless a test's own call marks the key right.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
	private static boolean keyRight;

	public BMapManager(Context context) {
	}

	/** For tests: whether the key check passes. */
	public static void setKeyRightForTest(boolean right) {
		keyRight = right;
	}

	/** Answers the key check on the main thread, as the engine does after starting. */
	public boolean init(final MKGeneralListener listener) {
		if (listener != null) {
			final int state = keyRight ? 0 : 300;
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
