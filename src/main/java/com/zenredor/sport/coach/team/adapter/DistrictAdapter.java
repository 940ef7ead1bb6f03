/*
 * Supplies district entries to a SuperGridView as check boxes, inflating a new view for every
 * position and ticking each box whose entry has a selected flag of 1. The list is held by
 * reference, so callers that change selection flags on the list returned by either getter see the
 * change on the next redraw.
 */
package com.zenredor.sport.coach.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.view.SuperGridView;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends SuperGridView.Adapter {

    private Context mContext;
    private List<DistrictDataRegist> mList = new ArrayList<>();

    public DistrictAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list show in the grid.
     */
    public DistrictAdapter(Context context, List<DistrictDataRegist> districts) {
        this.mContext = context;
        this.mList = districts;
    }

    /**
     * Returns the same backing list as getDistricts.
     */
    public List<DistrictDataRegist> getSportList() {
        return mList;
    }

    public List<DistrictDataRegist> getDistricts() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sport_category_new, null);
        CheckBox name = (CheckBox) view.findViewById(R.id.item_name);
        DistrictDataRegist mItem = (DistrictDataRegist) getItem(position);
        name.setText(mItem.getTitle());
        // Any flag value other than 1, including 0, shows the box unchecked.
        if (mItem.getIsSelected() == 1) {
            name.setChecked(true);
        } else {
            name.setChecked(false);
        }

        return view;
    }
}
