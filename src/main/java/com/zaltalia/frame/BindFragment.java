/*
 * Base fragment that binds @XML fields inside the layout inflated by setContentView, then runs
 * onBindData and onBindListener once the activity exists. setContentView must be called before
 * onActivityCreated, since binding searches the stored root view. Unlike the activity bases, only
 * fields declared on the concrete class are bound.
 */
package com.zaltalia.frame;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltalia.frame.tag.Adaptation;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.SlideWidget;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 碎片父类
 */
public abstract class BindFragment extends Fragment implements Bind {

	private View container;
	private Set<Field> dialogs;

	protected Handler handler = new Handler();
	protected WaitDialog d_wait;
	protected SlideWidget slide;

	/**
	 * 设置碎片layout
	 * 
	 * @param inflater
	 * @param layoutID
	 * @param container
	 * @return
	 */
	protected View setContentView(LayoutInflater inflater,int layoutID, ViewGroup container) {
		// attachToRoot is false, so the parent supplies layout parameters but the view is not
		// added to it here.
		this.container = inflater.inflate(layoutID, container, false);
		return this.container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			
			onBindView();
			onBindData();
			onBindListener();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindView() throws Exception {
		Field[] fs = this.getClass().getDeclaredFields();
		for (Field f : fs) {
			XML xml = f.getAnnotation(XML.class);
			if (xml != null) {
				f.setAccessible(true);
				f.set(this, container.findViewById(xml.id()));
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

	/**
	 * 判断是否有隐藏对话框
	 * 
	 * @return
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public boolean closeWDialog() throws Exception {
		// Unlike the activity variants, reflection errors propagate to the caller. A false result
		// means one shown dialog was hidden.
		if (dialogs != null && dialogs.size() > 0) {
			for (Field f : dialogs) {
				WDialog d = (WDialog) f.get(this);
				if (d.isShown()) {
					d.hide();
					return false;// 有隐藏窗口
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	protected <A> A getApplication(Class<A> clazz) {
		return (A) getActivity().getApplication();
	}

	public void refreshData() {
		// 供碎片重写用于回观切换显示
	}
	
	/**
	 * fragment需要用到的时候进行赋值
	 * @param slide
	 * @param d_wait
	 */
	public void setSlideWidget(SlideWidget slide,WaitDialog d_wait) {
		// slide and d_wait stay null until this is called.
		this.slide = slide;
		this.d_wait = d_wait;
	}

}
