/*
 * Shows one venue row with a name, an address, a distance and a network image. The row can be
 * wired in two ways. setClick broadcasts PlaceCollectActivity events carrying the row index, while
 * setMainTag uses a caller-supplied listener. The distance block can be hidden for lists where
 * distance does not apply.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.PlaceCollectActivity;

/**
 * 离我最近
 * 列表的条目
 */
public class PlaceItem extends Widget {

    @XML(id = R.id.place_im)
    private ImageView im_place;
    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    @XML(id = R.id.place_name_xt)
    private TextView xt_place_name;
    @XML(id = R.id.add_xt)
    private TextView xt_add;
    @XML(id = R.id.dis_xt)
    private TextView xt_dis;
    @XML(id = R.id.dis_ly)
    private LinearLayout ly_dis;

    public PlaceItem(Context context) {
        super(context, R.layout.item_place);
    }

    public void setName(String name){
        xt_place_name.setText(name);
    }

    public void setDis(String dis){
        xt_dis.setText(dis);
    }

    public void setIm(String url){
        // Shows place_default while loading or if the load fails.
        UIImage.setNetImage(context, im_place, url, Const.PATH_IMG, R.drawable.place_default, handler);
    }

    public void setAdd(String add){
        xt_add.setText(add);
    }


    /**
     * The index is kept as a tag and parsed back from it when the row is tapped. A click
     * broadcasts TO_INFO and a long press broadcasts DEL_COLLECT, both carrying the index as
     * data.
     */
    public void setClick(int index){
        ly_main.setTag(index);
        ly_main.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent broad = new Intent(PlaceCollectActivity.BROAD);
                broad.putExtra("BROAD_TYPE", PlaceCollectActivity.TO_INFO);
                // The tag was stored as an Integer, so toString followed by parseInt turns it back
                // into the index that setClick received.
                broad.putExtra("BROAD_DATA", Integer.parseInt(v.getTag().toString()));
                context.sendBroadcast(broad);
            }
        });
        ly_main.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent broad = new Intent(PlaceCollectActivity.BROAD);
                broad.putExtra("BROAD_TYPE", PlaceCollectActivity.DEL_COLLECT);
                broad.putExtra("BROAD_DATA", Integer.parseInt(v.getTag().toString()));
                context.sendBroadcast(broad);
                // Returning true consumes the long press, so the normal click broadcast does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * Replaces the click listener that setClick attached, but leaves any long-press listener from
     * setClick in place.
     */
    public void setMainTag(int tag, OnClickListener click){
        ly_main.setTag(tag);
        ly_main.setOnClickListener(click);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden distance block takes up no space in the row.
     */
    public void setDisVisibility(boolean flag){
        if(flag){
            ly_dis.setVisibility(VISIBLE);
        }else{
            ly_dis.setVisibility(GONE);
        }
    }

}
