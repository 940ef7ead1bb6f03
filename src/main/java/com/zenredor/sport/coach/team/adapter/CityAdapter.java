/*
 * Binds each city entry to a list row through the shared CommonAdapter base, which holds the data
 * list and row layout; each row only gets the entry's title written into its text view.
 */
package com.zenredor.sport.coach.team.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.CityDataRegist;

import java.util.List;

public class CityAdapter  extends CommonAdapter<CityDataRegist> {

    public CityAdapter(Context context, List<CityDataRegist> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CityDataRegist item, final int position) {
        holder.setText(R.id.tv_title, item.getTitle());
    }
}
