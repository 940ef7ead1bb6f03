/*
 * Binds each order to a row showing the venue name, a status label and colour, the total price
 * with a ¥ prefix, a cover image, and a nested list of the order's line items. getMyView turns the
 * numeric order status into a label and colour. It then attaches two listeners that remember the
 * row position. The pay button and, for unpaid orders, taps on the nested list open
 * PayModeActivity; nested-list taps on other non-expired orders open OrderDetailActivity. Both
 * listeners read the order back from orderReadList by that position when clicked.
 */
package com.zenredor.sport.adapternew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.OrderDetailActivity;
import com.zenredor.sport.activitynew.PayModeActivity;
import com.zenredor.sport.entitynew.MyOrderRead;
import com.zenredor.sport.util.ImageCache;
import com.zenredor.sport.view.MyListView;

import java.util.List;

public class MyOrderListAdapter extends MyBaseAdapter<MyOrderRead>{
	private Context mContext;
	private List<MyOrderRead> orderReadList;
	private MyOrderReadInnerAdapter mMyOrderReadInnerAdapter;
	private MyOnClickListener mMyOnClickListener;
	private MyOnItemClickListener mMyOnItemClickListener;
	
	/**
	 * color and status are written by the status switch and read straight after it in the same
	 * getMyView call, not kept per row.
	 */
	private int color;
	private String status = "";
	
