/*
 * Supplies one row per PlaceSelectEntity, each holding a time label and a
 * MyHorizontalScrollViewChange fed by a HorizontalScrollViewChangeAdapter. Every newly inflated
 * row is linked to the header scroll view in rl_fieldName by an OnScrollChangedListenerImp3 that
 * wraps that row's scroll view. Setup comes from the full constructor, or from the no-argument
 * constructor followed by initView, before any getCount or getView call.
 * notifyDataSetChanged(list) swaps the backing list and triggers a rebind, and rows alternate two
 * background colours by position parity.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.toolsnew.InitGridViewHeightUtil;
import com.zenredor.sport.toolsnew.OnScrollChangedListenerImp3;
import com.zenredor.sport.view.MyHorizontalScrollViewChange;

import java.util.ArrayList;
import java.util.List;

/**
 * Variant whose row scroll view gets a content adapter for the current position on every bind.
 */
public class SelectListViewAdapter3 extends BaseAdapter{
	 /** 中间listview的holder集合*/
	 public List<ViewHolder> mHolderList= new ArrayList<ViewHolder>();
	 private int id_row_layout;//listview列表 布局ID   场地预订----填写订场单  listview需要使用
	 private Context mContext;
     private LayoutInflater mInflater;
	 //传递过来的数据
	 private ArrayList<PlaceSelectEntity> placeSelectEntityList;
	 private InitGridViewHeightUtil mInitGridViewHeightUtil=new InitGridViewHeightUtil();
	 private MyHorizontalScrollViewChange headSrcrollView;
	 private RelativeLayout rl_fieldName;
	/**
	 * Holds only the adapter made by the most recent bind. Each getView replaces it.
	 */
	private HorizontalScrollViewChangeAdapter mHorizontalScrollViewChangeAdapter;
	/**
	 * Overwritten on every inflation, so it points at the scroll view of the most recently
	 * inflated row.
	 */
	private MyHorizontalScrollViewChange myHScrollView;//中间layout的HScrollView
     private Handler mHandler;

	public SelectListViewAdapter3(Context context, int id_row_layout, 
    		ArrayList<PlaceSelectEntity> placeSelectEntityList, RelativeLayout rl_fieldName, Handler mHandler) {
           this.mContext = context;
           this.id_row_layout = id_row_layout;
    	   this.placeSelectEntityList = placeSelectEntityList;
    	   this.rl_fieldName=rl_fieldName;
    	   this.mHandler=mHandler;
           mInflater = LayoutInflater.from(context);
	 }
	public SelectListViewAdapter3() {
	}
   
   /**
    * Makes the same assignments as the full constructor. Until it runs, mContext, mInflater and
    * the list are null.
    */
   public void initView(Context context, int id_row_layout, 
	    		ArrayList<PlaceSelectEntity> placeSelectEntityList, RelativeLayout rl_fieldName, Handler mHandler){
           this.mContext = context;
       this.id_row_layout = id_row_layout;
	   this.placeSelectEntityList = placeSelectEntityList;
	   this.rl_fieldName=rl_fieldName;
	   this.mHandler=mHandler;
       mInflater = LayoutInflater.from(mContext);
}
           
	@Override
	public int getCount() {
		return placeSelectEntityList.size();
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
			ViewHolder holder =null;
			// The lock wraps the recycle check as well, so both the inflation branch and the reuse
			// branch run under mContext's monitor.
			synchronized (mContext) {			
			if (convertView==null) {
				convertView=mInflater.inflate(id_row_layout, null);
				holder=new ViewHolder();
				
				myHScrollView=(MyHorizontalScrollViewChange)convertView.findViewById(R.id.mychange_MyHorizontalScrollViewChange);
				holder.scrollView=myHScrollView;
				holder.tv_time=(TextView)convertView.findViewById(R.id.tv_timerange_placeselect);
				holder.gv_hscrollview=(GridView)convertView.findViewById(R.id.gv_hscrollview_placeselect);
				// The header is looked up again in rl_fieldName for each inflated row, and gets
				// one new listener tied to that row's scroll view.
				headSrcrollView=(MyHorizontalScrollViewChange)rl_fieldName.findViewById(R.id.mychange_MyHorizontalScrollViewChange);
				headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp3(myHScrollView));
				Log.i("TAG", "SelectListViewAdapter-------------------------------------if");
				convertView.setTag(holder);
				mHolderList.add(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					Log.i("TAG", "SelectListViewAdapter-------------------------------------else");
				}
			}


			// The content adapter is rebuilt for the current position and data list on every bind.
			mHorizontalScrollViewChangeAdapter=new HorizontalScrollViewChangeAdapter(mContext,position,mHandler, 2, placeSelectEntityList);
			// The adapter goes through holder.scrollView rather than myHScrollView, because the
			// field may point at a row inflated later, not at this one.
			holder.scrollView.initDatas(mHorizontalScrollViewChangeAdapter);

			 String timeRange=placeSelectEntityList.get(position).getDate();//15:00-16:00
		     // A null date throws NullPointerException here, and a date without a hyphen makes
		     // times[1] out of range. For example, "09:00-10:00" shows "09:00" above "10:00".
		     if(!timeRange.equals("时间")){
		    	String[] times=timeRange.split("-");
		    	holder.tv_time.setText(times[0]+"\n"+times[1]);
		     }
			if(position%2==0){
				convertView.setBackgroundColor(Color.parseColor("#F2FFF7"));//#F2FFF7
			}else{
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));//FFFFFF
			}
			
		return convertView;
	}
	 class ViewHolder{
		 GridView gv_hscrollview;
		 MyHorizontalScrollViewChange scrollView;
		 TextView tv_time;//时间段
	 }
   
	/** 刷新数据源 */
	public void notifyDataSetChanged(ArrayList<PlaceSelectEntity> placeSelectEntityList) {
		System.out.println("--notifyDataSetChanged---------------------------");
		this.placeSelectEntityList = placeSelectEntityList;
		// Stores the caller's list itself, then the inherited notifyDataSetChanged makes the list
		// re-read getCount and rebind its rows.
		this.notifyDataSetChanged();
	}
}
