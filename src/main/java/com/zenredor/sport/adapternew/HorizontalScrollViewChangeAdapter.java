/*
 * Adapts a list of court slots to cells that show the field name when type is 1 or the price when
 * type is 2. A click toggles a slot's if_choose flag and adds or removes an Order in the order
 * list from SportApplication, which accepts new picks only while it holds fewer than five orders.
 * The adapter then redraws and posts a Message to mHandler, with arg1 set to 1 for a pick or 0 for
 * a cancel and obj set to the slot price. One constructor picks the row from an entity list by
 * index; the other takes a slot list directly.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.entitynew.PlaceSelectInner;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class HorizontalScrollViewChangeAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PlaceSelectInner> placeSelectInnerList;
	private int type;
	private Message msg;
	private Handler mHandler;
	private int which;
	private MyOnClickListener mMyOnClickListener;
	private ArrayList<PlaceSelectEntity> placeSelectEntityList;
	private ArrayList<Order> orderList;
	
	/**
	 * Takes the inner slot list of the entity at index which, so which must be a valid index.
	 */
	public HorizontalScrollViewChangeAdapter(Context mContext, int which, Handler mHandler, int type, ArrayList<PlaceSelectEntity> mSelectList) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.placeSelectEntityList=mSelectList;
		this.which=which;
		this.type=type;
		this.mHandler=mHandler;
		placeSelectInnerList=placeSelectEntityList.get(which).getPlaceInnerList();
		orderList=SportApplication.getInstance().getOrderList();
	}
	
	/**
	 * Keeps mList itself, so clicks change the flags on the caller's slot objects. which and
	 * placeSelectEntityList stay unset here, and no method of this adapter reads them.
	 */
	public HorizontalScrollViewChangeAdapter(Context mContext, Handler mHandler, int type, ArrayList<PlaceSelectInner> mList){
		this.mContext=mContext;
		mInflater = LayoutInflater.from(mContext);
		this.placeSelectInnerList=mList;
		this.type=type;
		this.mHandler=mHandler;
		orderList=SportApplication.getInstance().getOrderList();
	}

	@Override
	public int getCount() {
		return placeSelectInnerList.size();
	}

	/**
	 * Returns the slot at position; getItemId below uses the position itself as the id.
	 */
	@Override
	public Object getItem(int position) {
		return placeSelectInnerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			// Inflating against parent without attaching it applies the layout's parameters for
			// that parent and leaves adding the view to the list.
			convertView = mInflater.inflate(R.layout.item_gridview_horizontalscrollview, parent,false);
			// The label is the view with id tv_price for both types; the click listener and the
			// border are set on it, not on the whole cell.
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (type == 1) {//场地名称
			holder.tv_info.setText(placeSelectInnerList.get(position).getFieldname());
			holder.tv_info.setTextColor(Color.parseColor("#000000"));
		} else if (type == 2) {
			//能选的---字体--黑色
			if (placeSelectInnerList.get(position).getStatus() == 1) {
				holder.tv_info.setTextColor(Color.parseColor("#000000"));
			} else {
				holder.tv_info.setTextColor(Color.parseColor("#b5b5b5"));
			}
			holder.tv_info.setText(placeSelectInnerList.get(position).getPrice()+"¥");
		}

		// A new listener per bind captures this position; the field only holds the last one made.
		mMyOnClickListener= new MyOnClickListener(position);
		holder.tv_info.setOnClickListener(mMyOnClickListener);
		// The border follows the item's chosen state on every bind, so a redraw keeps it
		// for items still chosen.
		holder.tv_info.setBackgroundResource(placeSelectInnerList.get(position).getIf_choose()==1 ? R.drawable.teacherdetail_border_seletor : 0);
		return convertView;
	}
	
	/**
	 * Holds the label so findViewById runs only when a cell is first inflated.
	 */
	private class ViewHolder{
		public TextView tv_info;
	}
	
	/**
	 * Click logic for one cell. selectionChange and price are stored in fields because the posted
	 * Runnable reads them later, when it runs.
	 */
	class MyOnClickListener implements View.OnClickListener{
		private int position;
		private int index;
		private Order order;
		private int selectionChange;
		private float price;
		
		public MyOnClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			//1.单个数上限为5 不能再选、2.改能否点击的属性、3.相应的数组增删数据、4.最终数 5.最后的价格
			if (orderList.size()<5) {
				// Below the cap, only slots with status 1 react; any other slot ignores clicks,
				// even when it is chosen.
				if (placeSelectInnerList.get(position).getStatus()==1) {
					if (placeSelectInnerList.get(position).getIf_choose()==0) {
						placeSelectInnerList.get(position).setIf_choose(1);
						// Sets the border directly on the clicked view; getView also sets it
						// from the chosen state on every bind.
						v.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
						selectionChange=1;
						//添加订单信息到 集合
						order = new Order();
						order.setVenue_product_item_id(placeSelectInnerList.get(position).getVenue_product_item_id());
						order.setDate(placeSelectInnerList.get(position).getDate());
						// Start and end are joined by a hyphen, so "08:00" and "09:00" give
						// "08:00-09:00".
						order.setTime(placeSelectInnerList.get(position).getStarttime()+"-"+placeSelectInnerList.get(position).getEndtime());
						order.setPlace(placeSelectInnerList.get(position).getFieldname());
						orderList.add(order);
					}else {//取消
						operateCut(v);
					}
					// Runs after either branch; notifyDataSetChanged rebinds rows, which redraws
					// the border from the chosen state.
					addOrCut();
				}
			}else {
				// At five orders, picking a new slot only shows a toast, while a chosen slot can
				// still be cancelled whatever its status.
				if (placeSelectInnerList.get(position).getIf_choose()==0) {
					Toast.makeText(mContext, "每单最多选择五块场地", Toast.LENGTH_SHORT).show();
				}else {
					operateCut(v);
					addOrCut();
				}
			}
		}

		/**
		 * Clears the flag and the border on the clicked view, and records a cancel as
		 * selectionChange 0.
		 */
		private void operateCut(View v) {
			placeSelectInnerList.get(position).setIf_choose(0);
			v.setBackgroundResource(0);
			selectionChange=0;
			// Matched by item id; with no match, index is -1 and no order is removed.
			index= obtainIndex(placeSelectInnerList.get(position));
			Log.e("TAG", "orderList--长度-----------------------"+orderList.size());
			Log.e("TAG", "index--下标---------------------"+index);
			if (index >= 0) {
				orderList.remove(index);
			}
		}

		/**
		 * Runs after both picks and cancels, so the price is sent in both cases and arg1 tells
		 * them apart.
		 */
		private void addOrCut() {
			price= placeSelectInnerList.get(position).getPrice();
			notifyDataSetChanged();
			sendMessage();
		}
		
		//发送消息修改最后的价格
		public void sendMessage() {
			// Posting a Runnable that then sends the Message means both steps run on the handler's
			// thread after the click returns. The float price is boxed into a Float for obj.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					msg = Message.obtain();
					msg.arg1 = selectionChange;
					msg.obj=price;
					mHandler.sendMessage(msg);
				}
			});
		}
	}
	/**
	 * Returns the first order with a matching item id, or -1 when none matches.
	 */
	private int obtainIndex(PlaceSelectInner placeSelectInner) {
		int mIndex = -1;
		for (int i = 0; i < orderList.size(); i++) {
			// The first match wins, so if two orders share an item id, each cancel removes only
			// the earlier one.
			if(placeSelectInner.getVenue_product_item_id()==orderList.get(i).getVenue_product_item_id()){
				mIndex = i;
				break;
			}
		}
		return mIndex;
	}
	
}
