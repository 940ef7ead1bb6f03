/*
 * Binds a sport record row showing when it happened and the walked distance in kilometres.
 */
package com.zenredor.sport.adapter;

import android.content.Context;

import com.easemob.util.DateUtils;
import com.solvavio.cn.entity.SportDataEntity;
import com.zenredor.sport.R;

import java.util.Date;
import java.util.List;

public class SportRecordAdapter extends CommonAdapter<SportDataEntity> {

    public SportRecordAdapter(Context context, List<SportDataEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SportDataEntity item, int position) {
        // getTime is treated as epoch milliseconds and formatted by the messaging library's
        // DateUtils.
        holder.setText(R.id.sport_date, DateUtils.getTimestampString(new Date(item.getTime())));
        // 距离为米，以公里显示
        holder.setText(R.id.sport_distance, item.getWalkDistance() / 1000 + "公里");
    }
}
