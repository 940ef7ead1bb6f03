/*
 * Draws a row of page-indicator dots, one ImageView per item, in windows of 100 items around the
 * current index. Callers set size, spacing, count and the two dot drawables first, then call
 * generatePageControl. That method rebuilds all children each time and adds blank ImageViews
 * before and after the dots when items exist outside the window.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageCtrlWidget extends LinearLayout {
    private int width = 0; //控件的宽
    private int space = 0;//间隔
    private int round, rount_t; //着色和非着色的资源
    private int count;
    private Context context;

    public PageCtrlWidget(Context context) {
        super(context);
        init(context);
    }

    public PageCtrlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //申明控件的宽和间距
    public void setWidth(int w, int space) {
        width = w;
        this.space = space;
    }

    //申明控件的个数
    public void setCount(int count) {
        this.count = count;
    }

    //设置着色和非着色的资源
    public void setRes(int rount, int round_t) {
        round = rount;
        rount_t = round_t;
    }

    //初始化
    private void init(Context context) {
        this.context = context;
    }


    //控件根据索引值
    public void generatePageControl(int currentIndex) {
        removeAllViews();
        //一个page包含100个图片
        final int pageNum = 100;
        //是第几个page
        int pageNo;
        //根据已读的到的所有graphs的数目
        int pageSum = count;
        // 由currentIndex获得pageNo
        if((currentIndex + 1) % pageNum == 0) {
            // Yields currentIndex / 100 for non-negative indexes: index 99 gives 100 % 100 == 0,
            // so 1 - 1 = 0, and index 100 gives 101 / 100 = 1.
            pageNo = ((currentIndex + 1) / pageNum) - 1;
        } else {
            pageNo = (currentIndex + 1) / pageNum;
        }

        int begin = pageNo * pageNum;
        if (begin < 0) {
            begin = 0;
        }
        // Any index past the first window gets a leading blank view.
        if(currentIndex+1 > pageNum) {
            ImageView imageview;
            imageview = new ImageView(context);
            addView(imageview);
        }

        int i;
        int tempWidth;
        int tempSpace;
        // Zero means unset, so both width and spacing fall back to 12 px.
        if(width == 0) {
            tempWidth = 12;
        } else {
            tempWidth = width;
        }

        if(space == 0) {
            tempSpace = 12;
        } else {
            tempSpace = space;
        }
        for(i = 0;i < pageNum;i++) {
            ImageView imageview;
            // Stops at count. With count 250 and currentIndex 150, begin is 100 and the dots cover
            // items 100 to 199. Dot 50 uses round, and a trailing blank view is added because 250
            // > 200.
            if(begin+i+1 <= pageSum) {
                imageview = new ImageView(context);
                LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(tempWidth, tempWidth);
                if (i != 0) {
                    ln.leftMargin = tempSpace;
                }
                ln.gravity = Gravity.CENTER_VERTICAL;
                imageview.setLayoutParams(ln);
                if(begin+i+1 == currentIndex+1) {
                    imageview.setImageResource(round);
                } else {
                    imageview.setImageResource(rount_t);
                }
                addView(imageview);
            } else {
                break;
            }
        }
        if(pageSum > begin + pageNum) {
            ImageView imageview;
            imageview = new ImageView(context);
            addView(imageview);
        }
    }
}
