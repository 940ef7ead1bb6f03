/*
 * Shows one image at full screen width, with a progress bar that stays visible until the network
 * load ends. Clicks on the whole frame go to a listener supplied by the caller.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

/**
 * 图片控件
 */
public class PicWidget extends Widget {

    @XML(id = R.id.pic_main_ly)
    private FrameLayout ly_main;
    @XML(id = R.id.im)
    private ImageView im;
    @XML(id = R.id.wait_bar)
    private ProgressBar bar_wait;

    public PicWidget(Context context) {
        super(context, R.layout.widget_pic);
        // Width and height both equal the screen width, so the image area is always a full-width
        // square.
        im.getLayoutParams().width = SystemParams.SCREEN_WIDTH;
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH;
    }

    public void setIm(String url) {
        // The bar is shown again before each load so that a reused widget shows progress for the
        // new URL.
        bar_wait.setVisibility(VISIBLE);
        // The Oper callback hides the bar once UIImage calls it at the end of the load;
        // place_big_im is the fallback picture.
        UIImage.setNetImage(context, im, url, Const.PATH_IMG, R.drawable.place_big_im, handler,
                new UIImage.Oper() {
                    @Override
                    public void oper() {
                        bar_wait.setVisibility(GONE);
                    }
                });
    }

    /**
     * Lets callers show or hide the bar directly, for example when no load will be started.
     */
    public void setBarVisibility(int visibility) {
        bar_wait.setVisibility(visibility);
    }

    public void setClick(View.OnClickListener click) {
        ly_main.setOnClickListener(click);
    }
}
