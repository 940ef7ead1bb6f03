/*
 * Pairs a datelong string with a list of CityList entries, forming the outer level of the
 * CityData, CityList, AreaList nesting.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.List;

public class CityData implements Serializable {
	private String datelong;
	private List<CityList> data ;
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
	/**
	 * Prints the list through each CityList's own toString, so the output nests down to the
	 * AreaList level.
	 */
	@Override
	public String toString() {
		return "CityData [datelong=" + datelong + ", data=" + data + "]";
	}
	
}
