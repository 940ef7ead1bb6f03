/*
 * Shows a second list of the same user's orders, fetched through MyOrderReadManager with 3 as the
 * first number after the user id, where MyOrderFragmentNoPay passes 0. Control runs from
 * onCreateView to findViewById, then initView, which starts the request, then the XListView setup.
 * The success callback parses each order and its detail entries into MyOrderRead and
 * MyOrderReadInner objects. It sets a fresh adapter only when the response code is 0. Instance
 * fields double as loop temporaries, so their values after a load describe the last order parsed.
 */
package com.zenredor.sport.fragmentnew;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.MyOrderListAdapter;
import com.zenredor.sport.entitynew.MyOrderRead;
import com.zenredor.sport.entitynew.MyOrderReadInner;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.MyOrderReadManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint warning for inflating the list layout with a null parent.
 */
@SuppressLint("InflateParams")
public class MyOrderFragmentOverdue extends BaseFragment implements XListView.IXListViewListener{
	/**
	 * Inflated root view; lv_order is looked up inside it, so it has to exist before findViewById
	 * runs.
	 */
	private View order_fragment;
	private XListView lv_order;

	/**
	 * initView assigns a new empty list each time it runs, so a recreated view starts with no
	 * orders.
	 */
	private List<MyOrderRead> orderReadList;// 订单数据
	private List<MyOrderReadInner> orderReadInnerList;// 订单子项数据
	/**
	 * Scratch objects that the parse loop replaces on every pass; the loop adds each one to a list
	 * before building the next.
	 */
	private MyOrderRead myOrderRead;// 订单数据
	private MyOrderReadInner myOrderReadInner;// 订单子项数据
	private MyOrderListAdapter mMyOrderListAdapter;// 订单适配器
	
	/**
	 * Overwritten by each parsed order; only the last order's value remains afterwards.
	 */
	private String uoi_number;// 订单号
	private int venue_product_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		order_fragment = inflater.inflate(R.layout.activity_orderlist_myorder, null);
		// lv_order is needed before initView, because the success callback sets its adapter.
		findViewById();
		setOnClickListener();

