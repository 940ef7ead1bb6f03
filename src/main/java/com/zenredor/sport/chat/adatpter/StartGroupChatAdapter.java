/*
 * Shows contacts with a nickname, an avatar and a checkbox that mirrors each entry's selected
 * flag. setSelect changes one entry's flag in the adapter data and calls notifyDataSetChanged, so
 * the list redraws and convert sets every visible checkbox from the stored flag.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.ExpandListChild;

import java.util.List;

/**
 *发起群聊的adapter
 */
public class StartGroupChatAdapter extends CommonAdapter<ExpandListChild> {

    public StartGroupChatAdapter(Context context, List<ExpandListChild> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ExpandListChild expandListChild, int position) {
        holder.setText(R.id.tv_name, expandListChild.getFddhNickName());
        holder.setImageUrl(R.id.iv_head, expandListChild.getPhotoUrl());
        CheckBox mBox = (CheckBox) holder.getView(R.id.iv_choose);
        // Reads the isSelected field directly, while setSelect writes it through setSelected. Both
        // branches set the checkbox, so recycled rows stay correct.
        if (expandListChild.isSelected) {
            mBox.setChecked(true);
        } else {
            mBox.setChecked(false);
        }
    }

    /**
     * position indexes mDatas, and an out-of-range value throws from List.get before any redraw
     * happens.
     */
    public void setSelect(int position, boolean isSelect) {
        mDatas.get(position).setSelected(isSelect);
        notifyDataSetChanged();
    }
}
