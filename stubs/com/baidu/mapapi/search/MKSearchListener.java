// Stand-in for the Baidu search SDK: receiver of search answers (error 0 is success).
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int error);
}
