/*
 * Sizes a GridView as a single row whose column count equals the number of inner items of the
 * selected PlaceSelectEntity, then attaches a GridViewHSAdapter for that entry. A per-item dp
 * width is chosen from the screen density, converted to pixels with DisplayMetrics, and applied as
 * fixed layout width and column width with stretching turned off.
 */
package com.zenredor.sport.toolsnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenredor.sport.adapternew.GridViewHSAdapter;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.util.ScreenUtils;

import java.util.ArrayList;

public class InitGridViewHeightUtil {
	
	/**
	 * 初始化gridview的宽度（大小精确化）
	 * */
	@SuppressLint("InlinedApi")
	public  void  initGridView(Context mContext,GridView grid, ArrayList<PlaceSelectEntity> placeSelectEntityList,
			 int position,int type,Handler mHandler){
		int length = 0;
        // position must be a valid index into placeSelectEntityList, and mContext must be an
        // Activity for the casts below.
        int itemcount = placeSelectEntityList.get(position).getPlaceInnerList().size(); //选择项的数量
		
        //根据屏幕密度选择每项的dp宽度
        if(ScreenUtils.getScreenDensity(mContext) > 3){
        	length = 82;
        }else if(ScreenUtils.getScreenDensity(mContext)>=2 && ScreenUtils.getScreenDensity(mContext)<=3){
        	length = 72;
        }else if(ScreenUtils.getScreenDensity(mContext)>=1 && ScreenUtils.getScreenDensity(mContext)<2){
        	length = 63;
        }

        DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);    
        //dp乘以屏幕密度换算成像素
        float density = dm.density;//获得屏幕密度

        // Each item reserves 4 dp beyond its column width; with density 3, length 72 and 4 items
        // this gives 76*4*3 = 912 px in total and 216 px per column.
        int gridviewWidth = (int) ((length+4) * itemcount * density);//GridView总宽度
        int itemWidth = (int) (length * density);//设置列项宽
        // The height matches the parent, so only the width is fixed.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);  
        grid.setLayoutParams(params);//设置GridView布局参数
        grid.setColumnWidth(itemWidth);//设置列表项宽   
        grid.setHorizontalSpacing(5);//设置列表项水平间距    
        grid.setStretchMode(GridView.NO_STRETCH);    
        grid.setNumColumns(itemcount);//设置列数量=列表集合数  
        
        GridViewHSAdapter mGridViewHSAdapter = new GridViewHSAdapter(placeSelectEntityList,
                position, ((Activity)mContext).getLayoutInflater(),type,mHandler,mContext);
        grid.setAdapter(mGridViewHSAdapter);
	}

}
