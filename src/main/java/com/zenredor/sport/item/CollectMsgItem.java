/*
 * Renders one collected chat message from a JSON record, where tableMark picks a location, image,
 * thumbnail-and-title or smiley-text layout. Each branch stores JSON holding the record id as the
 * main layout's tag and sets a click that opens the matching screen. The sender's name comes from
 * the local friend table's remark when the record is a friend's and that remark is non-empty. A
 * long press then reads the tag back to broadcast the id, so each branch must leave an id at the
 * top level of the tag.
 */
package com.zenredor.sport.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.util.DateUtils;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.DateUtil;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.activity.AccountMsgInfoActivity;
import com.zenredor.sport.activity.CollectMsgActivity;
import com.zenredor.sport.activity.CollectMsgInfoActivity;
import com.zenredor.sport.activity.GdMapActivity;
import com.zenredor.sport.widget.HeadWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectMsgItem extends Widget {

	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.head_im)
	private HeadWidget im_head;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.content_xt)
	private TextView xt_content;
	
	@XML(id=R.id.content_im)
	private ImageView im;
	
	@XML(id=R.id.time_xt)
	private TextView xt_time;
	
	private SQLite sqlite;
	
	public CollectMsgItem(Context context) {
		super(context, R.layout.item_collect_msg);
		// Each item opens its own SQLite helper on the sport_db database, used only for the friend
		// lookup in init.
		sqlite=new SQLite(context, "sport_db");
	}
	
	
	/**
	 * Any missing key throws JSONException to the caller and leaves the item partly filled.
	 */
	public void init(final JSONObject js) throws JSONException {
		int type=js.getInt("tableMark");
		if(type == 1) {
			// Density-scaled sizes are truncated: at density 1.5 the 45dp square becomes 67 by 67
			// pixels.
			im.getLayoutParams().height = (int)(45*SystemParams.DENSITY);
			im.getLayoutParams().width = (int)(45*SystemParams.DENSITY);
			im.setBackgroundResource(R.drawable.map);
			xt_content.setText(js.getJSONObject("content").getString("address"));
			JSONObject con=js.getJSONObject("content");
			// The id is copied into the content object because that object, not the whole record,
			// becomes the tag the long press reads.
			con.put("id", js.getInt("id"));
			ly_main.setTag(con.toString());
			ly_main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Intent map_intent=new Intent(context, GdMapActivity.class);
						// The map screen gets the content object read from js when tapped, with
						// FROM set to 1.
						map_intent.putExtra("DATA", js.getJSONObject("content").toString());
						map_intent.putExtra("FROM", 1);
						context.startActivity(map_intent);
						((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else if(type == 2) {
			xt_content.setVisibility(View.GONE);
			// Here content is an image address string rather than an object. At density 2 the
			// 200dp limit is 400 pixels.
			UIImage.setAutoNetImageByMax(context, (int)(200*SystemParams.DENSITY), 
					im, js.getString("content"), Const.PATH_IMG, 0, handler);
			// The whole record is the tag, so its own top-level id serves the long press;
			// getString returns the numeric id as text.
			ly_main.setTag(js.toString());
			ly_main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent info_intent=new Intent(context, CollectMsgInfoActivity.class);
					info_intent.putExtra("MSG", view.getTag().toString());
					context.startActivity(info_intent);
					((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				}
			});
		} else if(type == 3) {
			im.getLayoutParams().height = (int)(45*SystemParams.DENSITY);
			// At density 2 the thumbnail is 160 by 90 pixels.
			im.getLayoutParams().width = (int)(80*SystemParams.DENSITY);
			JSONObject con=js.getJSONObject("content");
			UIImage.setNetImage(context, im, con.getString("pm_thumbnail"), 
					Const.PATH_IMG, R.drawable.moren, handler);
			xt_content.setText(con.getString("pm_title"));
			con.put("id", js.getInt("id"));
			ly_main.setTag(con.toString());
			ly_main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent info_intent=new Intent(context, AccountMsgInfoActivity.class);
					info_intent.putExtra("MSG", view.getTag().toString());
					context.startActivity(info_intent);
					((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				}
			});
		} else {
			im.setVisibility(View.GONE);
			// Any other tableMark, such as 0 or 4, is shown as text from content.text, run through
			// SmileUtils.getSmiledText and set as spannable text.
			Spannable span = SmileUtils.getSmiledText(context, js.getJSONObject("content").getString("text"));
			xt_content.setText(span, TextView.BufferType.SPANNABLE);
			ly_main.setTag(js.toString());
			ly_main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent info_intent=new Intent(context, CollectMsgInfoActivity.class);
					info_intent.putExtra("MSG", view.getTag().toString());
					context.startActivity(info_intent);
					((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				}
			});
		}
		im_head.setImUrl(js.getString("photoUrl"));
		// create_at must match yyyy-MM-dd HH:mm:ss before it is reformatted for display.
		xt_time.setText(DateUtils.getTimestampString(DateUtil.toDate(js.getString("create_at"), "yyyy-MM-dd HH:mm:ss")));
		// Only type 1 records are looked up locally. A friend with no row or an empty remark shows
		// nickname, and otherwise the remark is shown.
		if(js.getInt("type") == 1) {
			String fid=js.getString("friendId");
			if(sqlite.getFriendById(fid).isNull()) {
				xt_name.setText(js.getString("nickname"));
			} else {
				String mark=sqlite.getFriendById(fid).getString("remark");
				if(mark.equals(""))
					xt_name.setText(js.getString("nickname"));
				else
					xt_name.setText(mark);
			}
		} else
			xt_name.setText(js.getString("nickname"));
		
		// Long press broadcasts the record id with DEL_MSG for the list screen to act on;
		// returning true stops a click from following.
		ly_main.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent broad=new Intent(CollectMsgActivity.BROAD);
				broad.putExtra("BROAD_TYPE", CollectMsgActivity.DEL_MSG);
				try {
					JSONObject data=new JSONObject(v.getTag().toString());
					broad.putExtra("BROAD_DATA", data.getString("id"));
					context.sendBroadcast(broad);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

}
