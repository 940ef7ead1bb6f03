/*
 * Wraps one coverpic string so that lists of cover pictures can be carried inside VenueData and
 * ProductData. toString prints it as VenueCover [coverpic=...].
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

public class VenueCover implements Serializable{
	private String coverpic;

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}
	
	public VenueCover(String coverpic) {
		super();
		this.coverpic = coverpic;
	}

	public VenueCover() {
		super();
	}

	@Override
	public String toString() {
		return "VenueCover [coverpic=" + coverpic + "]";
	}
	
	
}
