/*
 * Shows one news list row with a title, body text, source text and an image loaded from the
 * network, with a placeholder while it loads or if the load fails. The root layout is public, so
 * callers can attach listeners to it directly. Its tag, set through setMainTag, identifies the row
 * to those listeners.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

/**
 * 资讯列表的条目
 */
public class ListNewsItem extends Widget {

    /**
     * Public so that callers can set the click listener on the row themselves; this class only
     * sets its tag.
     */
    @XML(id = R.id.news_main_ly)
    public RelativeLayout ly_main;
    @XML(id = R.id.news_im)
    private ImageView im_news;
    @XML(id = R.id.from_xt)
    private TextView xt_from;
    @XML(id = R.id.news_content_xt)
    private TextView xt_news_content;
    @XML(id = R.id.news_title_xt)
    private TextView xt_news_title;

    public ListNewsItem(Context context) {
        super(context, R.layout.item_news_list);
    }

    /**
     * @param title 题目
     */
    public void setTitle(String title) {
        xt_news_title.setText(title);
    }

    /**
     * @param content 内容
     */
    public void setContent(String content) {
        xt_news_content.setText(content);
    }

    /**
     * @param from 出处
     */
    public void setFrom(String from) {
        xt_from.setText(from);
    }

    /**
     * @param url 图片url
     */
    public void setIm(String url) {
        // The image is cached under Const.PATH_IMG, and zxun_mo is shown as the fallback picture.
        UIImage.setNetImage(context, im_news, url, Const.PATH_IMG, R.drawable.zxun_mo, handler);

    }

    /**
     * Tags the row with a caller-chosen integer, typically its list position, so a shared listener
     * can identify it.
     */
    public void setMainTag(int tag){
        ly_main.setTag(tag);
    }
}
