/*
 * Holds one order's values: venue name, picture, numeric status, place name, place count and
 * total. It has no logic or validation.
 */
package com.zenredor.sport.entitynew;

public class MyOrder {
//	订单名称
	private String venueName;
//	场馆图片的URL
	private String venuePicture;
//	订单状态
//	1= 待付款 2 =待发放 3= 待使用 4= 待评价 5=已完成 6=已取消  7=退款申请中 8=已退款 9=已关闭
	private int type;
//	场地名称
	private String placeName;
//	场地数量
	private int placeNum;
//	总计费用
	private float totalMoney;
	
	
	public MyOrder() {
		super();
	}
	/**
	 * Assigns all six fields as given and does not check placeNum and totalMoney against each
	 * other.
	 */
	public MyOrder(String venueName, String venuePicture, int type,
			String placeName, int placeNum, float totalMoney) {
		super();
		this.venueName = venueName;
		this.venuePicture = venuePicture;
		this.type = type;
		this.placeName = placeName;
		this.placeNum = placeNum;
		this.totalMoney = totalMoney;
	}
	public String getVenueName() {
		return venueName;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	public String getVenuePicture() {
		return venuePicture;
	}
	public void setVenuePicture(String venuePicture) {
		this.venuePicture = venuePicture;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	public int getPlaceNum() {
		return placeNum;
	}
	public void setPlaceNum(int placeNum) {
		this.placeNum = placeNum;
	}
	public float getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}
	
}
