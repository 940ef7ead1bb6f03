/*
 * Shows a popup anchored to the bottom of the screen with a date wheel for picking a birthday, and
 * passes the picked date string to a registered listener. A caller gets the shared instance and
 * calls an initPopupWindow overload with an Activity context and an anchor view. That builds the
 * popup and seeds the wheel either from a "year-month-day" string or from today's date, after
 * which the caller calls showPopupWindow. Showing dims the host window to half alpha, and every
 * dismissal path restores full alpha. The save button hands the wheel's text to
 * SaveBirthdayListener without closing the popup.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.pop.birthday.ScreenInfo;
import com.zenredor.sport.pop.birthday.WheelMain;
import com.zenredor.sport.util.Logger;

import java.util.Calendar;

public class BirthdayPopupWindow {

    private Context mContext;
    private View parentView;
    private PopupWindow pop_birth;
    private WheelMain wheelMain;
    private LinearLayout ll_popup_birthday;
    private TextView tv_cancel,tv_save_birthday;
    /**
     * Shared by getInstance, so its fields outlive a single use; initPopupWindow has to run again
     * for each new context before showing.
     */
    private static BirthdayPopupWindow mInstance;
    /**
     * Set only by the three-argument overload; the two-argument overload keeps whatever an earlier
     * call stored on the shared instance.
     */
    private String birthday;

    public BirthdayPopupWindow(){

    }
    //唯一实例
    public static BirthdayPopupWindow getInstance(){
        // Created on the first call; every later call returns the same object.
        if(mInstance == null){
            mInstance = new BirthdayPopupWindow();
        }
        return mInstance;
    }
    public void initPopupWindow(Context context,View view){
        this.mContext = context;
        this.parentView = view;
        initBirthPop();
    }
    public void initPopupWindow(Context context,View view,String birthday){
        this.mContext = context;
        this.parentView = view;
        this.birthday = birthday;
        initBirthPop();
    }

    /**
     * 显示生日弹出框
     */
    public void showPopupWindow(){
        // mContext stays null until initPopupWindow runs, so showing is skipped before then;
        // pop_birth and ll_popup_birthday are created in the same init.
        if(mContext != null){
            ll_popup_birthday.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
            pop_birth.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }
    /**
     * 生日选择PopupWindow
     */
    @SuppressLint("InflateParams")
    private void initBirthPop() {
        View timePickerView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_birthday_regist, null);
        // The context must be an Activity, both here and in backgroundAlpha, or the cast throws
        // ClassCastException.
        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        wheelMain = new WheelMain(timePickerView);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed on unchanged, while the stored string's month
        // is one-based and is decremented below: "1990-05-17" becomes initDateTimePicker(1990, 4,
        // 17).
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        //设置可选择的年份区间
        WheelMain.setEND_YEAR(year);
        //如果之前存在用户选择的生日
        if(!TextUtils.isEmpty(birthday)){
            // Needs at least three dash-separated numbers; fewer parts throw
            // ArrayIndexOutOfBoundsException on the log line, and non-numeric parts throw
            // NumberFormatException.
            String[] nyr = birthday.split("-");
            Logger.e("生日匹配", nyr[0]+"-------"+nyr[1]+"---------"+nyr[2]);
            wheelMain.initDateTimePicker(Integer.parseInt(nyr[0]), Integer.parseInt(nyr[1])-1, Integer.parseInt(nyr[2]));
        }else{
            Logger.e("默认当前日期", year + "-------" + month + "---------" + day+"------------"+birthday);
            wheelMain.initDateTimePicker(year, month, day);
        }
        pop_birth = new PopupWindow(mContext);
        ll_popup_birthday = (LinearLayout) timePickerView.findViewById(R.id.timePicker1);
        pop_birth.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop_birth.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable lets PopupWindow treat outside touches and the back key as
        // dismissal on older Android versions.
        pop_birth.setBackgroundDrawable(new BitmapDrawable());
        pop_birth.setFocusable(true);
        pop_birth.setOutsideTouchable(true);
        pop_birth.setContentView(timePickerView);
        tv_cancel = (TextView) timePickerView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_save_birthday = (TextView) timePickerView.findViewById(R.id.tv_save);
        tv_save_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so setSaveBirthdayListener must be called
                // before the save button is tapped.
                mSaveBirthdayListener.saveBirthdayListener(wheelMain.getTime());
            }
        });
        // Starts each freshly built popup from an undimmed window, in case an earlier one left it
        // dimmed.
        backgroundAlpha(1f);
        // Covers dismissals that bypass dismiss(), such as an outside touch or the back key, so
        // the window's alpha is restored in every case.
        pop_birth.setOnDismissListener(new poponDismissListener());
        LinearLayout parent = (LinearLayout) timePickerView.findViewById(R.id.timePicker1);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    class poponDismissListener implements PopupWindow.OnDismissListener {
        // 在dismiss中恢复透明度
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
    }

    /**
     * Requires initPopupWindow first, because pop_birth and ll_popup_birthday are created there.
     */
    public void dismiss() {
		pop_birth.dismiss();
        ll_popup_birthday.clearAnimation();
	}
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole host Activity window: showPopupWindow passes 0.5 to dim
        // it and the dismiss listener passes 1 to restore it.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity)mContext).getWindow().setAttributes(lp);
    }
    public interface SaveBirthdayListener {
        public void saveBirthdayListener(String date);
    }
    public SaveBirthdayListener mSaveBirthdayListener;
    public void setSaveBirthdayListener(SaveBirthdayListener mSaveBirthdayListener) {
        this.mSaveBirthdayListener = mSaveBirthdayListener;
    }


}
