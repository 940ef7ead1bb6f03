/*
 * Submits a venue order by GET. It joins the item ids of the application's order list into a
 * comma-separated string, encodes that string and the account, and sends them with the product id,
 * verification code, quantity and static user id.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

import java.util.ArrayList;

public class OrderCommitManager extends BaseManager

{

	/**
	 * Reassigned from the application singleton on each commit.
	 */
	private ArrayList<Order> orderList ;
	
	public OrderCommitManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 保存场馆订购单
	 * 
	 * @param url
	 * @param uvc_account
	 * @param uvc_vcode
	 * @param venue_product_id
	 * @param number
	 * @param jsonHttpResponseHandler
	 */

	public void commitOrder(String url, String uvc_account, String uvc_vcode,
			int venue_product_id, int number,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		
		// The ids are joined before the network check, so the order list is read even when nothing
		// is sent.
		String item_ids = joinSelectedItemIds();
		
		if (params != null) {
			// FKEY is derived from the encoded account, which is the same string sent as
			// uvc_account.
			params.add("FKEY",
					FKEYUtil.obtainFKEY(Base64Util.encode_encode(uvc_account)));
			params.add("uvc_account", Base64Util.encode_encode(uvc_account));
			params.add("venue_product_id", "" + venue_product_id);
			params.add("uvc_vcode", uvc_vcode);
			params.add("user_id", BaseActivity.ddhid);
			params.add("venue_product_item_ids",
					"" + Base64Util.encode_encode(item_ids));
			params.add("number", "" + number);
			client.get(url, params, jsonHttpResponseHandler);

		}
	}

	/**
	 * 将已选订单项的ID拼接为逗号分隔的字符串
	 */
	private String joinSelectedItemIds() {
		// For ids 3, 7 and 9 the loop yields "3,7,9", since every element but the last gets a
		// trailing comma. A single id 5 gives "5", and an empty list leaves "".
		String item_ids = "";
		orderList = SportApplication.getInstance().getOrderList();
		for (int i = 0; i < orderList.size(); i++) {
			if (orderList.size() == 1) {
				item_ids = "" + orderList.get(i).getVenue_product_item_id();
			} else if (i == (orderList.size() - 1)) {
				item_ids += orderList.get(i).getVenue_product_item_id();
			} else {
				item_ids += orderList.get(i).getVenue_product_item_id() + ",";
			}
		}
		return item_ids;
	}
}
