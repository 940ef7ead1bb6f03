/*
 * FragmentActivity base with the same window setup and hook order as the plain activity base. Here
 * onBindView binds only fields declared on the concrete class, and a binding failure skips
 * onBindData and onBindListener. On back, a BindFragment first gets to hide a dialog, then this
 * activity's own WDialog fields. Only when neither hid one does it finish, or call operate instead
 * if setOper supplied one.
 */
package com.zaltalia.frame;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.easemob.chat.EMChatManager;
import com.zaltalia.frame.tag.Adaptation;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity的碎片父类
 */
public abstract class BindFragmentActivity extends FragmentActivity implements
		Bind {
	
	private FinishFragmentActivity oper;
	private Set<Field> dialogs;

	protected void onCreate(Bundle savedInstanceState, int layoutID) {
		super.onCreate(savedInstanceState);
		initSystem();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(layoutID);
		try {
			onBindView();
			onBindData();
			onBindListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	public void onBindView() throws Exception {
		Field[] fs = this.getClass().getDeclaredFields();
		for (Field f : fs) {
			XML xml = f.getAnnotation(XML.class);
			if (xml != null) {
				f.setAccessible(true);
				f.set(this, findViewById(xml.id()));
				int adaptation = xml.adapt();
				Adaptation.execute(adaptation, (View) f.get(this));
			}
			if (f.getType().getSuperclass() == WDialog.class) {
				f.setAccessible(true);
				if (dialogs == null)
					dialogs = new HashSet<Field>();
				dialogs.add(f);
			}
		}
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
			// && short-circuits, so when a fragment hides a dialog, this activity's dialogs are
			// left unchecked until the next press.
			if (closeWDialog() && closeWDialoglocal()) { 
				if (oper == null) {
					this.finish();
					this.overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
				} else {
					oper.operate();
				}
			} else
				return false;
		} else
			return super.onKeyDown(keyCode, event);

		// Back never reaches super, so the default back handling does not run in any case.
		return false;
	}
	
	/**
	 * 判断是否有隐藏窗口
	 * 
	 * @return
	 */
	private boolean closeWDialog() {
		try {
			FragmentManager manager = getSupportFragmentManager();
			List<Fragment> list = manager.getFragments();
			// Only the first BindFragment in the list is asked, and its answer is returned. A null
			// list throws and counts as nothing hidden.
			for (Fragment f : list) {
				if (f instanceof BindFragment) {
					return ((BindFragment) f).closeWDialog();// 有隐藏窗口
				}
			}
		} catch(Exception e) {
		}
		return true;
	}
	
	private boolean closeWDialoglocal() {
		try {
			if (dialogs != null && dialogs.size() > 0) {
				for (Field f : dialogs) {
					// Any exception, such as an unset field, counts as no dialog shown.
					WDialog d = (WDialog) f.get(this);
					if (d.isShown()) {
						d.hide();
						return false;// 有隐藏窗口
					}
				}
			}
		} catch(Exception e) {
		}
		return true;
	}
	
	public void setOper(FinishFragmentActivity oper) {
		this.oper = oper;
	}
	
	/**
	 * Lets a screen replace finishing on back with its own action.
	 */
	public static interface FinishFragmentActivity {
		
		void operate();
	}
}
