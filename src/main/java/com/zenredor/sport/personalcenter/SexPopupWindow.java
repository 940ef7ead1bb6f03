/*
 * Builds and shows a bottom-anchored popup with a two-item wheel for choosing sex, writes the
 * chosen label into a caller's TextView and reports a numeric code to a registered listener. A
 * lazily created shared instance holds the context, target view, popup and current choice.
 * initPopupWindow must run before showPopupWindow, because it inflates the layout and creates the
 * PopupWindow. The wheel's change listener keeps sexString and sexInt in step with the current
 * item, the save button commits them, and the dismiss listener restores the dimmed activity window
 * to full opacity.
 */
package com.zenredor.sport.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.pop.sex.OnWheelChangedListener;
import com.zenredor.sport.pop.sex.SexWheelAdapter;
import com.zenredor.sport.pop.sex.WheelView;

public class SexPopupWindow {
	private static SexPopupWindow mInstance;
	private TextView tv_save_sex, tv_sex;
	private WheelView sexWheel;

	/**
	 * Current choice, kept in step by the wheel listener: item 0 gives code 1 and any other item
	 * gives code 0.
	 */
	private String sexString = "男";
	private int sexInt = 1;

	private Context mContext;
	private PopupWindow pop_sex;
	private View view;
	private View parentView;
	private WheelView wheelView;

	/**
	 * Lazy singleton with no synchronization; each initPopupWindow call replaces the context,
	 * target view and popup left by the previous call.
	 */
	public static SexPopupWindow getInstance() {
		if (mInstance == null) {
			mInstance = new SexPopupWindow();
		}
		return mInstance;
	}

	/**
	 * context is cast to Activity in backgroundAlpha, so it must be an Activity.
	 */
	public void initPopupWindow(Context context, TextView tv_sex,
			View parentView) {
		mContext = context;
		this.tv_sex = tv_sex;
		this.parentView = parentView;
		initSexPop();
	}

	public void showPopupWindow() {
		// wheelView is the same wheel view as sexWheel, so the slide-in animation runs on the
		// wheel, not on the whole panel.
		wheelView.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.activity_translate_in));
		pop_sex.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// Dims the whole activity window to half opacity; poponDismissListener sets it back to 1
		// when the popup closes.
		backgroundAlpha(0.5f);
	}

	// 初始化性别弹出框
	private void initSexPop() {
		view = intSexWheel();
		pop_sex = new PopupWindow(mContext);
		wheelView = (WheelView) view.findViewById(R.id.wheelcity_country); // popupwindow相当于activity,必须用view.findViewById。
		pop_sex.setWidth(LayoutParams.MATCH_PARENT);
		pop_sex.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background lets the outside-touch and back-key settings actually dismiss the
		// popup.
		pop_sex.setBackgroundDrawable(new BitmapDrawable());
		pop_sex.setFocusable(true);
		pop_sex.setOutsideTouchable(true);
		pop_sex.setContentView(view);

		tv_save_sex = (TextView) view.findViewById(R.id.tv_save);
		tv_save_sex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commits the choice: the label goes into the target view and the code goes to the
				// listener as a string, for example "1" when item 0 is current.
				tv_sex.setText(sexString);
				pop_sex.dismiss();
				wheelView.clearAnimation();
				// 回调监听
				mSaveSexListener.saveSexListener(sexInt + "");
			}
		});

		// Starts the rebuilt popup with the host window fully opaque.
		backgroundAlpha(1f);
		// pop关闭监听事件
		pop_sex.setOnDismissListener(new poponDismissListener());
		// 点击parent 关闭整个popupwindow
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		// Clicks on the root layout dismiss without saving, so the target view keeps its old text
		// and the listener is not called.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_sex.dismiss();
				wheelView.clearAnimation();
			}
		});

	}

	private View intSexWheel() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_sex_regist, null);
		sexWheel = (WheelView) view.findViewById(R.id.wheelcity_country);
		sexWheel.setViewAdapter(new SexWheelAdapter(mContext));
		sexWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the wheel's current item instead of newValue; with two items, anything
				// other than 0 counts as the second option.
				if (sexWheel.getCurrentItem() == 0) {
					sexString = "男";
					sexInt = 1;
				} else {
					sexString = "女";
					sexInt = 0;
				}
			}
		});
		// Fires the listener only if the wheel was not already on item 0, so the fields are first
		// reset to item 0's values.
		sexString = "男";
		sexInt = 1;
		sexWheel.setCurrentItem(0);
		return view;
	}

	// pop关闭监听事件
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Changes the alpha of the host activity's own window, which is what produces the dim behind
	 * the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	// 定义回调接口，必须在setSaveSexListener赋值，用以保存选择的性别
	public interface SaveSexListener {
		public void saveSexListener(String sex);
	}

	public SaveSexListener mSaveSexListener;

	public void setSaveSexListener(SaveSexListener saveSexListener) {
		mSaveSexListener = saveSexListener;
	}
}
