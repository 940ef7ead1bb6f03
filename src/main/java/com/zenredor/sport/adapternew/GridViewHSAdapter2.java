/*
 * Binds one row of court slots, the inner list of the entity at index which, to text cells that
 * show either the field name or the price followed by a currency sign. A click on a cell toggles
 * the slot's if_choose flag and adds or removes a matching Order in the order list taken from
 * SportApplication. While that list holds five orders, new picks are refused. After each toggle
 * the adapter redraws and posts a Message to mHandler: arg1 is 1 for a pick or 0 for a cancel, and
 * obj is the slot price.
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

import java.util.ArrayList;

/**
 * 横向滚动adapter
 */
public class GridViewHSAdapter2 extends BaseAdapter {
	private ArrayList<PlaceSelectInner>	placeSelectInnerList;
	private MyOnClickListener			mMyOnClickListener;
	private LayoutInflater				inflater;
	private int							type;
	private ArrayList<PlaceSelectEntity>	placeSelectEntityList;
	private int							which;
	private Message						msg;
	private Handler						mHandler;
	private Context						mContext;
	/**
	 * Read once from the application singleton, so the cap of five counts every order in that
	 * list, not only orders picked in this row.
	 */
	private ArrayList<Order> orderList = SportApplication.getInstance().getOrderList();
	
	/**
	 * @param type : 1-每行场地名称 2-每行场地价格
	 */
	public GridViewHSAdapter2(ArrayList<PlaceSelectEntity> selectList,int which,LayoutInflater inflater, int type, Handler mHandler, Context mContext) {
		this.placeSelectEntityList=selectList;
		this.inflater = inflater;
		this.type = type;
		this.which=which;
		this.mHandler=mHandler;
		this.mContext=mContext;
		
		// Only the row at index which is kept; which must be a valid index into selectList or get
		// throws here.
		placeSelectInnerList=	selectList.get(which).getPlaceInnerList();		
	}

	@Override
	public int getCount() {
		return placeSelectInnerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview_horizontalscrollview, null);
			mHolder = new ViewHolder();
			mHolder.tv_info = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (type == 1) {//场地名称
			mHolder.tv_info.setText(placeSelectInnerList.get(position).getFieldname());
			mHolder.tv_info.setTextColor(Color.parseColor("#000000"));
		} else if (type == 2) {
			//能选的---字体--黑色
			if (placeSelectInnerList.get(position).getStatus()==1) {
				mHolder.tv_info.setTextColor(Color.parseColor("#000000"));
			}else {
				mHolder.tv_info.setTextColor(Color.parseColor("#b5b5b5"));
			}
			mHolder.tv_info.setText(placeSelectInnerList.get(position).getPrice()+"¥");
		}
		// A fresh listener is made on every bind so it captures this position; mMyOnClickListener
		// only ever holds the last one created.
		mMyOnClickListener= new MyOnClickListener(position);
		mHolder.tv_info.setOnClickListener(mMyOnClickListener);
		//选中--边框
		if (placeSelectInnerList.get(position).getIf_choose()==1) {
			mHolder.tv_info.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
		}else {
			mHolder.tv_info.setBackgroundResource(0);
		}
		return convertView;
	}
	
	/**
	 * Click logic for one cell, reading and writing the slot list and the order list.
	 * selectionChange and price are kept in fields so the posted Runnable can read them when it
	 * runs later.
	 */
	class MyOnClickListener implements View.OnClickListener{
		private int position;
		private Order order;
		private int index;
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
				// Below the cap, only slots with status 1 react; a click on any other slot does
				// nothing, even if that slot is chosen.
				if (placeSelectInnerList.get(position).getStatus()==1) {
					if (placeSelectInnerList.get(position).getIf_choose()==0) {
						placeSelectInnerList.get(position).setIf_choose(1);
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
						operateCut();
					}
					addOrCut();
				}
			}else {
				// At five orders, an unchosen slot only shows a toast, but a chosen slot can still
				// be cancelled whatever its status, which frees room under the cap.
				if (placeSelectInnerList.get(position).getIf_choose()==0) {
					Toast.makeText(mContext, "每单最多选择五块场地", Toast.LENGTH_SHORT).show();
				}else {
					operateCut();
					addOrCut();
				}
			}
		}

		/**
		 * Clears the chosen flag and records a cancel as selectionChange 0 for the next message.
		 */
		private void operateCut() {
			placeSelectInnerList.get(position).setIf_choose(0);
			selectionChange=0;
			// Matched by venue_product_item_id; if no order matches, nothing is removed.
			index= obtainIndex(placeSelectInnerList.get(position));
			if (index >= 0) {
				orderList.remove(index);
			}
		}

		/**
		 * Runs after both a pick and a cancel, so the price is sent either way and arg1 tells the
		 * two apart. notifyDataSetChanged rebinds the cells so each border follows its if_choose
		 * flag.
		 */
		private void addOrCut() {
			price= placeSelectInnerList.get(position).getPrice();
			notifyDataSetChanged();
			sendMessage();
		}
		
		//发送消息修改最后的价格
		public void sendMessage() {
			// The Message is built inside a Runnable posted to the same handler, so it is obtained
			// and sent on the handler's thread after the click returns. Message.obtain takes it
			// from the shared pool, and the float price is boxed into a Float for obj.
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
	 * Returns the first order with the same item id, or -1 when none matches, including on an empty
	 * list.
	 */
	private int obtainIndex(PlaceSelectInner placeSelectInner) {
		int mIndex = -1;
		for (int i = 0; i < orderList.size(); i++) {
			if(placeSelectInner.getVenue_product_item_id()==orderList.get(i).getVenue_product_item_id()){
				mIndex = i;
				break;
			}
		}
		return mIndex;
	}
	
	/**
	 * Holds the cell's only TextView so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder {
		TextView tv_info;
	}
}
