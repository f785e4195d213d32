// Stand-in for the Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;
	private float direction;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Always 0 here, as nothing sets it; the SDK gives the fix's accuracy radius.
	 */
	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return direction;
	}
}
