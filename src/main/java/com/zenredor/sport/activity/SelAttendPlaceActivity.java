/*
 * Shows an activity's date, entry fee, image and venue list, all read from the JSON string in the
 * DATA intent extra, and lets the user choose one venue. A left SlidingMenu with an empty view
 * behind it serves as a slide-away exit: opening it, by swiping, by the back key or by the confirm
 * button, finishes the activity. Only the confirm button sets RESULT_OK with the chosen position
 * in INDEX before the menu opens.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.item.AttendPlaceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelAttendPlaceActivity extends BaseActivity
{
	public static final String DATA = "DATA";
	public static final String INDEX = "INDEX";

	@XML(id = R.id.news_im)
	private ImageView im_news;
	@XML(id = R.id.place_time_xt)
	private TextView xt_place_time;
	@XML(id = R.id.cost_xt)
	private TextView xt_cost;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.bt)
	private Button bt;
	private SlidingMenu menu;
	@XML(id = R.id.place_list_ly)
	private LinearLayout ly_place_list;

	private JSONObject obj;

	/**
	 * Chosen venue position; it starts at 0 to match the first row, which init pre-selects.
	 */
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_sel_attend_place);
	}

	@Override
	public void onBindData()
	{
		super.onBindData();

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The behind offset and the list's left margin are both a sixth of the screen width, so
		// the list lines up with the part of the menu that stays visible.
		menu.setBehindOffset(SystemParams.SCREEN_WIDTH / 6);
		menu.setFadeDegree(0);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		View v = new View(this);
		menu.setMenu(v);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.leftMargin = SystemParams.SCREEN_WIDTH / 6;
		ly_place_list.setLayoutParams(lp);
		try
		{
			// If the extra cannot be parsed, or a field read in init is missing, the trace is
			// printed and the screen is left partly filled.
			obj = new JSONObject(getIntent().getStringExtra(DATA));

			init();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener()
	{
		// Finishing on open makes the slide itself the close gesture; no transition animation is
		// shown.
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
		{

			@Override
			public void onOpened()
			{
				SelAttendPlaceActivity.this.finish();
				overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
			}
		});

		bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// The result is set before the menu opens, so it is in place when onOpened
				// finishes the activity.
				intent.putExtra(INDEX, index);
				SelAttendPlaceActivity.this.setResult(RESULT_OK, intent);
				menu.showMenu();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back slides the menu open instead of finishing directly; no result is set on this path.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			menu.showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() throws JSONException
	{
		String time = obj.getString("a_activity_start_datetime");
		if (time.contains(" "))
		{
			// Keeps only the text before the first space, e.g. "A B" is shown as "A".
			time = time.split(" ")[0];
		}
		xt_place_time.setText("活动日期：" + time);
		xt_cost.setText("报名费用：" + obj.getString("a_entry_fee") + "元");
		UIImage.setNetImage(context(), im_news, obj.getString("activity_id_width_height"), Const.PATH_IMG, R.drawable.zxun_mo,
				handler);
		JSONArray arr = obj.getJSONArray("venueActivityVenueList");
		for (int i = 0; i < arr.length(); i++)
		{
			final JSONObject js = arr.getJSONObject(i);
			AttendPlaceItem item = new AttendPlaceItem(SelAttendPlaceActivity.this);
			// Rows are added in array order, so child i of ly_scroll is venue i, which item_click
			// relies on.
			if (i == 0)
			{
				item.setSel(true);
			}
			else
			{
				item.setSel(false);
			}
			item.setName(js.getString("venue_name"));
			item.setBackTag(i);
			item.setClick(item_click);
			ly_scroll.addView(item);
		}
	}

	private View.OnClickListener item_click = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Expects the clicked view's tag to be the row position given to setBackTag in init;
			// it then marks only that row as selected.
			index = (Integer) v.getTag();
			for (int i = 0; i < ly_scroll.getChildCount(); i++)
			{
				AttendPlaceItem item = (AttendPlaceItem) ly_scroll.getChildAt(i);
				if (i == index)
				{
					item.setSel(true);
				}
				else
				{
					item.setSel(false);
				}
			}
		}
	};
}
