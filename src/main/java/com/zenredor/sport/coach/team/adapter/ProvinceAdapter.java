package com.zenredor.sport.coach.team.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.ProvinceDataRegist;

import java.util.List;

/**
 * List adapter for province rows, binding only the title to tv_title, the same pattern as the city
 * list.
 */
public class ProvinceAdapter extends CommonAdapter<ProvinceDataRegist> {

    public ProvinceAdapter(Context context, List<ProvinceDataRegist> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProvinceDataRegist item, final int position) {
        // The position parameter is unused; only the title is shown.
        holder.setText(R.id.tv_title, item.getTitle());
    }

}
