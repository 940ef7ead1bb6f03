/*
 * Shows three days of weather as swipeable pages and caches the forecast for each calendar day.
 * onBindData builds the pages inside v_slide, opens the "sport_weather" preferences and computes
 * today's key. getData then either draws the cached JSON or asks WebService for fresh data, and
 * both paths end in initUI, which fills the pages from data_js. Touches on v_slide go through
 * onTouch to a GestureDetector whose callbacks share lastX, scrollType and to_pre. onDown resets
 * them, the first onScroll picks whether slide or v_slide follows the finger, later scrolls move
 * it, and lifting the finger or a fling asks that view to auto-scroll.
 */
package com.zenredor.sport.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.WebService;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.WeatherScrollWidget;
import com.zenredor.sport.widget.WeatherWidget;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class WeatherFragment extends BindFragment implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * These three pages are filled from weather_data entries 0, 1 and 2 by initUI; they are
	 * created in onBindData and are null before it runs.
	 */
	private WeatherWidget v_weather1 = null;
	private WeatherWidget v_weather2 = null;
	private WeatherWidget v_weather3;

	@XML(id = R.id.slide_v)
	private WeatherScrollWidget v_slide;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	/**
	 * Holds the weather object on screen, parsed from the cache in getData or replaced by the
	 * "data" object of a successful response; it carries the "weather_data" array, "pm25" and,
	 * once saved, "day".
	 */
	private JSONObject data_js;
	private GestureDetector gestureDetector;

	private SharedPreferences share;
	/**
	 * Today's key as year-month-day without zero padding; a cached object is reused only while its
	 * "day" equals this.
	 */
	private String day;

	private float lastX;
	/**
	 * Selects which view the current drag moves: -1 is undecided after onDown, 0 is slide, 1 is
	 * v_slide.
	 */
	private int scrollType = -1;

	/**
	 * Returns null until onBindData has run.
	 */
	public GestureDetector getmGestureDetector() {
		return gestureDetector;
	}

	/**
	 * Direction passed to v_slide.autoScroll: true after onDown or a rightward move, false once
	 * the last move went left.
	 */
	private boolean to_pre;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_weather, container);
	}

	@Override
	public void onBindData() {
		if (d_wait == null) {
			d_wait = new WaitDialog(getActivity());
			d_wait.addTo(ly_main);
		}

		// The pages are added while v_slide is hidden, and it is shown again after the initial
		// scrollTo.
		v_slide.setVisibility(View.GONE);
		v_weather1 = new WeatherWidget(getActivity());
		v_weather2 = new WeatherWidget(getActivity());
		v_weather3 = new WeatherWidget(getActivity());

		// Pages one and three go through addSlideView with the screen width and page two through
		// plain addView; each height is set to MATCH_PARENT after the page is added.
		v_slide.addSlideView(v_weather1, SystemParams.SCREEN_WIDTH);
		v_weather1.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		v_slide.addView(v_weather2);
		v_weather2.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		v_slide.addSlideView(v_weather3, SystemParams.SCREEN_WIDTH);
		v_weather3.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		v_slide.scrollTo(-SystemParams.SCREEN_WIDTH, 0);
		v_slide.setVisibility(View.VISIBLE);
		gestureDetector = new GestureDetector(this);
		share = getActivity().getSharedPreferences("sport_weather",
				Activity.MODE_PRIVATE);
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, hence the +1.
		day = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		// getData relies on share and day, so it must run after both are set.
		getData();
	}

	@Override
	public void onBindListener() {
		// An empty click listener makes v_slide clickable, so it keeps getting the move and up
		// events that onTouch forwards to the detector.
		v_slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		v_slide.setOnTouchListener(this);
	}

	/**
	 * 设置天气数据
	 * 
	 * @param weather
	 * @param position
	 */
	private void setPageInfo(WeatherWidget weather, int position) {
		try {
			weather.setData(data_js.getJSONArray("weather_data")
					.getJSONObject(position));

			System.out
					.println("-------setPageInfo-------------------------------"
							+ data_js.getJSONArray("weather_data")
									.getJSONObject(position));
			// Only the first page gets the pm25 value; the other pages get -1.
			weather.setFog(position == 0 ? data_js.getInt("pm25") : -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面数据
	 */
	private void initUI() {
		d_wait.hide();
		setPageInfo(v_weather1, 0);
		setPageInfo(v_weather2, 1);
		setPageInfo(v_weather3, 2);
	}

	/**
	 * 获取天气数据
	 */
	private void getData() {
		// No cache shows the wait dialog and fetches, and a cache from another day does the same;
		// a cache from today is drawn at once and then refreshed in the background without the
		// dialog.
		String data = share.getString("data", null);
		if (data == null) {
			d_wait.show();
			getNetData();
		} else {
			Log.e("", data);
			try {
				data_js = new JSONObject(data);
				// A cached object without a "day" key throws here and lands in the catch.
				if (!data_js.getString("day").equals(day)) {
					d_wait.show();
					getNetData();
				} else {
					initUI();
					getNetData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getNetData() {
		WebService service = new WebService(getActivity());
		service.getWeather(new OnWebCallback() {
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(getActivity(), "网络异常，获取失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject js) throws JSONException {
				d_wait.hide();
				// Success is the string code "0000"; any other code only shows the message,
				// leaving data_js and the cache unchanged.
				if (js.getString("code").equals("0000")) {
					data_js = js.getJSONObject("data");
					JSONArray arr = data_js.getJSONArray("weather_data");
					// Each of the first three days gets the day-1 and day-2 temperatures as "tom"
					// and "t_t". With fewer than three days both stay empty, but the loop still
					// reads entries 0 to 2, and a missing entry throws out of onCallback before
					// the cache is written.
					String tom = "";
					String t_t = "";
					if (arr.length() >= 3) {
						tom = arr.getJSONObject(1).getString("temperature");
						t_t = arr.getJSONObject(2).getString("temperature");
					}
					for (int i = 0; i < 3; i++) {
						arr.getJSONObject(i).put("tom", tom);
						arr.getJSONObject(i).put("t_t", t_t);
					}

					// The today stamp lets getData reuse this copy until the date changes; commit
					// writes it synchronously.
					data_js.put("day", day);
					share.edit().putString("data", data_js.toString())
							.commit();
					initUI();
				} else
					Toast.makeText(getActivity(), js.getString("msg"),
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Lifting the finger hands the drag to the view scrollType picked; with -1 nothing moves.
		// Returning false lets v_slide's own touch handling run too.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (scrollType == 0)
				slide.autoScroll();
			else if (scrollType == 1)
				v_slide.autoScroll(to_pre);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each gesture starts undecided.
		lastX = 0f;
		scrollType = -1;
		to_pre = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (scrollType == 0)
			slide.autoScroll();
		else if (scrollType == 1)
			v_slide.autoScroll(to_pre);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The first scroll event only picks the target and records x. It picks slide when the
		// finger moves right (negative distanceX) while v_slide is at position 0, or whenever
		// slide is not at position 1; otherwise it picks v_slide. && binds tighter than ||.
		if (scrollType == -1) {
			lastX = e2.getRawX();
			if (distanceX < 0 && v_slide.getPosition() == 0
					|| slide.getPosition() != 1)
				scrollType = 0;
			else
				scrollType = 1;
		} else {
			// Later events move by the change in raw x since the last event; for example, lastX
			// 300 and raw x 280 give x = -20, so v_slide moves -20 and to_pre becomes false.
			int x = (int) (e2.getRawX() - lastX);
			if (scrollType == 0)
				slide.moveX(x);
			else {
				v_slide.moveX(x);
				if (x < 0)
					to_pre = false;
				else
					to_pre = true;
			}
			lastX = e2.getRawX();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
