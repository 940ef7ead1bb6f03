/*
 * Shows one online coach tile with a head image, a name, a count and a button, sized as fractions
 * of the screen width. The constructor fixes the tile and image sizes in init. The button carries
 * both the click listener and an integer tag, so one listener can tell the tiles apart.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.widget.HeadWidget;

/**
 * 场馆的
 * 在线教练列表的
 * 条目
 */
public class OnlineItem extends Widget {

    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    @XML(id = R.id.head_v)
    private HeadWidget v_head;
    @XML(id = R.id.bt)
    private Button bt;
    @XML(id = R.id.count_xt)
    private TextView xt_count;
    @XML(id = R.id.name_xt)
    private TextView xt_name;

    public OnlineItem(Context context) {
        super(context, R.layout.item_online);
        init();
    }

    /**
     * Sizes are in 320ths of the screen width; for example, a 720-pixel screen gives a 294 by 184
     * head, a 339-pixel-wide tile and 22-pixel top and bottom padding, all after integer division.
     */
    private void init() {
        // The layout params are changed in place, so this relies on the inflated views already
        // having params.
        v_head.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 131 / 320;
        v_head.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 82 / 320;
        ly_main.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 151 / 320;
        // Padding is set only on the top and bottom; the left and right stay at 0.
        ly_main.setPadding(0, SystemParams.SCREEN_WIDTH / 32, 0, SystemParams.SCREEN_WIDTH / 32);
    }

    public void setIm(String url) {
        // HeadWidget loads the URL itself, with zxun_mo as the fallback picture.
        v_head.setImUrl(url, R.drawable.zxun_mo);
    }

    public void setName(String name) {
        xt_name.setText(name);
    }

    public void setCount(String count) {
        xt_count.setText(count);
    }

    public void setClick(View.OnClickListener click) {
        bt.setOnClickListener(click);
    }

    /**
     * The tag is put on the button, not the tile, because the button is the view that receives
     * clicks.
     */
    public void setBtTag(int tag) {
        bt.setTag(tag);
    }
}
