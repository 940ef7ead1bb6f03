/*
 * Shows one followed item with a title, a network image and a time. The time is cut down to its
 * first space-separated part before it is shown. Click handling and the row tag are both set on
 * the root layout, so a single shared listener can identify the row.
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
 * 我关注的条目
 */
public class MyAttendItem extends Widget {

    @XML(id = R.id.news_main_ly)
    private RelativeLayout ly_main_news;
    @XML(id = R.id.news_im)
    private ImageView im_news;
    @XML(id = R.id.news_title_xt)
    private TextView xt_title;
    @XML(id = R.id.time_xt)
    private TextView xt_time;

    public MyAttendItem(Context context) {
        super(context, R.layout.item_my_attend);
    }

    public void setName(String name) {
        xt_title.setText(name);
    }

    public void setIm(String url) {
        UIImage.setNetImage(context, im_news, url, Const.PATH_IMG, R.drawable.zxun_mo, handler);
    }

    public void setTime(String time){
        String real = time;
        // Keeps only the text before the first space; for example "a b" is shown as "a", and a
        // value with no space is shown unchanged. A null time throws a NullPointerException.
        if(time.contains(" ")){
            String[] times = time.split(" ");
            real = times[0];
        }
        xt_time.setText(real);
    }

    /**
     * The listener and the tag from setMainTag both sit on the same layout, so the listener reads
     * the tag from the view it receives.
     */
    public void setClick(View.OnClickListener click){
        ly_main_news.setOnClickListener(click);
    }

    public void setMainTag(int tag){
        ly_main_news.setTag(tag);
    }
}
