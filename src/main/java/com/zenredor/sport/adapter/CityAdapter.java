/*
 * Shows CityBean rows with a title and a checkbox and returns the titles of the selected rows.
 * convert copies each bean's selected flag onto the checkbox, and getSelectCity scans mDatas in
 * order and collects the titles whose flag is set.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：CityAdapter.java
 */
public class CityAdapter extends CommonAdapter<CityBean> {

    /**
     * getSelectCity fills this list from the selected items in mDatas and reads it.
     */
    private List<String> mSelectedList = new ArrayList<>();

    private SparseArray<String> mSelectedCity = new SparseArray<>();


    public CityAdapter(Context context, List<CityBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CityBean item, int position) {

        holder.setText(R.id.tv_title, item.getTitle());
        CheckBox box = holder.getView(R.id.cb_select);
        // Both branches set the checkbox, because a recycled row would otherwise keep the previous
        // row's check state.
        if (item.isSelected()) {
            box.setChecked(true);
            mDatas.get(position).setSelected(true);
        } else {
            box.setChecked(false);
            mDatas.get(position).setSelected(false);
        }
    }

    public String[] getSelectCity() {
        // Cleared first so repeated calls return only the current selection; with no selected
        // beans the result is an empty array.
        mSelectedList.clear();
        for (CityBean bean : mDatas) {
            if (bean.isSelected()) {
                mSelectedList.add(bean.getTitle());
            }
        }
        return mSelectedList.toArray(new String[mSelectedList.size()]);
    }

}
