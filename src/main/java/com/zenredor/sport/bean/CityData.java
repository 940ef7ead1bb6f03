/*
 * Top of a three-level structure: datelong plus a list of CityList, each of which holds its own
 * list of AreaList. toString prints datelong and the list, whose entries render through
 * CityList.toString.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;
import java.util.List;

public class CityData implements Serializable{
	
	private String datelong;
	
	private List<CityList> data;

	public String getDatelong() {
		return datelong;
	}

	public void setDatelong(String datelong) {
		this.datelong = datelong;
	}

	public List<CityList> getData() {
		return data;
	}

	public void setData(List<CityList> data) {
		this.data = data;
	}

	public CityData(String datelong, List<CityList> data) {
		super();
		this.datelong = datelong;
		this.data = data;
	}

	public CityData() {
		super();
	}

	@Override
	public String toString() {
		return "CityData [datelong=" + datelong + ", data=" + data + "]";
	}

	
	
}
