/*
 * A settings row widget from item_set. showV and showLine switch the v and line1 views between
 * VISIBLE and GONE, and setLineTop replaces line1's layout params to place it at a given top
 * margin.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

public class SetAdapter extends Widget {

	@XML(id=R.id.name_xt) private TextView xt_name;
	
	@XML(id=R.id.v) private View v;
	
	@XML(id = R.id.line1) private View line1;
	
	public SetAdapter(Context context) {
		super(context,R.layout.item_set, true);
	}
	
	public void setName(String name){
		xt_name.setText(name);
	}
	
	public void showV(boolean show){
		if(show){
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.GONE);
		}
	}
	
	public void showLine(boolean show){
		if(show){
			line1.setVisibility(View.VISIBLE);
		}else{
			line1.setVisibility(View.GONE);
		}
	}

    public void setLineTop(int top){
        // A full-width divider 1 dp tall, converted to px with DENSITY; below
        // density 1 it truncates to 0 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(1*SystemParams.DENSITY));
        lp.gravity = Gravity.TOP;
        // The top margin is also dp times DENSITY, truncated; top 10 gives 20 px at density 2.0
        // and 15 px at 1.5.
        lp.topMargin = (int)(top * SystemParams.DENSITY);
        line1.setLayoutParams(lp);
    }

}
