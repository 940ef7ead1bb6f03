/*
 * Lists the contestants the user has voted for, taken from a JSON string passed in the DATA extra.
 * init rebuilds the list from the userActivityContestantVote array, and a click opens
 * ActorActivity with the whole JSON and the item's index. A VOTE broadcast copies the contestant
 * at index BROAD_DATA from activityContestants into the vote array, stamps it with today's date,
 * adds one to its poll count and rebuilds the list.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.item.MyVoteItem;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVoteActivity extends BaseActivity {
	
	public static final String BROAD = SystemParams.PACKAGE_NAME+".activity.MyVoteActivity";
	public static final int VOTE = 0;
	/**
	 * Intent extra key; its value must be JSON holding the userActivityContestantVote and
	 * activityContestants arrays.
	 */
	public static final String DATA = "DATA";
	
	private JSONObject data_js;

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.nodtata_im)
	private ImageView im_nodata;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_vote);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		IntentFilter filter1 = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter1);
		
		try {
			data_js = new JSONObject(getIntent().getStringExtra(DATA));
			init();
		} catch (JSONException e) {
			// If parsing fails, init never runs and the list stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
	}
	
	private void init() throws JSONException {
		JSONArray j_arr = data_js.getJSONArray("userActivityContestantVote");
		// Clears the layout first so init can be called again after a vote without showing
		// duplicates.
		ly_scroll.removeAllViews();
		if(j_arr.length() == 0) {
			im_nodata.setVisibility(View.VISIBLE);
		} else {
			im_nodata.setVisibility(View.GONE);
			for(int i = 0; i < j_arr.length(); i++) {
				JSONObject vote = j_arr.getJSONObject(i);
				MyVoteItem item = new MyVoteItem(this);
				item.setIm(vote.getString("activity_contestant_id_width262_height164"));
				item.setName(vote.getString("ac_name"));
				item.setCount("已获得" + vote.getString("ac_poll") + "票");
				String str_date = vote.getString("uacv_create_datetime");
				// Keeps only the text before the first space, so "A B" becomes "A".
				if(str_date.contains(" ")) {
					str_date = str_date.split(" ")[0];
				}
				item.setTime("创建于："+str_date);
				// The row's position is stored as its tag, and item_click reads it back as an
				// Integer for INDEX.
				item.setMaintag(i);
				item.setClick(item_click);
				ly_scroll.addView(item);
			}
		}
	}
	
	private OnClickListener item_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context(), ActorActivity.class);
			intent.putExtra("DATA", data_js.toString());
			intent.putExtra("IS_MY", true);
			intent.putExtra("INDEX", (Integer)v.getTag());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
		}
	};
	
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
				case VOTE:
					Calendar cale = Calendar.getInstance();
					try {
						// BROAD_DATA indexes activityContestants and defaults to 0. The date is
						// built without zero padding, and Calendar.MONTH is zero-based, hence the
						// +1.
						JSONObject contestant = data_js.getJSONArray("activityContestants").getJSONObject(intent.getIntExtra("BROAD_DATA", 0));
						contestant.put("uacv_create_datetime", cale.get(Calendar.YEAR)+"-"+(cale.get(Calendar.MONTH)+1)+"-"+cale.get(Calendar.DAY_OF_MONTH));
						// The put changes the contestant object held inside activityContestants
						// itself, then that same object is added to the vote array.
						contestant.put("ac_poll", contestant.getInt("ac_poll") + 1);
						data_js.getJSONArray("userActivityContestantVote").put(contestant);
						init();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
	
}
