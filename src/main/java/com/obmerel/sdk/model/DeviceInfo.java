/*
 * Holds device attributes as plain fields with getters and setters, and nothing is checked when a
 * value is set. Most string getters pass the stored value through CoreUtil.handleEmpty, while
 * toString reads the fields directly, so it shows exactly what was last set.
 */
package com.obmerel.sdk.model;

import com.obmerel.sdk.util.CoreUtil;

import java.util.Arrays;

public class DeviceInfo {
	private String	model		= "";	// 设备型号
	private String	sdkVersion	= "";	// SDK版本
	private String	imei		= "";	// 国际移动设备识别码
	/**
	 * Stored as a long, so any leading zero in the number is not kept.
	 */
	private long	tel			= 0;	// 手机号
	private int		netType		= 0;	// 网络类型
	private int		operator	= 0;	// 运营商
	private String	gateIp		= "";	// 当前网关IP地址
	private String	brand		= "";	// 制造商名称
	/**
	 * Starts as null rather than an empty array; toString prints it through Arrays.toString, which
	 * gives "null" in that case.
	 */
	private String[] abis = null;	// cpu abi数组
	
	public String getModel() {
		return CoreUtil.handleEmpty(model);
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getSdkVersion() {
		return CoreUtil.handleEmpty(sdkVersion);
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getImei() {
		return CoreUtil.handleEmpty(imei);
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public long getTel() {
		return tel;
	}
	public void setTel(long tel) {
		this.tel = tel;
	}
	public int getNetType() {
		return netType;
	}
	public void setNetType(int netType) {
		this.netType = netType;
	}
	public int getOperator() {
		return operator;
	}
	public void setOperator(int operator) {
		this.operator = operator;
	}
	public String getGateIp() {
		return CoreUtil.handleEmpty(gateIp);
	}
	public void setGateIp(String gateIp) {
		this.gateIp = gateIp;
	}
	/**
	 * Unlike the other string getters, this returns brand as stored, without CoreUtil.handleEmpty.
	 */
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	/**
	 * Returns the stored array reference itself, so a caller that changes its elements changes
	 * this object too.
	 */
	public String[] getAbis() {
		return abis;
	}
	public void setAbis(String[] abis) {
		this.abis = abis;
	}
	
	@Override
	public String toString() {
		return "DeviceInfo{" +
				"model='" + model + '\'' +
				", sdkVersion='" + sdkVersion + '\'' +
				", imei='" + imei + '\'' +
				", tel=" + tel +
				", netType=" + netType +
				", operator=" + operator +
				", gateIp='" + gateIp + '\'' +
				", brand='" + brand + '\'' +
				", abis=" + Arrays.toString(abis) +
				'}';
	}
	
}
