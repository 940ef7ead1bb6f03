/*
 * Serializable record of one bound card with every field held as a String, including bind_id and
 * the phone; there is no logic, formatting or validation here.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 已绑定的银行卡（融宝）
 */
public class MyBankCard implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bind_id;
	/**
	 * There is no field for a full card number; only card_top and card_last are held.
	 */
	private String card_top;
	private String card_last;
	private String phone;
	private String bank_card_type;
	private String bank_name;
	/**
	 * card_info is a separate string beside bank_name and bank_card_type, and nothing here builds
	 * it from the other fields.
	 */
	private String card_info;

	public MyBankCard() {
		super();
	}

	public String getBind_id() {
		return bind_id;
	}

	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}

	public String getCard_top() {
		return card_top;
	}

	public void setCard_top(String card_top) {
		this.card_top = card_top;
	}

	public String getCard_last() {
		return card_last;
	}

	public void setCard_last(String card_last) {
		this.card_last = card_last;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBank_card_type() {
		return bank_card_type;
	}

	public void setBank_card_type(String bank_card_type) {
		this.bank_card_type = bank_card_type;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getCard_info() {
		return card_info;
	}

	public void setCard_info(String card_info) {
		this.card_info = card_info;
	}

}
