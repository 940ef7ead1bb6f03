/*
 * Lets the user pick slots at one venue over the next seven days and hands the choice on for
 * confirmation. onBindData registers a receiver, builds the dialogs, parses the venue JSON from
 * the DATA extra and calls initDays, which adds the day widgets and loads the first day's slots.
 * Day changes arrive as SEL_DAY broadcasts, and changeDay marks the chosen widget, stores its time
 * and reloads the list. Rows in ly_v_scroll stay index-aligned with the JSON array list. book
 * reads the selected rows against that array and starts ConfirmBookInfoActivity.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.PlaceBookItem;
import com.zenredor.sport.widget.PlaceDayWidget;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceBookActivity extends BaseActivity
{
	/**
	 * Broadcast action this screen listens on. BROAD_TYPE in the intent chooses SEL_DAY or FINISH.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.PlaceBookActivity";
	public static final String ID = "ID";
	public static final String DATA = "DATA";

	public static final int SEL_DAY = 0;
	public static final int FINISH = 1;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.top_xt)
	private TextView xt_top;
	@XML(id = R.id.scroll_v)
	private HorizontalScrollView v_scroll;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.v_scroll_ly)
	private LinearLayout ly_v_scroll;
	@XML(id = R.id.book_bt)
	private Button bt_book;

	private WaitDialog d_wait;
	private NomalDialog d_nomal;

	private JSONObject place_data;
	/**
	 * Time of the selected day as returned by PlaceDayWidget.getTime. It is sent to getBookList
	 * and passed on as cost_day.
	 */
	private long current_book_time = 0;
	private int sel_day_id = 0;
	/**
	 * Slots for the day shown. Row i of ly_v_scroll is built from element i, and book depends on
	 * that alignment.
	 */
	private JSONArray list;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_place_book);
	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			switch (intent.getIntExtra("BROAD_TYPE", 0))
			{
				case SEL_DAY:
					// The day index comes in BROAD_DATA, defaulting to 0. It is stored before the
					// dialog appears so that the OK button's changeDay picks it up.
					sel_day_id = intent.getIntExtra("BROAD_DATA", 0);
					// ask before discarding the current selection
					if (hasSel())
					{
						d_nomal.show();
					} else
					{
						changeDay();
					}
					break;

				case FINISH:
					finish();
					break;
			}
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the receiver registered in onBindData, so it stops getting broadcasts after the
		// screen is gone.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData()
	{
		super.onBindData();
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_nomal = new NomalDialog(this);
		d_nomal.addTo(ly_main);
		d_nomal.setTitle("温馨提示");
		d_nomal.setContent("切换到其他日期将丢失您之前的数据，是否继续切换？");
		d_nomal.setOkBtClick(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				d_nomal.hide();
				changeDay();
			}
		});
		try {
			// A JSONException here is only printed; the title keeps its layout text and initDays
			// still runs.
			place_data = new JSONObject(getIntent().getStringExtra(DATA));
			xt_top.setText(place_data.getString("sportType") + "场地预定");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initDays();
	}

	@Override
	public void onBindListener()
	{
		im_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_book.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try {
					book();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initDays()
	{
		Calendar calendar = Calendar.getInstance();
		// seven bookable days, starting tomorrow
		for (int i = 0; i < 7; i++)
		{
			PlaceDayWidget v = new PlaceDayWidget(this);
			// The date advances before it is read, so index 0 is tomorrow and index 6 is a week
			// ahead. Calendar rolls over month and year ends, and MONTH is zero-based, hence the
			// +1.
			calendar.add(Calendar.DATE, 1);
			v.init(i == 0,
					new int[] { calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH) + 1,
							calendar.get(Calendar.DAY_OF_MONTH) }, i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0)
			{
				lp.leftMargin = (int) (5 * SystemParams.DENSITY);
			} else
			{
				// Only the first widget is created selected, and its time becomes the initial
				// query day.
				current_book_time = v.getTime();
			}
			ly_scroll.addView(v, lp);
		}
		d_wait.show();
		getBookList();
	}

	private void getBookList()
	{
		d_wait.show();
		service.getBookList(getIntent().getStringExtra(ID),
				current_book_time, new OnWebCallback()
				{
					@Override
					public void onException()
					{
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络",
								Toast.LENGTH_SHORT).show();
						// On failure the array is reset to empty and the rows are cleared
						// together. This keeps them aligned, so hasSel and book find nothing
						// selected.
						list = new JSONArray();
						ly_v_scroll.removeAllViews();
					}

					@Override
					public void onCallback(JSONObject js) throws JSONException
					{
						d_wait.hide();
						Log.e("", js.toString());
						if (js.getString("code").equals("0000"))
						{
							// Clearing before refilling prevents rows from the previous day
							// staying next to the new array.
							list = new JSONArray();
							ly_v_scroll.removeAllViews();
							list = js.getJSONArray("data");
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.gravity = Gravity.TOP | Gravity.LEFT;
							lp.topMargin = (int) (6 * SystemParams.DENSITY);
							for (int i = 0; i < list.length(); i++)
							{
								PlaceBookItem item = new PlaceBookItem(
										context());
								item.initJs(list.getJSONObject(i));
								ly_v_scroll.addView(item, lp);
							}
						} else
						{
							Toast.makeText(context(), js.getString("msg"),
									Toast.LENGTH_SHORT).show();
							list = new JSONArray();
							ly_v_scroll.removeAllViews();
						}

					}
				});
	}

	private boolean hasSel()
	{
		boolean flag = false;
		// Returns at the first selected row. With no rows it returns false, so the day changes
		// without asking.
		for (int i = 0; i < ly_v_scroll.getChildCount(); i++)
		{
			PlaceBookItem item = (PlaceBookItem) ly_v_scroll.getChildAt(i);
			if (item.getSel())
			{
				flag = true;
				return flag;
			}
		}
		return flag;
	}

	private void changeDay()
	{
		// An index outside 0..6 leaves every widget unselected and current_book_time unchanged,
		// yet the list is still reloaded.
		for (int i = 0; i < ly_scroll.getChildCount(); i++)
		{
			if (sel_day_id == i)
			{
				PlaceDayWidget v = ((PlaceDayWidget) ly_scroll.getChildAt(i));
				v.setSelState(true);
				current_book_time = v.getTime();
			} else
			{
				((PlaceDayWidget) ly_scroll.getChildAt(i)).setSelState(false);
			}
		}
		getBookList();
	}

	private void book() throws JSONException
	{
		JSONArray data = new JSONArray();
		for (int i = 0; i < ly_v_scroll.getChildCount(); i++)
		{
			PlaceBookItem item = (PlaceBookItem) ly_v_scroll.getChildAt(i);
			if (item.getSel())
			{
				JSONObject tmp = new JSONObject();
				// Looks up the template id by the row's index in list, relying on getBookList
				// having added rows in array order.
				tmp.put("venue_price_template_user_id", list.getJSONObject(i)
						.getString("venue_price_template_user_id"));
				tmp.put("vptu_number", item.getCount());
				tmp.put("time", item.getTime());
				tmp.put("money", item.getMoney());
				data.put(tmp);
			}
		}
		// With nothing selected only a toast shows and no screen opens.
		if (data.length() <= 0)
		{
			Toast.makeText(context(), "请选择要支付的场地！", Toast.LENGTH_SHORT)
					.show();
		} else
		{
			JSONObject js = new JSONObject();
			js.put("data", data);
			js.put("address", place_data.getString("address"));
			js.put("sportType", place_data.getString("sportType"));
			js.put("sportId", place_data.getString("sportId"));
			js.put("venueName", place_data.getString("venueName"));
			js.put("vId", getIntent().getStringExtra(ID));
			// cost_day is the same selected-day time that was used to fetch the slot list.
			js.put("cost_day", current_book_time);
			Intent intent = new Intent(context(),
					ConfirmBookInfoActivity.class);
			intent.putExtra("DATA", js.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
		}
	}
}
