/*
 * Shows the user's orders for one status code, one page at a time, and appends each page fetched
 * from the order endpoint to a list adapter. onCreateView reads the status from the fragment
 * arguments, resets the adapter and page counter, wires the list view and requests page 1. After a
 * two-second delay, onLoadMore requests the next page until the page counter equals the
 * server-reported totalPage. Each response is parsed into MyOrderRead objects whose detail rows
 * become MyOrderReadInner lists, with fewer fields read for product type 2 than for type 1. The
 * host activity must implement NoOrderListener, which is told when status -1 returns a page with
 * no orders.
 */
package com.zenredor.sport.fragmentnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MyOrderFragmentAll extends BaseFragment implements XListView.IXListViewListener {
	private View order_fragment;
	private XListView lv_order;
	/**
	 * Raw status filter taken from the arguments; it must parse as an int in onCreateView.
	 */
	private String text = "";
	/**
	 * 1-based page number, advanced only by onLoadMore and reset to 1 each time the view is
	 * created.
	 */
	private int currentPage = 1;
	private MyOrderListAdapter mMyOrderListAdapter;
	private List<MyOrderReadInner> orderReadInnerList;
	private String uoi_number;
	private Handler handler;
	/**
	 * Page count from the latest successful response; it stays 0 until one arrives.
	 */
	private int totalPage;
	/**
	 * Set in onAttach by casting the host activity.
	 */
	private NoOrderListener mNoOrderListener;
	private int uoi_order_status;
	private List<MyOrderRead> orderReadList;
	private MyOrderReadInner myOrderReadInner;
	private MyOrderRead myOrderRead;
	private int venue_product_type;
	private String userID;
	public interface NoOrderListener{
		public void noOrderListener();
	}
	
	public MyOrderFragmentAll() {
		// The Handler is bound to the thread that constructs the fragment, normally the main
		// thread, so the delayed runnable in onLoadMore runs there and may touch views.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		order_fragment = inflater.inflate(R.layout.activity_orderlist_myorder,
				null);
		Bundle bundle = this.getArguments();// 获取Bundle
		// With no arguments, text becomes empty and Integer.parseInt below throws
		// NumberFormatException, so callers must pass "text" as a decimal integer such as "-1".
		text = bundle != null ? bundle.getString("text") : "";
		uoi_order_status = Integer.parseInt(text);
		if (mMyOrderListAdapter == null) {
			mMyOrderListAdapter = new MyOrderListAdapter(getActivity());
		}
		// Clearing here drops rows kept from an earlier view of the same fragment instance, so a
		// recreated view starts again from page 1 without duplicate rows.
		mMyOrderListAdapter.clear();
		currentPage = 1;
		
		findViewById();
		setOnClickListener();
		initView(uoi_order_status, currentPage);
		setXListView();
		return order_fragment;
	}

	private void setXListView() {
		lv_order.setPullLoadEnable(true);
		lv_order.setPullRefreshEnable(false);
		lv_order.setXListViewListener(this);
	}

	private void findViewById() {
		lv_order = (XListView) order_fragment.findViewById(R.id.lv_order_myorder);
	}
	

	private void initView(final int uoi_order_status,final int currentPage) {
		orderReadList = new ArrayList<MyOrderRead>();
		userID = SportApplication.getInstance().getUserName();
		// Requests made without a logged-in user are sent with the id "0".
		if (userID == null) {
			userID = "0";
		}
		MyOrderReadManager myOrderReadMan = new MyOrderReadManager(getActivity());
		// The callback reads the page and status parameters rather than the fields, so it works
		// with the values the request was made with.
		myOrderReadMan.userOrder(UrlDataUtil.userOrder_path,userID, uoi_order_status, currentPage, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				String str = new String(responseBody);
				try {
					JSONObject jsonObj = new JSONObject(str);
					// Any code other than 0 is ignored silently, and the progress dialog is then
					// stopped.
					if (jsonObj.getInt("code") == 0) {
						totalPage = jsonObj.getInt("totalPage");
						JSONArray dataJsonArr = jsonObj.getJSONArray("data");
						// An empty page hides the list footer, so no further loading is offered.
						if (dataJsonArr.length() == 0) {
							lv_order.hideFootView();
						}
						for (int j = 0; j < dataJsonArr.length(); j++) {
							// myOrderRead, uoi_number, venue_product_type and the inner-row fields
							// are overwritten for every row; only the lists keep the parsed
							// values.
							myOrderRead = new MyOrderRead();
							//场馆名称
							myOrderRead.setVenue_name(dataJsonArr.getJSONObject(j).getString("venue_name"));
							//订单总金额
							myOrderRead.setUod_product_price(dataJsonArr.getJSONObject(j).getInt("uod_product_price"));
							//订单编号
							myOrderRead.setUser_order_id(dataJsonArr.getJSONObject(j).getInt("user_order_id"));
							//订单状态
							myOrderRead.setUoi_order_status(dataJsonArr.getJSONObject(j).getString("uoi_order_status"));
							//实际支付
							myOrderRead.setUoi_total_price(dataJsonArr.getJSONObject(j).getDouble("uoi_total_price"));
							//场馆封面图
							myOrderRead.setCoverpic(dataJsonArr.getJSONObject(j).getString("coverpic"));
							//订单编号
							uoi_number = dataJsonArr.getJSONObject(j).getString("uoi_number");
							myOrderRead.setUoi_number(uoi_number);
							//场馆类型
							venue_product_type = dataJsonArr.getJSONObject(j).getInt("venue_product_type");
							myOrderRead.setVenue_product_type(venue_product_type);
							JSONArray detailJsonArr = dataJsonArr.getJSONObject(j).getJSONArray("detail");
							// Type 1 details carry the use date and use time, which are not read
							// for type 2 details.
							if (venue_product_type == 1) {
								orderReadInnerList = new ArrayList<MyOrderReadInner>();
								for (int k = 0; k < detailJsonArr.length(); k++) {
									myOrderReadInner = new MyOrderReadInner();
									//单个商品价格
									myOrderReadInner.setUod_product_price(detailJsonArr.getJSONObject(k).getInt("uod_product_price"));
									//服务开始时间
									myOrderReadInner.setUod_use_date(detailJsonArr.getJSONObject(k).getString("uod_use_date"));
									//订单名称
									myOrderReadInner.setVenue_product_name(detailJsonArr.getJSONObject(k).getString("venue_product_name"));
									//预定地点
									myOrderReadInner.setUod_venue_place_name(detailJsonArr.getJSONObject(k).getString("uod_venue_place_name"));
									//服务时间
									myOrderReadInner.setUod_use_time(detailJsonArr.getJSONObject(k).getString("uod_use_time"));    
									//预定份数、时间
									myOrderReadInner.setUod_porduct_num(detailJsonArr.getJSONObject(k).getInt("uod_porduct_num"));
									orderReadInnerList.add(myOrderReadInner);
								}
							}else if (venue_product_type == 2) {
								orderReadInnerList = new ArrayList<MyOrderReadInner>();
								for (int k = 0; k < detailJsonArr.length(); k++) {
									myOrderReadInner = new MyOrderReadInner();
									//单个商品价格
									myOrderReadInner.setUod_product_price(detailJsonArr.getJSONObject(k).getInt("uod_product_price"));
									//订单名称
									myOrderReadInner.setVenue_product_name(detailJsonArr.getJSONObject(k).getString("venue_product_name"));
									//预定地点
									myOrderReadInner.setUod_venue_place_name(detailJsonArr.getJSONObject(k).getString("uod_venue_place_name"));
									//预定份数、时间
									myOrderReadInner.setUod_porduct_num(detailJsonArr.getJSONObject(k).getInt("uod_porduct_num"));
									orderReadInnerList.add(myOrderReadInner);
								}
							}
							myOrderRead.setOrderReadInnerList(orderReadInnerList);
							orderReadList.add(myOrderRead);
						}
						// The no-order callback fires only for status -1, and only when this page
						// parsed no rows.
						if (orderReadList.size() == 0 && uoi_order_status == -1) {
							mNoOrderListener.noOrderListener();
					     }
						if (mMyOrderListAdapter == null) {
							mMyOrderListAdapter = new MyOrderListAdapter(getActivity());
						}
						// The page is appended rather than swapped in, so pages accumulate in the
						// adapter.
						mMyOrderListAdapter.appendData(orderReadList, false);
						// Setting the adapter again on every page resets the list position, which
						// setSelection then moves forward.
						lv_order.setAdapter(mMyOrderListAdapter);
						// For page 3 this gives (3 - 1) * 10 + 1 = 21, a position near the first
						// row of the new page when pages hold ten rows.
						lv_order.setSelection((currentPage - 1) * 10 + 1);
						AppUtil.stopProgressDialog();
					} else {
						AppUtil.stopProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e("TAG", "onFailure--------------------------------------------->MyOrderFragment");
				AppUtil.stopProgressDialog();
			}
		});
		
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The test is exact equality, so the footer hides only when the page counter
				// equals totalPage from the last response.
				if (currentPage == totalPage) {
					lv_order.hideFootView();
					Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
				} else {
					currentPage++;
					// stopLoadMore runs right after the request is sent, not when its response
					// arrives.
					initView(uoi_order_status, currentPage);
					lv_order.stopLoadMore();
				}
			}
		}, 2000);
	}
	private void setOnClickListener() {
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		});
	}

	//回调需要在 Activity  里面是完成的（绑定）
	 public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement NoOrderListener.
        mNoOrderListener =  (NoOrderListener)activity;
	 }
	 
	 public void onResume() {
			super.onResume();
			// Paired with onPageEnd in onPause, so the analytics page time covers the period the
			// fragment is resumed.
			MobclickAgent.onPageStart(MyOrderFragmentAll.class.getName()); // 统计页面
	  }
	  public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(MyOrderFragmentAll.class.getName());
	  }
}
