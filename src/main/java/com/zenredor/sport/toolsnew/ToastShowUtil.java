/*
 * Shows short, centred custom toasts. Each public method inflates its own layout, fills one or two
 * TextViews with the given text and passes the view to initToast, which builds and shows the
 * Toast. The inflated TextViews are kept in static fields that every call overwrites, and
 * tv_content_reapal is shared by the one-line and two-line variants.
 */
package com.zenredor.sport.toolsnew;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;

/**
 * 自定义Toast的数据
 * */
public class ToastShowUtil {	
	
	/**
	 * These are static, so they keep the views of the most recent toast until the next call
	 * replaces them.
	 */
	private static TextView tv_info_collect,tv_title_reapal,tv_content_reapal;
	
	/**
	 * 显示收藏的Toast
	 * */
	public static void showCollectToast(Activity mContext,String content){
        //inflater 加载布局  
		LayoutInflater inflater = mContext.getLayoutInflater();  
		// The root is looked up by R.id.toast_layout in the activity's current view hierarchy;
		// findViewById returns null when that id is absent there.
		View view = inflater.inflate(R.layout.view_toast_collect,  
		                               (ViewGroup) mContext.findViewById(R.id.toast_layout));  
        tv_info_collect = (TextView) view.findViewById(R.id.tv_content);
        tv_info_collect.setText(content);
        
        initToast(mContext,view);
	}
	
	/**
	 * 只显示一行文本内容,并在中间位置
	 * */
	public static void showOneLineReapalToast(Activity mContext,String content){
        //inflater 加载布局  
		LayoutInflater inflater = mContext.getLayoutInflater();  
		View view = inflater.inflate(R.layout.view_toast_oneline_reapal,  
		                               (ViewGroup) mContext.findViewById(R.id.toast_layout));  
        tv_content_reapal = (TextView) view.findViewById(R.id.tv_content_reapal);
        tv_content_reapal.setText(content);
        
        initToast(mContext,view);
	}
	
	/**
	 * 显示2行文本内容  
	 * */
	public static void showTwoLineReapalToast(Activity mContext,String title,
			String content){
        //inflater 加载布局  
		LayoutInflater inflater = mContext.getLayoutInflater();  
		View view = inflater.inflate(R.layout.view_toast_twoline_reapal,  
		                               (ViewGroup) mContext.findViewById(R.id.toast_layout));  
        tv_title_reapal = (TextView) view.findViewById(R.id.tv_title_reapal);
        tv_title_reapal.setText(title);
        tv_content_reapal = (TextView) view.findViewById(R.id.tv_content_reapal);
        tv_content_reapal.setText(content);

		initToast(mContext,view);
	}
	
	/**
	 * The toast is built on the application context rather than the Activity, and is shown at the
	 * screen centre with no offset for Toast.LENGTH_SHORT.
	 */
	private static void initToast(Activity mContext,View view){
        //定义Toast显示的内容  
        Toast toast = new Toast(mContext.getApplicationContext());  
        //设置toast显示的位置  
        toast.setGravity(Gravity.CENTER, 0, 0);  
        //设置显示时间  
        toast.setDuration(Toast.LENGTH_SHORT);  
        toast.setView(view);  
        toast.show(); 
	}
}
