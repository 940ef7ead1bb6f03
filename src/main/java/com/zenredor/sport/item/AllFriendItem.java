/*
 * Renders one friend row with a remote head image, a name, an unread badge, right-side text and
 * icon, and a free string in data for callers. setClick gives its own press feedback: on touch
 * down the row turns gray and the head cover changes, and both are restored on release or cancel.
 * The callback fires on release.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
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
import com.zenredor.sport.listener.ItemClickListener;

public class AllFriendItem extends Widget {

	@XML(id=R.id.head_im)
	private ImageView im_head;
	
	@XML(id=R.id.msg_cout_xt)
	private TextView xt_msg_count;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.right_im)
	private ImageView im_right;
	
	@XML(id=R.id.right_xt)
	private TextView xt_right;
	
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.head_cover_im)
	private ImageView im_head_cover;
	
	public String data;

	public AllFriendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllFriendItem(Context context) {
		super(context, R.layout.item_all_friend);
	}

	@Override
	protected void initCustomAttribute(TypedArray typedArray) {
		xt_name.setText(typedArray.getString(10));
		im_head.setImageResource(typedArray.getResourceId(2, 0));
	}
	
	public void setName(String name) {
		xt_name.setText(name);
	}
	
	public void setMsgCount(int count) {
		// The badge is shown only for positive counts, but the text is set either way, so a count
		// of 0 leaves a hidden "0".
		if(count > 0) {
			xt_msg_count.setVisibility(View.VISIBLE);
		} else {
			xt_msg_count.setVisibility(View.GONE);
		}
		xt_msg_count.setText(count + "");
	}
	
	public void setRightText(String str) {
		xt_right.setText(str);
	}
	
	public void setHeadUrl(String url) {
		UIImage.setNetImage(context, im_head, url, Const.PATH_IMG, R.drawable.head_default, handler);
	}
	
	public void setClick(final ItemClickListener click) {
		// The empty click listener makes the row clickable, so it consumes ACTION_DOWN and keeps
		// getting MOVE and UP events while onTouch returns false.
		ly_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		ly_main.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ly_main.setBackgroundColor(0xffe6e7e8);
					im_head_cover.setBackgroundResource(R.drawable.contact_icon_2);
					break;
				// Moves are ignored, so the callback fires on UP wherever the finger is lifted.
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// There is no break here: UP falls through to the CANCEL branch, which
					// restores the white background and the first cover icon.
					click.click(view);
				case MotionEvent.ACTION_CANCEL:
					ly_main.setBackgroundColor(0xffffffff);
					im_head_cover.setBackgroundResource(R.drawable.contact_icon_1);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	public void setRightImVisibility(int visibility) {
		im_right.setVisibility(visibility);
	}
	
	public void setData(String data) {
		this.data=data;
	}
	
	public String getData() {
		return this.data;
	}

}
