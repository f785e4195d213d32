// Stand-in for the Baidu search SDK: the answer of a reverse geocode.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public ArrayList<MKPoiInfo> poiList;
}