		initView();
		setXListView();
		Log.e("TAG", "----------------------------------已过期");
		return order_fragment;
	}

	/**
	 * 监听 listview
	 */
	private void setXListView() { 
		// Load-more on pull is enabled and pull-to-refresh is disabled; this fragment is
		// registered as the listener for both.
		lv_order.setPullLoadEnable(true);
		lv_order.setPullRefreshEnable(false);// 下拉刷新是否开启
		lv_order.setXListViewListener(this);
		
	}

	// 找控件
	private void findViewById() {
		lv_order = (XListView) order_fragment.findViewById(R.id.lv_order_myorder);
		
	}

	private void setOnClickListener() {
	}
 
	/**
	 * 初始化数据适配器
	 */
	private void initView() {
		System.out.println("-------已过期---------------------------initView");
		orderReadList = new ArrayList<MyOrderRead>();

		String userID = SportApplication.getInstance().getUserName();
		// With no user name, "0" is sent as the user id instead.
		if (userID == null) {
			userID = "0";
		}
		// 创建管理器
		MyOrderReadManager myOrderReadMan = new MyOrderReadManager(getActivity());
		// The first number after the user id is 3 here, against 0 in MyOrderFragmentNoPay; path,
		// user id and the second number (0) match.
		myOrderReadMan.userOrder(UrlDataUtil.userOrder_path, userID, 3,0,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decoded with the platform default charset.
						String str = new String(responseBody);
						// Any JSON error, such as a missing key or a value of the wrong type,
						// jumps to the catch block. It is printed there, and no adapter is set for
						// the orders already parsed.
						try {
							JSONObject obj = new JSONObject(str);

							// A nonzero code leaves the list empty; the progress dialog is
							// stopped.
							if (obj.getInt("code") == 0) {
								JSONArray dataArray = obj.getJSONArray("data");
								// Example: with a data array of two orders, the first of type 1
								// and the second of type 2, the loop produces two MyOrderRead
								// objects. The first gets sub-items with date and time, and the
								// second gets sub-items without them.
								for (int i = 0; i < dataArray.length(); i++) {
									// ------订单主项
									myOrderRead = new MyOrderRead();
									myOrderRead.setVenue_name(dataArray
											.getJSONObject(i).getString(
													"venue_name"));
									myOrderRead.setUod_product_price(dataArray
											.getJSONObject(i).getInt(
													"uod_product_price"));
									myOrderRead.setUser_order_id(dataArray
											.getJSONObject(i).getInt(
													"user_order_id"));
									myOrderRead.setUoi_order_status(dataArray
											.getJSONObject(i).getString(
													"uoi_order_status"));
									myOrderRead.setUoi_total_price(dataArray
											.getJSONObject(i).getDouble(
													"uoi_total_price"));
									myOrderRead.setCoverpic(dataArray
											.getJSONObject(i).getString(
													"coverpic"));
									
									uoi_number = dataArray
											.getJSONObject(i).getString("uoi_number");
									myOrderRead.setUoi_number(uoi_number);
									venue_product_type = dataArray.getJSONObject(i).getInt("venue_product_type");
									// -------订单子项
									JSONArray detail = dataArray.getJSONObject(i)
											.getJSONArray("detail");
									
									// Type 1 detail entries carry use date and use time as well as
									// price, product name, place name and count.
									if (venue_product_type == 1 ) { // 场地预约
										
										orderReadInnerList = new ArrayList<MyOrderReadInner>();// 订单子项
										for (int j = 0; j < detail.length(); j++) {
											myOrderReadInner = new MyOrderReadInner();
											myOrderReadInner
													.setUod_product_price(detail
															.getJSONObject(j)
															.getInt("uod_product_price"));
											myOrderReadInner.setUod_use_date(detail
													.getJSONObject(j).getString(
															"uod_use_date"));
											myOrderReadInner
													.setVenue_product_name(detail
															.getJSONObject(j)
															.getString(
																	"venue_product_name"));
											myOrderReadInner
													.setUod_venue_place_name(detail
															.getJSONObject(j)
															.getString(
																	"uod_venue_place_name"));
											myOrderReadInner.setUod_use_time(detail
													.getJSONObject(j).getString(
															"uod_use_time"));
											myOrderReadInner.setUod_porduct_num(detail
													.getJSONObject(j).getInt(
															"uod_porduct_num"));
											orderReadInnerList.add(myOrderReadInner);
										}
									} else if (venue_product_type == 2) {// 周边/装备
										// Type 2 builds its sub-items from price, product name,
										// place name and count only.
										orderReadInnerList = new ArrayList<MyOrderReadInner>();// 订单子项
										for (int j = 0; j < detail.length(); j++) {
											myOrderReadInner = new MyOrderReadInner();
											myOrderReadInner
													.setUod_product_price(detail
															.getJSONObject(j)
															.getInt("uod_product_price"));
											myOrderReadInner
													.setVenue_product_name(detail
															.getJSONObject(j)
															.getString(
																	"venue_product_name"));
											myOrderReadInner
													.setUod_venue_place_name(detail
															.getJSONObject(j)
															.getString(
																	"uod_venue_place_name"));
											myOrderReadInner.setUod_porduct_num(detail
													.getJSONObject(j).getInt(
															"uod_porduct_num"));
											orderReadInnerList.add(myOrderReadInner);
										}
									}
									// Receives the orderReadInnerList field as it stands. If the
									// type was neither 1 nor 2, the field still holds the list it
									// held before this pass.
									myOrderRead
											.setOrderReadInnerList(orderReadInnerList);
									orderReadList.add(myOrderRead);
								}
								// listview适配
								mMyOrderListAdapter = new MyOrderListAdapter(getActivity());
								mMyOrderListAdapter.appendData(orderReadList, true);
								lv_order.setAdapter(mMyOrderListAdapter);
								// 停止动画
								AppUtil.stopProgressDialog();
							} else {
								AppUtil.stopProgressDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// On failure, a log line is written and the progress dialog is stopped.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e("TAG",
								"onFailure--------------------------------------------->MyOrderFragment");
						AppUtil.stopProgressDialog();

					}
				});

	}

	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		
	}
	
}
