/*
 * Holds a place description as five text parts, two float values and a source label, with no
 * checks on set. String getters route values through CoreUtil.handleEmpty, x and y are returned as
 * stored, and toString prints the raw fields.
 */
package com.obmerel.sdk.model;

import com.obmerel.sdk.util.CoreUtil;

public class LocationInfo {
	private String	country	= "";
	private String	province= "";
	private String	city	= "";
	private String	district= "";
	private String	street	= "";

	/**
	 * Both default to 0, so an object where they were never set cannot be told apart from one set
	 * to 0.
	 */
	private float	x		= 0;
	private float	y		= 0;

	private String	source	= "";	// 定位来源
	
	public String getCountry() {
		return CoreUtil.handleEmpty(country);
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProvince() {
		return CoreUtil.handleEmpty(province);
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return CoreUtil.handleEmpty(city);
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return CoreUtil.handleEmpty(district);
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getStreet() {
		return CoreUtil.handleEmpty(street);
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public String getSource() {
		return CoreUtil.handleEmpty(source);
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Quotes every text part but not x and y; for example, an unset city prints as city=''.
	 */
	@Override
	public String toString() {
		return "LocationInfo{" +
				"country='" + country + '\'' +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", district='" + district + '\'' +
				", street='" + street + '\'' +
				", x=" + x +
				", y=" + y +
				", source='" + source + '\'' +
				'}';
	}
	
}
