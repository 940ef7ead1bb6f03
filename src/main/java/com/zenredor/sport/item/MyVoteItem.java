/*
 * Shows one activity row with an image, a name, a count and a time, all set as text or loaded from
 * a URL without any changes. The root layout carries both a caller-chosen integer tag and the
 * click listener, so one listener can serve every row. The image falls back to zxun_mo while
 * loading or if the load fails.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

/**
 * 我的活动
 * 列表条目
 */
public class MyVoteItem extends Widget {

    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    @XML(id = R.id.im)
    private ImageView im;
    @XML(id = R.id.name_xt)
    private TextView xt_name;
    @XML(id = R.id.count_xt)
    private TextView xt_count;
    @XML(id = R.id.time_xt)
    private TextView xt_time;

    public MyVoteItem(Context context) {
        super(context, R.layout.item_my_vote);
    }

    /**
     * Loads the image through the shared UIImage loader, cached under Const.PATH_IMG.
     */
    public void setIm(String url){
        UIImage.setNetImage(context, im, url, Const.PATH_IMG, R.drawable.zxun_mo, handler);
    }

    public void setName(String name){
        xt_name.setText(name);
    }

    /**
     * The count is given as text, so any formatting has to be done by the caller.
     */
    public void setCount(String count){
        xt_count.setText(count);
    }

    public void setTime(String time){
        xt_time.setText(time);
    }

    /**
     * The tag is read back by the listener passed to setClick, which is attached to the same
     * layout.
     */
    public void setMaintag(int tag){
        ly_main.setTag(tag);
    }

    public void setClick(View.OnClickListener click){
        ly_main.setOnClickListener(click);
    }
}
