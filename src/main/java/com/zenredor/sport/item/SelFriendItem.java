/*
 * A selectable friend row: tapping the root layout toggles the sel flag, swaps the chosen/unchosen
 * icon and then notifies the registered SelDeal, which reads the new state through getSel. setSel
 * changes the state and icon without notifying.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;
import com.zenredor.sport.widget.HeadWidget;

import org.json.JSONObject;

public class SelFriendItem extends Widget{
	@XML(id=R.id.main_ly)
	private LinearLayout ly_main;

	@XML(id=R.id.head_im)
	private HeadWidget im_head;
	@XML(id=R.id.sel_im)
	private ImageView im_sel;
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	private boolean sel = false;
	private JSONObject js;
	public SelFriendItem(Context context) {
		super(context, R.layout.item_add_friend);
		
		// ly_main is used right after super, so the superclass constructor must already have bound
		// it; it has no field initializer, which would otherwise reassign it after super returns.
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (sel) {
					sel = false;
					im_sel.setBackgroundResource(R.drawable.unchosen);
					
				}else {
					sel = true;
					im_sel.setBackgroundResource(R.drawable.chosen);
				}
				// The callback sees the already updated sel and icon, and is skipped until
				// setSelDeal has been called.
				if (deal != null) {
					deal.deal();
				}
			}
		});
	}
	private SelDeal deal = null;
	public void setSelDeal(SelDeal deal){
		this.deal = deal;
	}
	public boolean getSel(){
		return sel;
	}
	public void setName(String name){
		xt_name.setText(name);
	}
	public void setHead(String url){
		im_head.setImUrl(url);
	}
	public void setJs(JSONObject js){
		this.js = js;
	}
	public JSONObject getJs(){
		return js;
	}
	public void setSel(boolean isSel){
		sel = isSel;
		if (sel) {
			im_sel.setBackgroundResource(R.drawable.chosen);
		}else {
			im_sel.setBackgroundResource(R.drawable.unchosen);
		}
	}
	//自定义接口
		public static interface SelDeal{
			public void deal();
		}
}
