/*
 * A blacklist row widget from item_black with a head image and a name. setData tags both buttons
 * with the row index; the move button broadcasts it to BlackListActivity.BROAD as MOVE and the add
 * button as ADD.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.BlackListActivity;

public class BlackAdapter extends Widget {

	@XML(id=R.id.head_im) private ImageView im_head;
	
	@XML(id=R.id.name_xt) private TextView xt_name;
	
	@XML(id=R.id.move_bt) private Button bt_move;
	
	@XML(id=R.id.add_bt) private Button bt_add;
	
	public BlackAdapter(Context context) {
		super(context,R.layout.item_black, true);
	}
	
	public void setHead(String url){
		UIImage.setNetImage(context,im_head, url, Const.PATH_IMG, R.drawable.head_default, handler);
	}
	
	public void setName(String name){
		xt_name.setText(name);
	}
	
	public void setData(int index){
		// The index round-trips through the tag: it is stored as an Integer, then read back with
		// toString and parseInt, so BROAD_DATA is an int extra; index 3 goes 3 → "3" → 3.
		bt_move.setTag(index);
		bt_move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlackListActivity.BROAD);
				intent.putExtra("BROAD_TYPE", BlackListActivity.MOVE);
				intent.putExtra("BROAD_DATA",Integer.parseInt(v.getTag().toString()));
				context.sendBroadcast(intent);
			}
		});
		bt_add.setTag(index);
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlackListActivity.BROAD);
				intent.putExtra("BROAD_TYPE", BlackListActivity.ADD);
				intent.putExtra("BROAD_DATA",Integer.parseInt(v.getTag().toString()));
				context.sendBroadcast(intent);
			}
		});
	}

}
