/*
 * Builds and sends the app's card-payment requests. Each public method copies its arguments into
 * the inherited params collection under fixed field names. It then hands them, with the caller's
 * URL and response handler, to the inherited client. Every method adds an FKEY value from FKEYUtil
 * first, keyed on the order number or, for getMyCardInfos and cancelBindCard, on the user ID.
 * Title, holder name and bank name go through Base64Util.encode_encode, while IDs and numbers go
 * as plain strings. No method returns a value; results arrive only through the handler.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

public class ReapalPayManager extends BaseManager {

	/**
	 * params and client, used by every method here, are not declared in this class but inherited
	 * through BaseManager.
	 */
	public ReapalPayManager(Context mContext) {
		super(mContext);
	}

	/** 判断是否有绑过卡 **/
	public void findLastBindCardInfos(String url, String order_no,
			String phoneNum, float total_fee, String title, String order_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// When params is null the method does nothing: no request is sent and the handler is never
		// called, so the caller gets no failure signal. The same guard opens every method below.
		if (null != params) {
			// FKEY is computed from the same order_no that is sent in the order_no field.
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			// member_id is taken from the user name held by SportApplication, unlike payBindCard
			// and findAllBindCardInfos, which take it from a userID argument.
			params.add("member_id", SportApplication.getInstance().getUserName());
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			// The float becomes text by string concatenation, so 12.5f is sent as "12.5" and 100f
			// as "100.0".
			params.add("total_fee", total_fee + "");
			// Only free-text fields are passed through encode_encode; the ID and number fields
			// beside them go unchanged.
			params.add("title", Base64Util.encode_encode(title));
			params.add("order_type", order_type);
			// This lookup is sent by GET, while findCardInfos and the calls that carry full card
			// data use POST.
			client.get(url, params, asyncHttpResponseHandler);
		}
	}

	/** 卡信息 **/
	public void findCardInfos(String url, String order_no, String phoneNum,
			float total_fee, String title, String card_no, String order_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Sends the same fields as findLastBindCardInfos plus card_no, and by POST rather than
		// GET.
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			params.add("member_id", SportApplication.getInstance().getUserName());
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			params.add("total_fee", total_fee + "");
			params.add("title", Base64Util.encode_encode(title));
			params.add("card_no", card_no);
			params.add("order_type", order_type);
			client.post(url, params, asyncHttpResponseHandler);
		}
	}

	/** 发起借记卡支付 **/
	public void getPayDebit(String url, String order_no, String phoneNum,
			float total_fee, String title, String card_no, String owner,
			String cert_no, String phone, String member_ip,
			String terminal_info, String order_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			params.add("member_id", SportApplication.getInstance().getUserName());
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			params.add("total_fee", total_fee + "");
			params.add("title", Base64Util.encode_encode(title));
			params.add("card_no", card_no);
			// The holder name is encoded like title, but cert_no and phone go as given.
			params.add("owner", Base64Util.encode_encode(owner));
			params.add("cert_no", cert_no);
			params.add("phone", phone);
			params.add("member_ip", member_ip);
			params.add("terminal_info", terminal_info);
			params.add("order_type", order_type);
			client.post(url, params, asyncHttpResponseHandler);
		}
	}

	/** 发起信用卡支付 **/
	public void getPayCredit(String url, String order_no, String phoneNum,
			float total_fee, String title, String card_no, String owner,
			String cert_no, String phone, String cvv2, String validthru,
			String member_ip, String terminal_info, String order_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			params.add("member_id", SportApplication.getInstance().getUserName());
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			params.add("total_fee", total_fee + "");
			params.add("title", Base64Util.encode_encode(title));
			params.add("card_no", card_no);
			params.add("owner", Base64Util.encode_encode(owner));
			params.add("cert_no", cert_no);
			params.add("phone", phone);
			// The credit request adds cvv2 and validthru to the debit field set; all other fields
			// match getPayDebit.
			params.add("cvv2", cvv2);
			params.add("validthru", validthru);
			params.add("member_ip", member_ip);
			params.add("terminal_info", terminal_info);
			params.add("order_type", order_type);
			client.post(url, params, asyncHttpResponseHandler);
		}
	}

	/** 提交支付，带验证码 **/
	public void getPaySubmit(String url, String order_no, String phoneNum,
			float total_fee, String title, String card_top, String card_last,
			String bank_card_type, String bank_name, String card_no,
			String bind_id, String check_code, String order_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Sends the SMS check_code together with the card's parts (card_top, card_last, bind_id),
		// its type and bank, and the full card_no.
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			params.add("member_id", SportApplication.getInstance().getUserName());
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			params.add("total_fee", total_fee + "");
			params.add("title", Base64Util.encode_encode(title));
			params.add("card_top", card_top);
			params.add("card_last", card_last);
			params.add("bank_card_type", bank_card_type);
			// bank_name is encoded like title, as cancelBindCard also does.
			params.add("bank_name", Base64Util.encode_encode(bank_name));
			params.add("card_no", card_no);
			params.add("bind_id", bind_id);
			params.add("check_code", check_code);
			params.add("order_type", order_type);
			client.post(url, params, asyncHttpResponseHandler);
		}
	}

	/** 绑定卡的信息 **/
	public void getMyCardInfos(String url, String userID,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			// There is no order number in this call, so FKEY is derived from userID instead;
			// cancelBindCard does the same.
			params.add("FKEY", FKEYUtil.obtainFKEY(userID));
			params.add("member_id", userID);
			client.get(url, params, asyncHttpResponseHandler);
		}
	}

	/** 取消绑定 **/
	public void cancelBindCard(String url, String userID, String card_top,
			String card_last, String bank_card_type, String bind_id,
			String bank_name, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			params.add("FKEY", FKEYUtil.obtainFKEY(userID));
			params.add("member_id", userID);
			params.add("card_top", card_top);
			params.add("card_last", card_last);
			params.add("bank_card_type", bank_card_type);
			params.add("bind_id", bind_id);
			params.add("bank_name", Base64Util.encode_encode(bank_name));
			// The unbind request goes by GET and names the card by bind_id and its number
			// fragments rather than a full card number.
			client.get(url, params, asyncHttpResponseHandler);
		}
	}

	/** 绑卡支付 **/
	public void payBindCard(String url, String userID, String order_no,
			String phoneNum, float total_fee, String title, String card_top,
			String card_last, String bank_card_type, String bind_id,
			String member_ip, String terminal_info, String order_type,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			// member_id is the userID argument here, not SportApplication's user name, so the
			// caller decides which member the request is for.
			params.add("member_id", userID);
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			params.add("total_fee", total_fee + "");
			params.add("title", Base64Util.encode_encode(title));
			params.add("card_top", card_top);
			params.add("card_last", card_last);
			params.add("bank_card_type", bank_card_type);
			params.add("bind_id", bind_id);
			params.add("member_ip", member_ip);
			params.add("terminal_info", terminal_info);
			params.add("order_type", order_type);
			// Unlike getPaySubmit, this payment request is sent by GET.
			client.get(url, params, asyncHttpResponseHandler);
		}
	}

	/** 判断是否有绑过卡 **/
	public void findAllBindCardInfos(String url, String userID,
			String order_no, String phoneNum, float total_fee, String title,
			String order_type, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			// Apart from member_id coming from the userID argument, this builds the same request
			// as findLastBindCardInfos.
			params.add("member_id", userID);
			params.add("order_no", order_no);
			params.add("phoneNum", phoneNum);
			params.add("total_fee", total_fee + "");
			params.add("title", Base64Util.encode_encode(title));
			params.add("order_type", order_type);
			client.get(url, params, asyncHttpResponseHandler);
		}
	}

	/** 短信验证 **/
	public void findSMS(String url, String order_no,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (null != params) {
			params.add("FKEY",
					FKEYUtil.obtainFKEY(order_no));
			// Only FKEY and order_no are sent, so the order number alone identifies the SMS
			// request.
			params.add("order_no", order_no);
			client.get(url, params, asyncHttpResponseHandler);
		}
	}

}
