/*
 * Shows each sport name as white text on a coloured background, cycling through five backgrounds
 * in the order in which convert is called.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenredor.sport.R;

import java.util.List;

public class GridViewSportAdapter extends CommonAdapter<String> {


    public GridViewSportAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }
    /**
     * Five backgrounds; bgIndex wraps back to 0 after reaching 5.
     */
    int[] bg_images = new int[]{R.drawable.bg_blue,R.drawable.bg_yellow,R.drawable.bg_orange,R.drawable.bg_green,R.drawable.bg_purple};
    private int bgIndex = 0;
    @Override
    public void convert(ViewHolder holder, String item, int position) {
        TextView tv_sport = holder.getView(R.id.tv_sport);
        tv_sport.setText(item);
        tv_sport.setTextColor(0xffffffff);
        // The colour follows how many cells have been bound, not the position, so a redrawn row
        // can get a different colour than before.
        if(bgIndex == 5){
            bgIndex = 0;
        }
        tv_sport.setBackgroundResource(bg_images[bgIndex]);
        bgIndex++;
    }

    /**
     * Hands the new list to the base adapter's refreshDatas.
     */
    public void notifyDataSetChanged(List<String> datas){
        refreshDatas(datas);
    }
}
