/*
 * Renders one saved item with an image, a title, the date part of its time and a flag, and works
 * in two modes set by setBtVisibility. When the selection ring is visible, a tap toggles is_sel
 * and the ring image. Otherwise the JSON stored by setMainTag decides which screen to open.
 * setState and the tap keep is_sel and the ring in step, and getState reads it back.
 */
package com.zenredor.sport.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.NewsDetailActivity;
import com.zenredor.sport.activity.OffLineActivity;
import com.zenredor.sport.activity.OnLineActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectItem extends Widget {

	@XML(id=R.id.flag_xt)
	private TextView xt_flag;
	
	@XML(id=R.id.news_im)
	private ImageView im_news;
	
	@XML(id=R.id.news_title_xt)
	private TextView xt_news_title;
	
	@XML(id=R.id.time_xt)
	private TextView xt_time;
	
	@XML(id=R.id.news_main_ly)
	private LinearLayout ly_news_main;
	
	@XML(id=R.id.sel_im)
	private ImageView im_sel;
	
	private boolean is_sel=false;

	public CollectItem(Context context) {
		super(context, R.layout.item_collect);
	}
	
	public void setImUrl(String url) {
		UIImage.setNetImage(context, im_news, url, Const.PATH_IMG, R.drawable.zxun_mo, handler);
	}
	
	public void setTitle(String title) {
		xt_news_title.setText(title);
	}
	
	public void setTime(String time) {
		// Keeps the text before the first space, so "D T" shows "D". Text without a space is shown
		// whole, and a leading space yields an empty string.
		String str=time;
		if(str.contains(" ")) {
			String[] s_time=str.split(" ");
			str=s_time[0];
		}
		xt_time.setText(str);
	}
	
	public void setFlag(String str) {
		xt_flag.setText(str);
	}
	
	public void setLongClick(OnLongClickListener click) {
		ly_news_main.setOnLongClickListener(click);
	}
	
	public void setState(boolean is_sel) {
		this.is_sel=is_sel;
		if(is_sel)
			im_sel.setBackgroundResource(R.drawable.red_ring_sel);
		else
			im_sel.setBackgroundResource(R.drawable.red_ring);
	}
	
	public boolean getState() {
		return is_sel; 
	}
	
	public void setBtVisibility(int visibility) {
		im_sel.setVisibility(visibility);
	}
	
	/**
	 * Must be called before getMainTag, which would otherwise hit a null tag. The data must be
	 * JSON text for a tap to open anything.
	 */
	public void setMainTag(String data) {
		ly_news_main.setTag(data);
		ly_news_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(im_sel.getVisibility() == View.VISIBLE) {
					if(!is_sel) {
						im_sel.setBackgroundResource(R.drawable.red_ring_sel);
						is_sel=true;
					} else {
						im_sel.setBackgroundResource(R.drawable.red_ring);
						is_sel=false;
					}
				} else {
					try {
						JSONObject js=new JSONObject(view.getTag().toString());
						// A uc_type of 1 opens the news screen with uc_third_pk as NEWS_ID, and 2
						// opens an activity screen. Any other type does nothing.
						if(js.getInt("uc_type") == 1) {
							Intent info_intent=new Intent(context, NewsDetailActivity.class);
							info_intent.putExtra("NEWS_ID", js.getString("uc_third_pk"));
							context.startActivity(info_intent);
							((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
						} else if(js.getInt("uc_type") == 2) {
							// A uc_isactivity_a_type of -1 picks OffLineActivity and any other
							// value picks OnLineActivity; both get uc_third_pk as ACTIVITY_ID.
							if(js.getInt("uc_isactivity_a_type") == -1) {
								Intent activity_info_intent=new Intent(context, OffLineActivity.class);
								activity_info_intent.putExtra("ACTIVITY_ID", js.getString("uc_third_pk"));
								context.startActivity(activity_info_intent);
							} else {
								Intent activity_info_intent=new Intent(context, OnLineActivity.class);
								activity_info_intent.putExtra("ACTIVITY_ID", js.getString("uc_third_pk"));
								context.startActivity(activity_info_intent);
							}
							((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
						}
					} catch (JSONException e) {
						// Bad or incomplete tag JSON is only logged, and no screen opens.
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public String getMainTag() {
		return ly_news_main.getTag().toString();
	}
}
