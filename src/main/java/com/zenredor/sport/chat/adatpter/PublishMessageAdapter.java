/*
 * Binds each SportInterest to a single TextView, showing its name and marking selected interests
 * with a light gray background instead of white.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.SportInterest;

import java.util.List;

/**
 * 发布消息的适配器
 */
public class PublishMessageAdapter extends CommonAdapter<SportInterest> {

    private Context mContext;
    private List<SportInterest> sportInterestList;

    public PublishMessageAdapter(Context context, List<SportInterest> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        sportInterestList = datas;
    }


    @Override
    public void convert(ViewHolder holder, SportInterest sportInterest, int position) {
        TextView tv_interest = (TextView) holder.getView(R.id.tv_interest_publishmessage);
        tv_interest.setText(sportInterest.getIname());
        // Only an is_select of exactly 1 counts as selected; any other value, such as 0, gets
        // white. Both branches set a color, so a recycled row never keeps the previous item's
        // highlight.
        if (sportInterest.getIs_select() == 1) {
            tv_interest.setBackgroundColor(Color.parseColor("#f1f1f1"));
        } else {
            tv_interest.setBackgroundColor(Color.WHITE);
        }
    }
}
