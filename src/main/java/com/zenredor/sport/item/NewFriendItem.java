/*
 * Shows one new-friend entry with a head image, a name, a content line, two buttons and a delete
 * icon. The back button and the delete icon each take a listener and carry their own integer tag,
 * set by setData and setIndex respectively. The right button is public, so callers configure it
 * themselves.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

/**
 * 新的朋友的
 * 条目
 */
public class NewFriendItem extends Widget {

    @XML(id = R.id.head_im)
    private ImageView im_head;
    @XML(id = R.id.del_im)
    private ImageView im_del;
    /**
     * Public so that callers can set its text, state and listener directly; no method here touches
     * it.
     */
    @XML(id = R.id.right_bt)
    public Button bt_right;
    @XML(id = R.id.back_bt)
    private Button bt_back;
    @XML(id = R.id.content_xt)
    private TextView xt_content;
    @XML(id = R.id.name_xt)
    private TextView xt_name;

    public NewFriendItem(Context context) {
        super(context, R.layout.item_new_friend);
    }

    public void setBackClick(View.OnClickListener click){
        bt_back.setOnClickListener(click);
    }

    public void setName(String name){
        xt_name.setText(name);
    }

    public void setContent(String content){
        xt_content.setText(content);
    }

    /**
     * Tags only the back button, so its listener reads this value from the view it receives; the
     * delete icon's tag is set separately by setIndex.
     */
    public void setData(int data){
        bt_back.setTag(data);
    }

    public void setHead(String url){
        // Shows head_default while loading or if the load fails, and caches the image under
        // Const.PATH_IMG.
        UIImage.setNetImage(context, im_head, url, Const.PATH_IMG, R.drawable.head_default, handler);
    }

    /**
     * Takes a View visibility constant, so the caller decides whether the delete icon shows.
     */
    public void setDelVisibility(int visibility){
        im_del.setVisibility(visibility);
    }

    public void setDelClick(View.OnClickListener click){
        im_del.setOnClickListener(click);
    }

    /**
     * The index stored on the delete icon is what its listener reads to know which entry to
     * remove.
     */
    public void setIndex(int index){
        im_del.setTag(index);
    }
}
