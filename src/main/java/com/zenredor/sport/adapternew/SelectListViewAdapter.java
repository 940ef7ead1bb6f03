/*
 * Supplies one row per PlaceSelectEntity, each showing a time label and a HorizontalListView
 * filled by a GridViewHSAdapter for that row's position. Setup comes either from the full
 * constructor or from the no-argument constructor followed by initView, and it must happen before
 * the list calls getCount or getView. Each newly inflated row's holder is appended to mHolderList.
 * notifyDataSetChanged(list) swaps the backing list and triggers a rebind.
 */
package com.zenredor.sport.adapternew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.toolsnew.InitGridViewHeightUtil;
import com.zenredor.sport.view.HorizontalListView;
import com.zenredor.sport.view.MyHorizontalScrollViewChange;

import java.util.ArrayList;
import java.util.List;

public class SelectListViewAdapter extends BaseAdapter{
	 /** 中间listview的holder集合*/
	 public List<ViewHolder> mHolderList= new ArrayList<ViewHolder>();
	 private int id_row_layout;//listview列表 布局ID   场地预订----填写订场单  listview需要使用
	 private Context mContext;
     private LayoutInflater mInflater;
	 //传递过来的数据
	 private ArrayList<PlaceSelectEntity> placeSelectEntityList;
	 private InitGridViewHeightUtil mInitGridViewHeightUtil=new InitGridViewHeightUtil();
	 private HorizontalListView headSrcrollView;
	 private RelativeLayout rl_fieldName;
	private HorizontalScrollViewChangeAdapter mHorizontalScrollViewChangeAdapter;
	private MyHorizontalScrollViewChange myHScrollView;//中间layout的HScrollView
     private Handler mHandler;

	public SelectListViewAdapter(Context context, int id_row_layout, 
    		ArrayList<PlaceSelectEntity> placeSelectEntityList, RelativeLayout rl_fieldName, Handler mHandler) {
           this.mContext = context;
           this.id_row_layout = id_row_layout;
    	   this.placeSelectEntityList = placeSelectEntityList;
    	   this.rl_fieldName=rl_fieldName;
    	   this.mHandler=mHandler;
           mInflater = LayoutInflater.from(context);
	 }
	public SelectListViewAdapter() {
	}
   
   /**
    * Makes the same assignments as the full constructor. Until it runs, mContext, mInflater and
    * the list are null, so getCount and getView throw NullPointerException.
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
			// Inflation and the append to mHolderList run under mContext's monitor, so getView
			// calls that share one Context cannot interleave those steps.
			synchronized (mContext) {			
			if (convertView==null) {
				convertView=mInflater.inflate(id_row_layout, null);
				holder=new ViewHolder();
				holder.tv_time=(TextView)convertView.findViewById(R.id.tv_timerange_placeselect);
				holder.item_listview=(HorizontalListView)convertView.findViewById(R.id.item_listview);
				headSrcrollView=(HorizontalListView)rl_fieldName.findViewById(R.id.item_listview);
				convertView.setTag(holder);
				// mHolderList gains one entry per inflated view, not per position. Recycled views
				// reuse their tagged holder and add nothing.
				mHolderList.add(holder);
	      }else{
				 holder=(ViewHolder)convertView.getTag();
			 }
		}
			// A new GridViewHSAdapter is built on every bind, recycled rows included, so the inner
			// list always shows this position. The cast requires mContext to be an Activity.
			GridViewHSAdapter mGridViewHSAdapter=new GridViewHSAdapter(placeSelectEntityList,position, ((Activity) mContext).getLayoutInflater(), 2, mHandler, mContext);
			holder.item_listview.setAdapter(mGridViewHSAdapter);
			 String timeRange=placeSelectEntityList.get(position).getDate();//15:00-16:00
		     // Only a date that differs from this literal is split. Otherwise tv_time keeps its
		     // old text, which on a recycled view belongs to the previous row.
		     if(!timeRange.equals("时间")){
		    	String[] times=timeRange.split("-");

		    	// "15:00-16:00" splits into "15:00" and "16:00", shown on two lines. A date
		    	// without a hyphen leaves one element, and times[1] then throws
		    	// ArrayIndexOutOfBoundsException.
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
		 HorizontalListView item_listview;
		 TextView tv_time;//时间段
	 }
   
	/** 刷新数据源 */
	public void notifyDataSetChanged(ArrayList<PlaceSelectEntity> placeSelectEntityList) {
		System.out.println("--notifyDataSetChanged---------------------------");
		this.placeSelectEntityList = placeSelectEntityList;
		// Calls the inherited no-argument notifyDataSetChanged, so the list re-reads getCount and
		// rebinds its visible rows.
		this.notifyDataSetChanged();
	}
}
