/*
 * Shows one selectable place with a name and a check image, and the visibility of that image is
 * the selection state.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;

public class AttendPlaceItem extends Widget {

	@XML(id=R.id.sel_im)
	private ImageView im_sel;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;

	public AttendPlaceItem(Context context) {
		super(context, R.layout.item_attend_place);
	}
	
	public void setName(String name) {
		xt_name.setText(name);
	}
	
	public void setSel(boolean is_sel) {
		if(is_sel) {
			im_sel.setVisibility(View.VISIBLE);
		} else {
			im_sel.setVisibility(View.GONE);
		}
	}
	
	public void setClick(OnClickListener click) {
		ly_main.setOnClickListener(click);
	}
	
	/**
	 * Returns VISIBLE when the item is selected and GONE otherwise, as set by setSel.
	 */
	public int getSelVisibility() {
		return im_sel.getVisibility();
	}
	
	public void setBackTag(int tag) {
		// The tag sits on the same layout that setClick passes to the listener, so one shared
		// listener can read it to find the row.
		ly_main.setTag(tag);
	}

}
