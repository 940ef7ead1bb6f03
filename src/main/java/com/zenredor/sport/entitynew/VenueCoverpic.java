/*
 * Plain bean holding a venue cover picture path, settable through the constructor or the setter.
 */
package com.zenredor.sport.entitynew;

//场馆封面图片
public class VenueCoverpic {
	public String getCoverpic() {
		return coverpic;
	}
	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}
	public VenueCoverpic(String coverpic) {
		super();
		this.coverpic = coverpic;
	}
	public VenueCoverpic() {
		super();
	}
	private String coverpic;//封面图片路径
}
