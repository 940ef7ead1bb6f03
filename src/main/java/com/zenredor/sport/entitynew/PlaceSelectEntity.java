/*
 * Pairs one date string with the list of PlaceSelectInner entries for that date. The list is
 * stored and returned by reference, not copied, and it stays null after the no-argument
 * constructor until setPlaceInnerList is called.
 */
package com.zenredor.sport.entitynew;

import java.util.ArrayList;

public class PlaceSelectEntity {
	private ArrayList<PlaceSelectInner> placeInnerList;
	private String date;

	public PlaceSelectEntity() {
		super();
	}

	public PlaceSelectEntity(ArrayList<PlaceSelectInner> placeInnerList,
			String date) {
		super();
		this.placeInnerList = placeInnerList;
		this.date = date;
	}

	public ArrayList<PlaceSelectInner> getPlaceInnerList() {
		return placeInnerList;
	}

	public void setPlaceInnerList(ArrayList<PlaceSelectInner> placeInnerList) {
		this.placeInnerList = placeInnerList;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
