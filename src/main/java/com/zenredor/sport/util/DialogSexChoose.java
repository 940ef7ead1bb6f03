/*
 * Builds a bottom sheet for filtering by sex and age: a radio group chooses the sex and a custom
 * Seekbar supplies the age. Unlike the singleton dialogs, each construction makes a new instance
 * and creates the dialog eagerly, and showDialog only shows it. onCheckedChanged keeps currentSex
 * in step with the radio group, and confirm reads the Seekbar and passes both values to the filter
 * listener.
 */
package com.zenredor.sport.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.Seekbar;

import java.lang.ref.WeakReference;

/**
 * 按性别和年龄筛选的弹窗
 */
public class DialogSexChoose implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private static DialogSexChoose mInstance;
    private OnSexClickListener mSexClickListener;
    private Seekbar mSeekBar;
    /**
     * Sex code is 0 for female, 1 for male and 2 for all; it starts at 2, so confirming without
     * touching the radios filters for all.
     */
    private int currentSex = 2;

    private Dialog mDialog;
    /**
     * Held weakly so this object does not keep the Context alive.
     */
    private WeakReference<Context> mContext;
    private RadioGroup mRadioSex;
    private OnFilterClickListener mFilterClickListener;
    public DialogSexChoose(Context context) {
        mContext = new WeakReference<>(context);
        View view = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_sex_new, null);
        mDialog = DialogUtil.getInstance().displayDialog(mContext.get(),view, Gravity.BOTTOM,1,1);
        // Views, listeners and sizing are set up only when displayDialog returns a dialog;
        // otherwise mSeekBar and mRadioSex stay null.
        if(mDialog != null){
            mDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
            WindowManager wm = (WindowManager) mContext.get().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            mParams.width = display.getWidth();
            mDialog.getWindow().setAttributes(mParams);
            mRadioSex = (RadioGroup) view.findViewById(R.id.radio_sex);
            mRadioSex.setOnCheckedChangeListener(this);
            mSeekBar = (Seekbar) view.findViewById(R.id.seekBar);
            view.findViewById(R.id.tv_cancel).setOnClickListener(this);
            view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        }
    }
    public void showDialog() {
        mSeekBar.getCurrentIntegerValue();
        // Depends on the constructor having obtained a dialog, since mDialog is used here without
        // a null check.
        mDialog.show();
    }
    public void dismiss() {
        if(mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * Exposes the Seekbar built in the constructor; it is null if no dialog was created.
     */
    public Seekbar getSeekBar(){
        return mSeekBar;
    }

    public interface OnSexClickListener {
        void onSexClickListener(int sex);
    }
    public interface OnFilterClickListener{
        void onFilterClickListener(int sex,int age);
    }
    public void setOnFilterClickListener(OnFilterClickListener mFilterClickListener) {
        this.mFilterClickListener = mFilterClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;
            case R.id.tv_confirm:
                //Perform age + sex
                int age = mSeekBar.getCurrentIntegerValue();
                if(mFilterClickListener != null){
                    mFilterClickListener.onFilterClickListener(currentSex,age);
                }
                break;
            // These cases use the same 2/1/0 codes as the radio group but close through DialogUtil
            // rather than mDialog, and report only the sex.
            case R.id.tv_all:
                DialogUtil.getInstance().dismissDialog();
                if(mSexClickListener != null){
                    mSexClickListener.onSexClickListener(2);
                }
                break;
            case R.id.tv_male:
                DialogUtil.getInstance().dismissDialog();
                if(mSexClickListener != null){
                    mSexClickListener.onSexClickListener(1);
                }
                break;
            case R.id.tv_female:
                DialogUtil.getInstance().dismissDialog();
                if(mSexClickListener != null){
                    mSexClickListener.onSexClickListener(0);
                }
                break;
            default:
                break;
        }
    }

    public void setOnSexClickListener(OnSexClickListener mSexClickListener) {
        this.mSexClickListener = mSexClickListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.radio_female:
                currentSex = 0;
                break;
            case R.id.radio_male:
                currentSex = 1;
                break;
            case R.id.radio_all:
                currentSex = 2;
                break;
        }
    }
}
