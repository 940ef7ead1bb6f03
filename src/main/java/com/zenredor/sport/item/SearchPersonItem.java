/*
 * Shows one search-result row (name and avatar) and opens a detail screen chosen from its JSON
 * when the row is released. setData installs an empty click listener and a touch listener on the
 * root layout. The touch listener darkens the row on press and restores it on cancel or release.
 * On release it builds and starts the Intent: rows with a gzid key go to the public account
 * screen, and all others go to the person screen keyed by their id.
 */
package com.zenredor.sport.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.activity.PublicAccountInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPersonItem extends Widget{
	
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id=R.id.head_im)
	private ImageView im_head;
	@XML(id=R.id.head_cover_im)
	private ImageView im_head_cover;
	@XML(id=R.id.right_im)
	private ImageView im_right;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.right_xt)
	private TextView xt_right;
	@XML(id=R.id.msg_cout_xt)
	private TextView xt_msg_count;
	public String data;
	public SearchPersonItem(Context context) {
		super(context, R.layout.item_all_friend);
	}
	
	/**  
     * @Description: 设置姓名文本
     */
	public void setName(String text){
		xt_name.setText(text);
	}
	
	/**  
     * @Description: 添加头像图片
     */
	public void setHeadUrl(String url){
		UIImage.setNetImage(context, im_head, url, Const.PATH_IMG, R.drawable.head_default, handler);
	}
	
	public void setData(final JSONObject js){
		// The empty click listener still matters: it makes the layout clickable, so the layout
		// consumes ACTION_DOWN and goes on receiving the ACTION_UP this touch listener waits for.
		ly_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		ly_main.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The pressed look is an opaque light gray background plus the alternate cover
					// drawable; ACTION_CANCEL and ACTION_UP both undo it.
					ly_main.setBackgroundColor(0xffE6E7E8);
					im_head_cover.setBackgroundResource(R.drawable.contact_icon_2);
					break;
				case MotionEvent.ACTION_CANCEL:
					ly_main.setBackgroundColor(0xffffffff);
					im_head_cover.setBackgroundResource(R.drawable.contact_icon_1);
					break;
				case MotionEvent.ACTION_UP:
					ly_main.setBackgroundColor(0xffffffff);
					im_head_cover.setBackgroundResource(R.drawable.contact_icon_1);
					
					Intent intent = null;
					
					try {
						// A result carrying gzid is handed over whole, as a JSON string in the
						// DATA extra, so this path needs no id lookup.
						if(js.has("gzid")){
							intent = new Intent(context, PublicAccountInfoActivity.class);
							intent.putExtra("DATA", js.toString());
							
						}else{
							intent = new Intent(context, PersonInfoActivity.class);
							// TYPE is MY_SELF when the result is the logged-in user's own id,
							// otherwise OTHER.
							if(js.getString("id").equals(SportApplication.user.getString("ddhid"))){
								intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.MY_SELF);
							}else{
								intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.OTHER);
							}
							intent.putExtra(PersonInfoActivity.FRIEND_ID, js.getString("id"));
						}
					} catch (JSONException e1) {
						// getString throws when id is missing from the result or ddhid is missing
						// from the logged-in user; the break then leaves the switch without
						// launching anything.
						e1.printStackTrace();
						break;
					}
					
				
					// Reached only when every JSON lookup succeeded, so intent is fully built
					// before startActivity.
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				default :
					break;
				}
				// Returning false leaves the event to the layout's own touch handling, which the
				// clickable state set above relies on.
				return false;
			}} );
	}
	

	
}
