/*
 * An option row widget from item_place_opt. setSel toggles the selection image, and setClick makes
 * a tap broadcast the row index to PlaceFragment.BROAD with BROAD_TYPE 0.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;
import com.zenredor.sport.fragment.PlaceFragment;

public class PlaceOptAdapter extends Widget {

    @XML(id = R.id.main_ly) private FrameLayout ly_main;

    @XML(id = R.id.sel_im) private ImageView im_sel;

    @XML(id = R.id.opt_name_xt) private TextView xt_opt_name;

    public PlaceOptAdapter(Context context) {
        super(context, R.layout.item_place_opt, true);
    }

    public void setName(String name){
        xt_opt_name.setText(name);
    }

    public void setSel(boolean sel){
        if(sel){
            im_sel.setVisibility(View.VISIBLE);
        }
        else{
            // GONE rather than INVISIBLE, so an unselected row reserves no space for the image.
            im_sel.setVisibility(View.GONE);
        }
    }

    public void setClick(int index){
        // The index is kept as a tag and parsed back to an int on click; index 2 is sent as
        // BROAD_DATA 2.
        ly_main.setTag(index);
        ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broad = new Intent(PlaceFragment.BROAD);
                broad.putExtra("BROAD_TYPE",0);
                broad.putExtra("BROAD_DATA",Integer.parseInt(v.getTag().toString()));
                context.sendBroadcast(broad);
            }
        });
    }

}
