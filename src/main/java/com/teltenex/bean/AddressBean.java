/*
 * Holds one place's name, address and coordinates, all fixed when it is built.
 */
package com.teltenex.bean;

/**
 * The current location: a place name, its address and its coordinates.
 */
public class AddressBean {

	private String name; //地点名称
	private String detailAddress; //详细地址
	private double latitude; //纬度
	private double longitude; //经度

	/**
	 * There are no setters, so a new location needs a new instance.
	 */
	public AddressBean(String name, String detailAddress, double latitude, double longitude) {
		this.name = name;
		this.detailAddress = detailAddress;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
