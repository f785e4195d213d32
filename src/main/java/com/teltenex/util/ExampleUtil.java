/*
 * Reports whether the device has an active, connected network.
 */
package com.teltenex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送用的小工具
 */
public class ExampleUtil {

	/** 是否已连接网络 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no network at all, which counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
