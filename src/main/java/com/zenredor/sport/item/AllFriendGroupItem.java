/*
 * Builds a collapsible friend group: a header row with a name and an arrow, and a child list
 * filled from a JSON array of friends. Tapping the header shows or hides the child list and swaps
 * the arrow image. Tapping a friend opens that friend's profile screen. addFriend only appends, so
 * callers refill the list by calling removeAllFriends first.
 */
package com.zenredor.sport.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.ItemTouch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFriendGroupItem extends Widget {

	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.group_ly)
	private RelativeLayout ly_group;
	
	@XML(id=R.id.arr_im)
	private ImageView im_arr;
	
	@XML(id=R.id.friends_ly)
	private LinearLayout ly_friends;
	
	public AllFriendGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClick();
	}
	
	public AllFriendGroupItem(Context context) {
		super(context, R.layout.item_all_friend_group);
		setClick();
	}

	@Override
	protected void initCustomAttribute(TypedArray typedArray) {
		xt_name.setText(typedArray.getString(10));
		setClick();
	}
	
	public void setName(String name) {
		xt_name.setText(name);
	}
	
	public void addFriend(JSONArray arr) throws JSONException {
		for(int i=0; i<arr.length(); i++) {
			AllFriendItem friendItem=new AllFriendItem(context);
			final JSONObject js=arr.getJSONObject(i);
			// Shows the remark when it is non-empty, else fddhNickName, so a remark of "" falls
			// back to the nickname. A missing key throws JSONException out of addFriend, and
			// entries already added stay in place.
			friendItem.setName(js.getString("remark").equals("") ? js.getString("fddhNickName") : js.getString("remark") );
			friendItem.setRightImVisibility(View.GONE);
			friendItem.setHeadUrl(js.getString("photoUrl"));
			friendItem.setClick(new ItemClickListener() {
				@Override
				public void click(View view) {
					Intent info_intent=new Intent(context, PersonInfoActivity.class);
					info_intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.OTHER);
					try {
						// A missing friendId is only logged, and the profile screen still starts
						// without it.
						info_intent.putExtra(PersonInfoActivity.FRIEND_ID, js.getString("friendId"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The cast after this line needs context to be an Activity; any other Context
					// type throws ClassCastException.
					context.startActivity(info_intent);
					((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				}
			});
			
			ly_friends.addView(friendItem);
		}
	}
	
	public void removeAllFriends() {
		ly_friends.removeAllViews();
	}
	
	public void setClick() {
		// The empty click listener marks the header clickable, so it receives the whole touch
		// sequence that ItemTouch handles.
		ly_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		// Toggles the friend list on touch release
		ly_group.setOnTouchListener(new ItemTouch(new ItemClickListener() {
			@Override
			public void click(View view) {
				// Any state other than VISIBLE, including INVISIBLE, counts as folded and is
				// opened.
				if(ly_friends.getVisibility() == View.VISIBLE) {
					ly_friends.setVisibility(View.GONE);
					im_arr.setBackgroundResource(R.drawable.fold_black);
				} else {
					ly_friends.setVisibility(View.VISIBLE);
					im_arr.setBackgroundResource(R.drawable.unfold);
				}
			}
		}, 0xffe6e7e8, 0xffffffff));
	}

}
