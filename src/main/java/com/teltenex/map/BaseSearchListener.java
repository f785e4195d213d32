/*
 * A search listener whose methods do nothing, so subclasses override only the callbacks they need.
 */
package com.teltenex.map;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearchListener;

/**
 * Search listener with empty bodies; subclasses override only the answers they use.
 */
public class BaseSearchListener implements MKSearchListener {

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

}
