/*
 * Shows one contestant from an activity's JSON and lets the user vote for it. DATA holds the
 * activity, and INDEX picks the contestant from activityContestants, or from
 * userActivityContestantVote when IS_MY is set. init fills the image, introduction and poll count.
 * It then shows either the voted header or the vote header, depending on whether the contestant's
 * id is in the user's vote list. After a successful vote outside IS_MY mode, the activity notifies
 * two other screens by broadcast, updates its local JSON and runs init again, so the page switches
 * to the voted state.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorActivity extends BaseActivity
{
	public static final String IS_MY = "IS_MY";
	public static final String INDEX = "INDEX";
	/**
	 * Intent extra keys: IS_MY chooses which list INDEX points into, and DATA carries the activity
	 * JSON string.
	 */
	public static final String DATA = "DATA";

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.top_title_xt)
	private TextView xt_top_title;
	@XML(id = R.id.top_im)
	private ImageView im_top;
	@XML(id = R.id.top_bt_xt)
	private TextView xt_top_bt;
	@XML(id = R.id.content_xt)
	private TextView xt_content;
	@XML(id = R.id.bot_bt_xt)
	private TextView xt_bot_bt;
	@XML(id = R.id.bt_ly)
	private LinearLayout ly_bt;

	/**
	 * Whole activity JSON; vote() changes it in place so that init sees the new vote.
	 */
	private JSONObject data_js;
	/**
	 * Object held inside data_js, so changes made to it also show through data_js.
	 */
	private JSONObject actor_js;

	private WaitDialog d_wait;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_actor);
	}

	@Override
	public void onBindData()
	{
		super.onBindData();

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		// Height is 5/8 of screen width in integer math; for example, 1080 gives 675, matching the
		// 640x400 image ratio.
		im_top.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 5 / 8;

		try
		{
			// A missing or malformed DATA extra skips init, and the screen stays empty.
			data_js = new JSONObject(getIntent().getStringExtra(DATA));
			init();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onBindListener()
	{
		im_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});

		ly_bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					vote();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void init() throws JSONException
	{

		if (!getIntent().getBooleanExtra(IS_MY, false))
		{
			// INDEX defaults to 0 when the extra is absent.
			actor_js = data_js.getJSONArray("activityContestants").getJSONObject(getIntent().getIntExtra(INDEX, 0));
		}
		else
		{
			actor_js = data_js.getJSONArray("userActivityContestantVote").getJSONObject(getIntent().getIntExtra(INDEX, 0));
		}
		
		System.out.println("-------------actor_js---------------------------"+actor_js.getString("activity_contestant_id_width640_height400"));

		// 头图
		UIImage.setNetImage(context(), im_top, actor_js.getString("activity_contestant_id_width640_height400"),
				Const.PATH_IMG, R.drawable.zxun_mo, handler);
		// 内容
		xt_content.setText(actor_js.getString("ac_introduce"));
		// For ac_poll 12 this shows 已获得12票.
		xt_bot_bt.setText("已获得" + actor_js.getString("ac_poll") + "票");

		if (!getIntent().getBooleanExtra(IS_MY, false))
		{

			// Ids are compared as strings; the first match shows the voted header and returns, so
			// setOther runs only when no entry matches.
			JSONArray arr = data_js.getJSONArray("userActivityContestantVote");
			for (int i = 0; i < arr.length(); i++)
			{
				if (arr.getJSONObject(i).getString("activity_contestant_id")
						.equals(actor_js.getString("activity_contestant_id")))
				{
					setMy(actor_js);
					return;
				}
			}
			setOther(actor_js);
		}
		else
		{
			setMy(actor_js);
		}
	}

	private void setMy(JSONObject js) throws JSONException
	{
		xt_top_title.setText("我的投票");
		xt_top_bt.setText(js.getString("ac_name"));
	}

	private void setOther(JSONObject js) throws JSONException
	{
		xt_top_title.setText(js.getString("ac_name"));
		xt_top_bt.setText("投票");
	}

	private void vote() throws JSONException
	{
		d_wait.show();
		service.vote(SportApplication.user.getString("ddhid"), data_js.getString("activity_id"),
				actor_js.getString("activity_contestant_id"), new OnWebCallback()
				{

					@Override
					public void onException()
					{

						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException
					{
						d_wait.hide();
						if (obj.getString("code").equals("0000"))
						{

							// Local state changes only outside IS_MY mode; in IS_MY mode a success
							// just hides the dialog.
							if (!getIntent().getBooleanExtra(IS_MY, false))
							{
								Intent broad = new Intent(OnLineActivity.BROAD);
								broad.putExtra("BROAD_TYPE", OnLineActivity.VOTE);
								// Both broadcasts carry the same index the screen was opened with,
								// read with the INDEX key.
								broad.putExtra("BROAD_DATA", getIntent().getIntExtra("INDEX",0));
								sendBroadcast(broad);
								Intent broad1 = new Intent(MyVoteActivity.BROAD);
								broad1.putExtra("BROAD_TYPE", MyVoteActivity.VOTE);
								broad1.putExtra("BROAD_DATA", getIntent().getIntExtra("INDEX",0));
								sendBroadcast(broad1);

								Calendar calendar = Calendar.getInstance();

								// Calendar.MONTH is zero-based, hence the +1; parts are not
								// zero-padded, so the fifth of March is stored as year-3-5.
								actor_js.put(
										"uacv_create_datetime",
										calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
												+ calendar.get(Calendar.DAY_OF_MONTH));
								int count = actor_js.getInt("ac_poll");
								// For example, a poll of 12 becomes 13; getInt also accepts a
								// numeric string.
								actor_js.put("ac_poll", count + 1);
								// Appending the same object makes init's id scan find a match and
								// call setMy.
								data_js.getJSONArray("userActivityContestantVote").put(actor_js);

								// init reads actor_js again from data_js. org.json returns the
								// stored object, so the increased poll count appears.
								init();
							}
						}
						else
						{
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
}
