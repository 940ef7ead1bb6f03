/*
 * Loads the signed-in user's orders from the userOrder endpoint with the arguments 1 and 0 and
 * lists them in an XListView. onCreateView inflates the layout, looks up the list, fires the
 * request and then sets up the list, which stays empty until the asynchronous response comes back.
 * For each element of "data", onSuccess builds a MyOrderRead plus its MyOrderReadInner details,
 * then wraps the full list in a new MyOrderListAdapter and sets it on the view. Pull to refresh is
 * disabled, and this fragment is registered as the list's listener.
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

@SuppressLint("InflateParams")
public class MyOrderFragmentNoConsume extends BaseFragment implements XListView.IXListViewListener {


    private View order_fragment;

    /**
     * This list is looked up in onCreateView before initView and setXListView use it; the adapter
     * arrives only from the success callback.
     */
    private XListView lv_order;
    
    private List<MyOrderRead> orderReadList;
    private List<MyOrderReadInner> orderReadInnerList;
    
    private MyOrderListAdapter mMyOrderListAdapter;
    
    /**
     * Reused for every entry parsed in onSuccess.
     */
    private MyOrderRead myOrderRead;
    private MyOrderReadInner myOrderReadInner;
    
    /**
     * These keep the values of the last parsed order; venue_product_type chooses which detail
     * fields are read.
     */
    private String uoi_number;
	private int venue_product_type;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container,  savedInstanceState);		
		// Inflating with a null parent drops the layout params declared on the XML root.
		order_fragment = inflater.inflate(R.layout.activity_orderlist_myorder, null);
		findViewById();
        setOnClickListener();
        initView();
        setXListView();
        Log.e("TAG", "----------------------------------待消费");
		return order_fragment;
	}

	private void setXListView(){		
		lv_order.setPullLoadEnable(true);
		lv_order.setPullRefreshEnable(false);
		lv_order.setXListViewListener(this);
	}

	private void findViewById() {		
		lv_order = (com.zenredor.sport.view.XListView) order_fragment.findViewById(R.id.lv_order_myorder);
	}

	private void initView() {
		orderReadList = new ArrayList<MyOrderRead>();

		String userID = SportApplication.getInstance().getUserName();
		// A missing user name sends the request for user "0".
		if (userID == null) {
			userID = "0";
		}
		MyOrderReadManager myOrderReadMan=new MyOrderReadManager(getActivity());
		myOrderReadMan.userOrder(
				UrlDataUtil.userOrder_path, 
				userID, 
				1,
				0,
				new AsyncHttpResponseHandler() {						
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {				
				// Decoded using the platform default charset.
				String str=new String(responseBody);	
				try {
					JSONObject obj=new JSONObject(str);
					// Only code 0 fills the list; any other code leaves it empty. Both stop the
					// progress dialog.
					if(obj.getInt("code")==0){						
						JSONArray dataArray=obj.getJSONArray("data");
						
						// Each field is fetched with a throwing getter, so a single absent or
						// wrongly typed key jumps to the catch, and the list is never attached.
						for(int i=0;i<dataArray.length();i++){
							/**
							 * 获取外层数据
							 */
							myOrderRead = new MyOrderRead();
							myOrderRead.setVenue_name(dataArray.getJSONObject(i).getString("venue_name"));
							myOrderRead.setUod_product_price
							(dataArray.getJSONObject(i).getInt("uod_product_price"));
							myOrderRead.setUser_order_id
									(dataArray.getJSONObject(i).getInt("user_order_id"));
							myOrderRead.setUoi_order_status(dataArray.getJSONObject(i).getString("uoi_order_status"));
							myOrderRead.setUoi_total_price(dataArray.getJSONObject(i).getDouble("uoi_total_price"));
							myOrderRead.setCoverpic(dataArray.getJSONObject(i).getString("coverpic"));
							uoi_number = dataArray.getJSONObject(i).getString("uoi_number");
							myOrderRead.setUoi_number(uoi_number);
							venue_product_type = dataArray.getJSONObject(i).getInt("venue_product_type");
							
							/**
							 * 判断type值是否是1或2，获取内层数据
							 */
							JSONArray detail = dataArray.getJSONObject(i).getJSONArray("detail");
							// Type 1 details include use date and time, while type 2 details leave
							// them out. For any other type neither block runs, and the order
							// receives the inner list from the previous order, or null if none
							// exists yet.
							if(venue_product_type == 1){
								orderReadInnerList = new ArrayList<MyOrderReadInner>();
								for (int j = 0; j < detail.length(); j++) {
									myOrderReadInner = new MyOrderReadInner();
									myOrderReadInner.setUod_product_price(detail.getJSONObject(j).getInt("uod_product_price"));
									myOrderReadInner.setUod_use_date(detail.getJSONObject(j).getString("uod_use_date"));
									myOrderReadInner.setVenue_product_name(detail.getJSONObject(j).getString("venue_product_name"));
									myOrderReadInner.setUod_venue_place_name(detail.getJSONObject(j).getString("uod_venue_place_name"));
									myOrderReadInner.setUod_use_time(detail.getJSONObject(j).getString("uod_use_time"));
									myOrderReadInner.setUod_porduct_num(detail.getJSONObject(j).getInt("uod_porduct_num"));
									orderReadInnerList.add(myOrderReadInner);
								}								
							}else if(venue_product_type == 2){
								orderReadInnerList = new ArrayList<MyOrderReadInner>();
								for (int j = 0; j < detail.length(); j++) {
									myOrderReadInner = new MyOrderReadInner();
									myOrderReadInner.setUod_product_price(detail.getJSONObject(j).getInt("uod_product_price"));
									myOrderReadInner.setVenue_product_name(detail.getJSONObject(j).getString("venue_product_name"));
									myOrderReadInner.setUod_venue_place_name(detail.getJSONObject(j).getString("uod_venue_place_name"));
									myOrderReadInner.setUod_porduct_num(detail.getJSONObject(j).getInt("uod_porduct_num"));
									orderReadInnerList.add(myOrderReadInner);
								}
								
							}
							
							myOrderRead.setOrderReadInnerList(orderReadInnerList);
							orderReadList.add(myOrderRead);

						}
						
						// The adapter is created fresh and handed the whole list once every entry
						// has been parsed.
						mMyOrderListAdapter=new MyOrderListAdapter(getActivity());
						mMyOrderListAdapter.appendData(orderReadList, true);
						lv_order.setAdapter(mMyOrderListAdapter);
						AppUtil.stopProgressDialog();
						
					}else{
						AppUtil.stopProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();	
				}				
						
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Failure is logged and the progress dialog is stopped.
				Log.e("TAG", "onFailure--------------------------------------------->MyOrderFragment");		
				AppUtil.stopProgressDialog();
				
			}
		});
	}

	private void setOnClickListener() {		
	}

	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onLoadMore() {
		
		
	}
}
