/*
 * Base activity that sets up a portrait, untitled window with the given layout, then runs
 * onBindView, onBindData and onBindListener in that order. onBindView uses reflection to fill
 * every @XML field with the view of its id, walking from the concrete class up to this one. It
 * also records fields whose type directly extends WDialog. The back key hides the first of those
 * dialogs that is shown instead of finishing.
 */
package com.zaltalia.frame;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.zaltalia.frame.tag.Adaptation;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public abstract class BindActivity extends Activity implements
		Bind {
	
	private Set<Field> dialogs;

	protected Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState, int layoutID) {
		super.onCreate(savedInstanceState);
		initSystem();
		// Must come before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(layoutID);
		onBindView();
		onBindData();
		onBindListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		
	}

	/**
	 * 自动绑定视图接口的实现
	 */
	@Override
	public void onBindView() {
		try {
			autoBindView(this.getClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//递归
	private final void autoBindView(Class<?> clazz) throws Exception {
		//递归到BindActivity为止
		if (clazz == BindActivity.class)
			return;
		
		Field[] fs = clazz.getDeclaredFields();
		for (Field f : fs) {
			XML xml = f.getAnnotation(XML.class);
			if (xml != null) {
				try {
					f.setAccessible(true);
					f.set(this, findViewById(xml.id()));
					int adaptation = xml.adapt();
					Adaptation.execute(adaptation, (View) f.get(this));
				} catch (Exception e) {
					// Any failure ends the whole walk, because onBindView catches this and no
					// later field or superclass gets bound.
					throw new Exception(findViewById(xml.id()).toString());
				}
			}
			// Matches only types whose direct superclass is WDialog, not WDialog itself or deeper
			// subclasses.
			if (f.getType().getSuperclass() == WDialog.class) {
				f.setAccessible(true);
				if (dialogs == null)
					dialogs = new HashSet<Field>();
				dialogs.add(f);
			}
		}
		
		//递归
		autoBindView(clazz.getSuperclass());
	}

	protected void initSystem() {
		SystemParams.init(this);
	}
	
	@SuppressWarnings("unchecked")
	protected <A> A getApplication(Class<A> clazz) {
	    return (A)getApplication();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// With no dialog shown, the activity finishes and the key still reaches super.
			// Otherwise one dialog is hidden and false is returned.
			if (closeWDialog()) {
				this.finish();
				this.overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
			} else
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 判断是否有隐藏对话框
	 * 
	 * @return
	 */
	private boolean closeWDialog() {
		try {
			if (dialogs != null && dialogs.size() > 0) {
				for (Field f : dialogs) {
					WDialog d = (WDialog) f.get(this);
					if (d.isShown()) {
						d.hide();
						// HashSet order decides which shown dialog is hidden first. Any exception,
						// such as an unset field, counts as no dialog shown.
						return false;// 有隐藏窗口
					}
				}
			}
		} catch(Exception e) {
		}
		return true;
	}
	
	/**
	 * 显示短时长的Toast
	 */
	public void showToastShort(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示短时长的Toast
	 */
	public void showToastShort(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}
	
}
