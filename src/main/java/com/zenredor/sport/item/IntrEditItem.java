/*
 * Shows one selectable interest: a name, a network image with a default picture, and an indicator
 * whose background shows whether it is selected. The selection is held in a flag that changes only
 * through setSel and is read back through getSel. Clicks go to a listener supplied by the caller.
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
 * 兴趣选择
 */
public class IntrEditItem extends Widget {

    /**
     * Selection state; it starts false and is changed only by setSel, never by a tap on the item.
     */
    private boolean sel = false;

    @XML(id = R.id.xt)
    private TextView xt;
    @XML(id = R.id.sport_im)
    private ImageView im_sport;
    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    @XML(id = R.id.im)
    private ImageView im;

    public IntrEditItem(Context context) {
        super(context, R.layout.item_edit_intr);
    }

    public void setName(String name) {
        xt.setText(name);
    }

    public boolean getSel() {
        return sel;
    }

    public void setIm(String url) {
        UIImage.setNetImage(context, im_sport, url, Const.PATH_IMG, R.drawable.sport_default, handler);
    }

    /**
     * The index is stored as the layout's tag so that one listener shared by many items can tell
     * which item was tapped.
     */
    public void setClick(int index, View.OnClickListener click) {
        ly_main.setTag(index);
        ly_main.setOnClickListener(click);
    }

    /**
     * Updates the flag and the indicator background together, so getSel always matches what is
     * drawn.
     */
    public void setSel(boolean sel) {
        this.sel = sel;
        if (sel) {
            im.setBackgroundResource(R.drawable.sport_add_sel);
        } else {
            im.setBackgroundResource(R.drawable.sport_add);
        }
    }
}
