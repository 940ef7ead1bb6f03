/*
 * Holds one sleep-data result: a start Date, a raw byte array, a type, deep, light and total sleep
 * times, and a list of SleepDetailBean entries. Every field is a plain get/set property, with no
 * checking or derivation between fields.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

import com.garbebex.sharkey.utils.ByteUtil;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends CmdRes, so it also carries the status code that CmdRes exposes through getRes and
 * setRes.
 */
public class SleepDataBean extends CmdRes{
	private Date startMinutes;
	private byte[] rawData;

	private int type;
	private int sleep_time_deep;
	private int sleep_time_light;
	private int sleep_time_total;
	/**
	 * Starts as an empty ArrayList in the constructor, so getDetailList is non-null unless
	 * setDetailList is given null.
	 */
	private List<SleepDetailBean> detailList;
	
	
	
	public SleepDataBean() {
		super();
		detailList = new ArrayList<SleepDetailBean>();
	}
	
	public Date getStartMinutes() {
		return startMinutes;
	}
	public void setStartMinutes(Date startMinutes) {
		this.startMinutes = startMinutes;
	}
	
	public byte[] getRawData() {
		return rawData;
	}
	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public int getSleep_time_deep() {
		return sleep_time_deep;
	}
	public void setSleep_time_deep(int sleep_time_deep) {
		this.sleep_time_deep = sleep_time_deep;
	}
	public int getSleep_time_light() {
		return sleep_time_light;
	}
	public void setSleep_time_light(int sleep_time_light) {
		this.sleep_time_light = sleep_time_light;
	}
	public int getSleep_time_total() {
		return sleep_time_total;
	}
	public void setSleep_time_total(int sleep_time_total) {
		this.sleep_time_total = sleep_time_total;
	}
	
	
	
	/**
	 * Returns the stored list itself, so a caller that adds entries changes this bean.
	 */
	public List<SleepDetailBean> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<SleepDetailBean> detailList) {
		this.detailList = detailList;
	}
	@Override
	public String toString() {
		// rawData is rendered through ByteUtil.bytesToString, and detailList relies on each
		// SleepDetailBean's own toString.
		return "SleepDataBean [startMinutes=" + startMinutes + ", rawData="
				+ ByteUtil.bytesToString(rawData) + ", type=" + type
				+ ", sleep_time_deep=" + sleep_time_deep
				+ ", sleep_time_light=" + sleep_time_light
				+ ", sleep_time_total=" + sleep_time_total + ", detailList="
				+ detailList + "]";
	}

	
	

}
