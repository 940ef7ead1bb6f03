/*
 * Renders one group (index which) of bookable venue slots as grid cells and turns taps into
 * changes to a selected-order list. Type 1 cells show field names only. Type 2 cells show the
 * price with a yen sign, dim unbuyable slots and get a click listener. A tap flips the slot's
 * if_choose flag and adds or removes the matching Order in the list taken from SportApplication,
 * capped at five. It then redraws the grid and posts a Handler message carrying the change in arg1
 * and the slot price in obj.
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

public class GridViewHSAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * 数据对象（一个空间所有的场地）
     */
    private ArrayList<PlaceSelectEntity> placeSelectEntityList;
    /**
     * 每一个空间所有的场地
     */
    private ArrayList<PlaceSelectInner> placeSelectInnerList;
    private int type;
    /**
     * 哪一组数据编号
     **/
    private int which;
    /**
     * 处理消息的handler
     */
    private Handler mHandler;

    private Message msg;
    /**
     * 已选order集合
     */
    private ArrayList<Order> orderList = SportApplication.getInstance().getOrderList();

    private Context mContext;

    private MyOnClickListener mMyOnClickListener;

    public GridViewHSAdapter(ArrayList<PlaceSelectEntity> placeSelectEntityList,
                             int which, LayoutInflater inflater, int type, final Handler handler, Context mContext) {
        super();
        this.placeSelectEntityList = placeSelectEntityList;
        this.inflater = inflater;
        this.type = type;
        this.which = which;
        this.mHandler = handler;
        this.mContext = mContext;
        // Only the which-th group's slots are shown, so which must be a valid index into
        // placeSelectEntityList.
        this.placeSelectInnerList = placeSelectEntityList.get(which).getPlaceInnerList();
    }

    @Override
    public int getCount() {
        return placeSelectInnerList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_gridview_horizontalscrollview2, null);
            holder = new ViewHolder();
            holder.tv_info = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind makes a fresh listener holding this position; the field keeps only the latest
        // one, and only type 2 attaches it to the cell.
        mMyOnClickListener = new MyOnClickListener(position);

        if (type == 1) {
            holder.tv_info.setText(placeSelectInnerList.get(position).getFieldname());
            holder.tv_info.setTextColor(Color.parseColor("#000000"));
        } else if (type == 2) {
            if (placeSelectInnerList.get(position).getStatus() == 1) { //0不可购买   1可购买
                holder.tv_info.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tv_info.setTextColor(Color.parseColor("#b5b5b5"));
            }
            holder.tv_info.setText(placeSelectInnerList.get(position).getPrice() + "\u00a5");
            holder.tv_info.setOnClickListener(mMyOnClickListener);
        }
        if (placeSelectInnerList.get(position).getIf_choose() == 1) {
            // Even groups get the green border and odd groups the other one; for example which 0
            // and 2 are green, while 1 and 3 are not.
            if (which % 2 == 0) {
                holder.tv_info
                        .setBackgroundResource(R.drawable.teacherdetail_border_green_seletor);
            } else {
                holder.tv_info
                        .setBackgroundResource(R.drawable.teacherdetail_border_seletor);
            }
        } else {
            // Resource 0 clears the background, so a recycled cell drops an earlier selection
            // border.
            holder.tv_info.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Finds an order by item id; with no match it returns -1, and no order is removed.
     */
    private int obtainIndex(PlaceSelectInner placeSelectInner) {
        int index = -1;
        // The loop stops at the first match, so with duplicate ids only the earliest order is
        // found and removed.
        for (int i = 0; i < orderList.size(); i++) {
            if (placeSelectInner.getVenue_product_item_id() == orderList.get(i)
                    .getVenue_product_item_id()) {
                index = i;
                break;
            }
        }
        return index;
    }

    class MyOnClickListener implements View.OnClickListener {

        private int position;
        /**
         * 1 means added and 0 means removed, and it is sent as arg1.
         */
        private int selectionChange;
        private Order order;
        private int index;
        private float price;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Below five orders, a tap on a buyable slot toggles it; at five only deselecting
            // works, so with five chosen a tap on an unchosen slot just shows the toast.
            if (orderList.size() < 5) { //未满5个时可点击
                // Slots whose status is not 1 ignore taps entirely, even though their cell still
                // has the listener attached.
                if (placeSelectInnerList.get(position).getStatus() == 1) { //可购买
                    if (placeSelectInnerList.get(position).getIf_choose() == 0) { //未被选择
                        placeSelectInnerList.get(position).setIf_choose(1);
                        //arg1为1表示新增选择
                        selectionChange = 1;
                        order = new Order();
                        order.setVenue_product_item_id(placeSelectInnerList.get(position).getVenue_product_item_id());
                        order.setDate(placeSelectInnerList.get(position).getDate());
                        // Time is stored as start and end joined by a dash, so starttime 09:00 and
                        // endtime 10:00 give 09:00-10:00.
                        order.setTime(placeSelectInnerList.get(position).getStarttime() + "-"
                                + placeSelectInnerList.get(position).getEndtime());
                        order.setPlace(placeSelectInnerList.get(position).getFieldname());
                        // orderList is the list SportApplication returned when this adapter was
                        // built, and its size is what the five-order check above reads.
                        orderList.add(order); //直接add
                    } else { //已被选择
                        operateCut();
                    }

                    addOrCut();
                }
            } else {  //已经有5个啦，只能取消不可选
                if (placeSelectInnerList.get(position).getIf_choose() == 0) {
                    Toast.makeText(mContext, "每单最多选择五块场地", Toast.LENGTH_SHORT).show();
                } else {
                    operateCut();
                    addOrCut();
                }
            }
        }

        private void operateCut() {
            // The flag is cleared even if no matching order is found, so the cell loses its border
            // either way.
            placeSelectInnerList.get(position).setIf_choose(0);
            selectionChange = 0;
            index = obtainIndex(placeSelectInnerList.get(position));
            if (index >= 0) {
                orderList.remove(index);
            }
        }

        private void addOrCut() {
            // The slot's price is sent for both adding and removing; arg1 tells the receiver which
            // of the two happened.
            price = placeSelectInnerList.get(position).getPrice();
            //更新UI
            notifyDataSetChanged();
            //把选择变化和价格发给handler
            sendMessage();
        }

        public void sendMessage() {
            // The message is built inside a posted Runnable, so arg1 and obj are read from the
            // listener's fields when the Runnable runs on the handler's thread, not at tap time.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    msg = Message.obtain();
                    msg.arg1 = selectionChange;
                    // price is a float field, so obj receives a boxed Float.
                    msg.obj = price;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    class ViewHolder {
        TextView tv_info;
    }
}
