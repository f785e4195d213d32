// Stand-in for the Baidu map SDK: engine events (network and key permission state).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