	public MyOrderListAdapter(Context context){
		super(context);
		this.mContext = context;
		orderReadList = getAdapterData();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		
		// A recycled row already carries its ViewHodler in the tag, so the findViewById lookups
		// run once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_allabove_myorder_, null);
			viewHodler = new ViewHodler();
			viewHodler.iv_image = (ImageView) convertView.findViewById(R.id.iv_picture_myorder);
			viewHodler.tv_venueName = (TextView) convertView.findViewById(R.id.tv_venuename_myorder);
			viewHodler.tv_type = (TextView) convertView.findViewById(R.id.tv_orderstate_myorder);
			viewHodler.mlv_center = (MyListView) convertView.findViewById(R.id.mlv_center_myorder);
			viewHodler.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totalmoney_myorder);
			viewHodler.btn_toPay = (Button) convertView.findViewById(R.id.btn_topay_myorder);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler)convertView.getTag();
		}
		
		// 判断订单状态
		int order_status = Integer.parseInt(orderReadList.get(position).getUoi_order_status());
		// The status arrives as a string and is parsed here, so a non-numeric or null value throws
		// NumberFormatException. Codes 1, 2 and 6 share the pending-use label, 4 and 5 share the
		// consumed label, and 3 is expired; only 0 shows the pay button.
		switch (order_status) {
		case 0: //待付款			
			status = "待付款";
			color = Color.parseColor("#e12e2e"); //红色
			viewHodler.btn_toPay.setVisibility(View.VISIBLE); //显示
			break;

		case 1:
			status = "待消费";
			
			color = Color.parseColor("#20C664"); //绿色
			viewHodler.btn_toPay.setVisibility(View.GONE); //隐藏
			break;
			
		case 2:
			status = "待消费";
			
			color = Color.parseColor("#20C664"); //绿色
			viewHodler.btn_toPay.setVisibility(View.GONE); //隐藏
			break;
			
		case 3:
			status = "已过期";
			
			color = Color.parseColor("#b5b5b5"); //淡灰色
			viewHodler.btn_toPay.setVisibility(View.GONE); //隐藏
			break;
			
		case 4:
			status = "已消费";
			
			color = Color.parseColor("#696969"); //深灰色
			viewHodler.btn_toPay.setVisibility(View.GONE); //隐藏
			break;
			
		case 5:
			status = "已消费";
			color = Color.parseColor("#696969"); //深灰色
			viewHodler.btn_toPay.setVisibility(View.GONE); //隐藏
			break;

		case 6:
			status = "待消费";
			color = Color.parseColor("#20C664"); //绿色
			viewHodler.btn_toPay.setVisibility(View.GONE); //隐藏
			break;
			
		default:
			break;
		}
		
		// 待付款
		mMyOnClickListener = new MyOnClickListener(position,mContext);
		// A new listener is bound on every call; otherwise a recycled button would keep the
		// position of the row it showed before.
		viewHodler.btn_toPay.setOnClickListener(mMyOnClickListener);
		
		viewHodler.tv_type.setText(status);
		viewHodler.tv_type.setTextColor(color);
		viewHodler.tv_venueName.setText(orderReadList.get(position).getVenue_name());
		viewHodler.tv_totalMoney.setText("¥"+orderReadList.get(position).getUoi_total_price());
		
		// 加载MyOrderReadInnerAdapter
		mMyOrderReadInnerAdapter = new MyOrderReadInnerAdapter(mContext, orderReadList.get(position).getOrderReadInnerList(), orderReadList.get(position).getVenue_product_type());
		// A fresh inner adapter is built on each bind from this order's line items, and its
		// product type decides whether the place, date and time block shows.
		viewHodler.mlv_center.setAdapter(mMyOrderReadInnerAdapter);
		// The label resolved above is captured now, so nested-list taps act on the status as of
		// this bind.
		mMyOnItemClickListener = new MyOnItemClickListener(position,mContext,status);
		viewHodler.mlv_center.setOnItemClickListener(mMyOnItemClickListener);

		ImageCache imageCache = ImageCache.getInstance(mContext);
		imageCache.displayImage(viewHodler.iv_image, orderReadList.get(position).getCoverpic(), R.drawable.default_picture2);
		
		return convertView;
	}

	static class ViewHodler{
		ImageView iv_image;
		TextView tv_venueName, tv_type, tv_totalMoney;
		MyListView mlv_center;
		Button btn_toPay;
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		private int position;
		private Context mContext;
		
		public MyOnClickListener(int position,Context mContext){
			this.position = position;
			this.mContext = mContext;
		}
		
		@Override
		public void onClick(View v) {
			// The id check limits the action to the pay button; any other view id does nothing.
			switch (v.getId()) {
			case R.id.btn_topay_myorder:
				// 待付款，点击付款，打开PayModeActivity
				Intent intent = new Intent(mContext, PayModeActivity.class);
				// The price is concatenated into a string and parsed as a float, so a price of
				// 58.5 is sent as 58.5f; a value that does not parse throws NumberFormatException.
				intent.putExtra("totalMoney", Float.parseFloat(orderReadList.get(position).getUoi_total_price()+""));
				intent.putExtra("uoi_number", orderReadList.get(position).getUoi_number());
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		} 
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		private int position;
		private Context mContext;
		private String status = "";
		
		public MyOnItemClickListener(int position,Context mContext,String status){
			this.position = position;
			this.mContext = mContext;
			this.status = status;
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// A switch on a String compares with equals, so matching depends on the exact labels
			// assigned in getMyView. The tapped inner row (arg2) is ignored and the whole order at
			// the outer position is used.
			switch (status) {
			case "待付款":
				// 待付款，点击付款，打开PayModeActivity
				Intent intentPay = new Intent(mContext, PayModeActivity.class);
				intentPay.putExtra("totalMoney", Float.parseFloat(orderReadList.get(position).getUoi_total_price()+""));
				intentPay.putExtra("uoi_number", orderReadList.get(position).getUoi_number());
				mContext.startActivity(intentPay);
				break;
				
			case "已过期":
				// 已过期
				
				break;
				
			default:
				// 其他正常状态都可以进入订单详情
				Intent intentDetail = new Intent(mContext, OrderDetailActivity.class);
				// The detail screen receives the order number and the status label text itself,
				// not the numeric code.
				intentDetail.putExtra("uoi_number", orderReadList.get(position).getUoi_number());
				intentDetail.putExtra("status", status);
				mContext.startActivity(intentDetail);
				break;
			}
			
		}
		
	}

}
