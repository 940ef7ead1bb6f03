/*
 * Tracks whether each newbie guide has been shown, and drives a GuideView overlay that highlights
 * views. The flags live in a private SharedPreferences file named by TAG, keyed as TAG plus a type
 * number or string, with true (the default when absent) meaning never shown. Callers chain
 * addView, then call showCenter, showTop or showBottom to place and display the overlay. Those
 * calls do not write the flag; show(int) and markShown are what record it.
 */
package com.zenredor.sport.view.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenredor.sport.util.ScreenUtils;

/**
 * 
 * 介绍：新手引导
 */
@SuppressLint("NewApi")
public class GuideManager {
	
	
	
    public final static String TAG="GuideManager";
    
	public final static int DELAYMILLIS = 1000;
	
	/**
	 * Opened once in the constructor and shared by show and getSp.
	 */
	private SharedPreferences sp;
	
	private  Activity mActivity;
	private GuideView mGuidView;

	public int getType() {
		return mType;
	}

	/**
	 * Appended to TAG to form this guide's key, e.g. TYPE_FIND (3) gives "GuideManager3".
	 */
	private int mType;

	public SharedPreferences getSp() {
		return sp;
	}


    public GuideManager(Activity activity, int type) {
        mGuidView = new GuideView(activity);
	    sp = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	    mActivity = activity;
	    mType = type;
	}
	
	/**
	 * Passes the shape through to GuideView unchanged and returns this, so highlights can be
	 * chained before a show call.
	 */
	public GuideManager addView(View view, int shape) {
		mGuidView.addHighLightView(view, shape);
		return this;
	}

	public void show() {
		show(0);
	}
	/**
	 * Only writes false under TAG+mType; apply updates memory at once and saves to disk in the
	 * background.
	 */
	public void show(int delayTime) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TAG+mType, false);
		editor.apply();
	}
	
	/**
	 * The message x is half the screen width plus 120, e.g. 1080 px wide gives 660. Because the
	 * listener is set after show(), it is not yet registered while show() runs.
	 */
	public void showCenter(int tipDrawable,GuideView.OnGuideChangedListener onGuideChangedListener){
		mGuidView.setEveryWhereTouchable(false)
		.addIndicateImg(tipDrawable, ScreenUtils.dp2px(mActivity, 0),
				ScreenUtils.dp2px(mActivity, 0))
		.addMsgAndKnowImageVIew(ScreenUtils.getScreenWidth(mActivity)/2+120,0)
		.show();
		
		mGuidView.setOnGuideChangedListener(onGuideChangedListener);
	}
	
	public void showTop(int tipDrawable,GuideView.OnGuideChangedListener onGuideChangedListener){
		mGuidView.setEveryWhereTouchable(false)
		.addIndicateImg(tipDrawable, ScreenUtils.dp2px(mActivity, -50),
				ScreenUtils.dp2px(mActivity, 50))
		.addMsgAndKnowImageVIew(ScreenUtils.dp2px(mActivity, 200))
		.show();
		
		mGuidView.setOnGuideChangedListener(onGuideChangedListener);
	}
	
	/**
	 * Offsets here are negative dp values, placing the message and indicator up and left of their
	 * anchors.
	 */
	public void showBottom(int tipDrawable,GuideView.OnGuideChangedListener onGuideChangedListener){
		mGuidView.setEveryWhereTouchable(false)
		.addMsgAndKnowImageVIew(ScreenUtils.dp2px(mActivity, -90),
				ScreenUtils.dp2px(mActivity, -150))
		.addIndicateImg(tipDrawable, ScreenUtils.dp2px(mActivity, -50),
				ScreenUtils.dp2px(mActivity, -50))
		.show();
		
		mGuidView.setOnGuideChangedListener(onGuideChangedListener);
	}

	//带有引导界面滑动的监听器
	public void showWithListener(int delayTime,
								 GuideView.OnGuideChangedListener onGuideChangedListener) {
		// The listener is set before show(delayTime), which records the guide as shown.
		mGuidView.setOnGuideChangedListener(onGuideChangedListener);
		show(delayTime);
	}

	/**
	 * @param drawable 页数图片
     */
	public void showWithListener(int delayTime,int drawable,GuideView.OnGuideChangedListener onGuideChangedListener) {
		// Only registers the listener; nothing is displayed or recorded.
		mGuidView.setOnGuideChangedListener(onGuideChangedListener);
	}

	/**
	 * A null activity reads as never shown.
	 */
	public static boolean isNeverShowed(Activity activity,int type) {
		 if (null != activity) {
			 SharedPreferences read = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
			return read.getBoolean(TAG+type, true);
		 }
		 return true;
	}

	/**
	 * Shares keys with the int version: key "3" reads the same entry as type 3.
	 */
	public static boolean isNeverShowed(Context activity,String key) {
		if (null != activity) {
			SharedPreferences read = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
			return read.getBoolean(TAG+key, true);
		}
		return true;
	}

	/**
	 * Writes the shown flag for key, the same way show() does for mType.
	 */
	public static void markShown(Context activity,String key){
		// Unlike isNeverShowed, there is no null check here, so the context must be non-null.
		SharedPreferences sp = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TAG+key, false);
		editor.apply();
	}
	
	
	
	
	
	
	
	/**
	 * These values become the key suffix through mType.
	 */
	public static final int TYPE_LIST = 0;  //首页
    public static final int TYPE_COLLECT = 1;  //已收藏
    public static final int TYPE_FILTER = 2;  //500m
	public static final int TYPE_FIND = 3;  //发现
	public static final int TYPE_STATIUM = 4;  //场地详情
	public static final int TYPE_MESSAGE = 5;  //我的消息
	public static final int TYPE_CIRCLE = 6;  //圈子
	
}
