/*
 * Shows one activity in a list: a cover image sized from the screen width, a name and a hot label,
 * with an index kept on the main layout as its tag so one shared listener can tell rows apart.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

public class ActivityListItem extends Widget {

	@XML(id=R.id.activity_im)
	private ImageView im;
	
	@XML(id=R.id.activity_name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.hot_xt)
	private TextView xt_hot;
	
	@XML(id=R.id.activity_main_ly)
	public RelativeLayout ly_main;
	
	public ActivityListItem(Context context) {
		super(context, R.layout.item_activity_list);
		
		// Multiplying before dividing keeps integer precision: a 320-wide screen gives 308 by 200,
		// a 720-wide one 693 by 450. The fields must already be bound when super returns, or im is
		// null here.
		im.getLayoutParams().width=SystemParams.SCREEN_WIDTH*308/320;
		im.getLayoutParams().height=SystemParams.SCREEN_WIDTH*5/8;
	}
	
	public void setMainTag(int index) {
		ly_main.setTag(index);
	}
	
	public void setIm(String url) {
		UIImage.setNetImage(context, im, url, Const.PATH_IMG, R.drawable.zxun_mo, handler);
	}
	
	public void setName(String name) {
		xt_name.setText(name);
	}
	
	public void setHot(String hot) {
		xt_hot.setText(hot);
	}

}
