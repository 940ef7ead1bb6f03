/*
 * Fills a vertical list with size rows, each holding a time label and a GridView inside a
 * MyHScrollView, with the grid content built by InitGridViewHeightUtil from the row's position. On
 * each inflation, the header scroll view in rl_fieldName receives an OnScrollChangedListenerImp2
 * that wraps the new row's scroll view, linking the header to that row. The row count comes from
 * size, not from the list, so callers keep the two in step through the constructor and
 * notifyDataSetChanged(list, size).
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.toolsnew.InitGridViewHeightUtil;
import com.zenredor.sport.toolsnew.OnScrollChangedListenerImp2;
import com.zenredor.sport.view.MyHScrollView;

import java.util.ArrayList;
import java.util.List;

public class SelectListViewAdapter2 extends BaseAdapter{
	 /** 中间listview的holder集合*/
	 public List<ViewHolder> mHolderList= new ArrayList<ViewHolder>();
	 private int id_row_layout;//listview列表 布局ID   场地预订----填写订场单  listview需要使用
	 private Context mContext;
     private LayoutInflater mInflater;
	 //传递过来的数据
	 private ArrayList<PlaceSelectEntity> placeSelectEntityList;
	 private InitGridViewHeightUtil mInitGridViewHeightUtil=new InitGridViewHeightUtil();
	 private MyHScrollView headSrcrollView;
	 private RelativeLayout rl_fieldName;
	 /** 中间横向滑动的MyHScrollView */
	private MyHScrollView myHScrollView;
     private Handler mHandler;
     /**
      * getCount returns this value, so it must not exceed placeSelectEntityList.size(), or
      * getView's get(position) throws.
      */
     private int size;//表格总行数
	public SelectListViewAdapter2(Context context, int id_row_layout, 
    		ArrayList<PlaceSelectEntity> placeSelectEntityList, RelativeLayout rl_fieldName, Handler mHandler,int size) {
           this.mContext = context;
           this.id_row_layout = id_row_layout;
    	   this.placeSelectEntityList = placeSelectEntityList;
    	   this.rl_fieldName=rl_fieldName;
    	   this.mHandler=mHandler;
    	   this.size=size;
           mInflater = LayoutInflater.from(context);
	 }

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
			ViewHolder holder =null;
			if (convertView==null) {
			// The lock is taken only on the inflation path. Binding a recycled view runs without
			// it.
			synchronized (mContext) {			
				convertView=mInflater.inflate(id_row_layout, null);
				holder=new ViewHolder();
				// myHScrollView is a field overwritten on each inflation. The listener created
				// just below captures its current value, this row's scroll view.
				myHScrollView=(MyHScrollView)convertView.findViewById(R.id.horizontalScrollView1);
				holder.scrollView=myHScrollView;
				holder.tv_time=(TextView)convertView.findViewById(R.id.tv_timerange_placeselect);
				holder.gv_hscrollview=(GridView)convertView.findViewById(R.id.gv_hscrollview_placeselect);
				headSrcrollView=(MyHScrollView)rl_fieldName.findViewById(R.id.horizontalScrollView1);
				// Each inflated row hands the header one new listener. Recycled rows hand it none.
				headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp2(myHScrollView));
				convertView.setTag(holder);
				mHolderList.add(holder);
			  }
			}else{
				 holder=(ViewHolder)convertView.getTag();
			 }
			
			mInitGridViewHeightUtil.initGridView(mContext, holder.gv_hscrollview, placeSelectEntityList, position, 2, mHandler);
			 String timeRange=placeSelectEntityList.get(position).getDate();//15:00-16:00
		     // A null date is tolerated here and leaves the label untouched. A non-null date still
		     // needs a hyphen for times[1].
		     if(timeRange!=null){
		     if(!timeRange.equals("时间")){
		    	String[] times=timeRange.split("-");
		    	holder.tv_time.setText(times[0]+"\n"+times[1]);
		     }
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
		 HorizontalScrollView scrollView;
		 TextView tv_time;//时间段
	 }
   
	/** 刷新数据源 */
	public void notifyDataSetChanged(ArrayList<PlaceSelectEntity> placeSelectEntityList, int size) {
		this.placeSelectEntityList = placeSelectEntityList;
		// Count and list are updated together, since getCount reads size.
		this.size=size;
		this.notifyDataSetChanged();
	}
}
