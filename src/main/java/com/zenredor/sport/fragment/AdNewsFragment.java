/*
 * Shows a row of channel tabs, each with an auto-rotating banner above a paged list of news or
 * activity entries. The channel list is read from a local cache through Tools, and is loaded into
 * it first when absent; each channel becomes a tab. The selected tab's channel_id picks the
 * requests: "2" goes to the activity banner and list calls, any other id to the news ones.
 * Response callbacks build the views and attach touch listeners that feed one of two gesture
 * detectors. The detectors share scrollType, lastX, is_pre and click_id to tell a tap, which opens
 * a detail screen, from a horizontal drag. A background thread advances the banner through handler
 * while auto is true.
 */
package com.zenredor.sport.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.WebService;
import com.zenredor.sport.activity.MainActivity;
import com.zenredor.sport.activity.NewsDetailActivity;
import com.zenredor.sport.activity.OffLineActivity;
import com.zenredor.sport.activity.OnLineActivity;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.ActivityListItem;
import com.zenredor.sport.item.ListNewsItem;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.widget.AdScrollVerView;
import com.zenredor.sport.widget.AdScrollView;
import com.zenredor.sport.widget.PageCtrlWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdNewsFragment extends BindFragment {
	/**
	 * Position of the selected tab in item_arr; every request choice and every click target reads
	 * the channel at this position.
	 */
	private int index = 0;
	/**
	 * One-based page number sent with list requests; 1 means the response replaces the list,
	 * higher values append to it.
	 */
	private int current = 1;
	private int pagesize = 20;
	/**
	 * Loop condition for the banner thread started by showAds; clearing it ends that thread after
	 * its current 500 ms sleep.
	 */
	private boolean auto = true;
	/**
	 * Half-second ticks counted by the banner thread since its last advance.
	 */
	private int count = 0;
	/**
	 * Tag of the last touched banner image or list row, used as an index into ad_arr or data_arr
	 * when a tap opens a detail screen.
	 */
	private int click_id = 0;
	/**
	 * Gesture state shared by both detectors and the touch listeners: 0 means no direction chosen
	 * yet, 1 a horizontal drag, 2 a vertical one.
	 */
	private int scrollType = 0;
	private float lastX;
	/**
	 * Direction of the latest horizontal banner drag, passed to scrollToNext when the finger
	 * lifts.
	 */
	private boolean is_pre = false;
	/**
	 * ad_arr holds the current banner entries, data_arr every row loaded for the current channel
	 * across pages, and item_arr the channel list behind the tabs.
	 */
	private JSONArray ad_arr, data_arr, item_arr;
	/**
	 * Reload still waiting on handler from the latest tab tap, kept so a newer tap can cancel it.
	 */
	private Runnable reload;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.more_bar)
	private ProgressBar bar_more;
	@XML(id = R.id.ad_ly)
	private FrameLayout ly_ad;
	@XML(id = R.id.more_ly)
	private FrameLayout ly_more;
	@XML(id = R.id.items_ly)
	private LinearLayout ly_items;
	@XML(id = R.id.list_ly)
	private LinearLayout ly_list;
	@XML(id = R.id.ad_scroll_v)
	private AdScrollView v_ad_scroll;
	@XML(id = R.id.scroll_v)
	private AdScrollVerView v_scroll;
	@XML(id = R.id.page_ctrl_v)
	private PageCtrlWidget v_page_ctrl;
	@XML(id = R.id.ad_name_xt)
	private TextView xt_ad_name;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.more_xt)
	private TextView xt_more;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_ad_news, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner thread so it no longer posts scrolls once the fragment is gone.
		this.auto = false;
	}

	@Override
	public void onBindData() {
		// The banner is 5/8 of the screen width tall; on a 1080 px wide screen that is 675 px.
		this.ly_ad.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 5 / 8;
		// Converts 10 dp to pixels, so a density of 3.0 gives 30 px.
		this.v_page_ctrl.setWidth((int) (SystemParams.DENSITY * 10.0f), 1);
		this.v_page_ctrl.setRes(R.drawable.lv, R.drawable.bai);
		// When the banner scroller settles, the page indicator and caption follow its current
		// index; the caption uses a_title for channel "2" and n_title otherwise, matching the keys
		// each banner request reads.
		this.v_ad_scroll.setOverListener(new AdScrollView.AdScrollOverListener() {
			@Override
			public void over() {
				if (AdNewsFragment.this.ad_arr != null) {
					AdNewsFragment.this.v_page_ctrl.generatePageControl(AdNewsFragment.this.v_ad_scroll.getCurrentIndex());
					try {
						if (item_arr.getJSONObject(index).getString("channel_id").equals("2")) {
							AdNewsFragment.this.xt_ad_name.setText(AdNewsFragment.this.ad_arr.getJSONObject(AdNewsFragment.this.v_ad_scroll.getCurrentIndex()).getString("a_title"));
						} else {
							AdNewsFragment.this.xt_ad_name.setText(AdNewsFragment.this.ad_arr.getJSONObject(AdNewsFragment.this.v_ad_scroll.getCurrentIndex()).getString("n_title"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		// The wait dialog is created once and attached to the main layout; later tab taps and
		// responses show and hide this same instance.
		if (this.d_wait == null) {
			this.d_wait = new WaitDialog(getActivity());
			this.d_wait.addTo(this.ly_main);
		}
		// Builds the tabs and starts the first load, or shows the no-data text if the channel list
		// cannot be loaded.
		getClassItemInfo();
	}

	@Override
	public void onBindListener() {
		this.ly_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button stays disabled until a list response or failure enables it again, so
				// a second tap cannot advance the page while a request is pending.
				AdNewsFragment.this.ly_more.setEnabled(false);
				// The page is advanced before the request; both failure paths in the list
				// callbacks step it back, so a failed page can be requested again.
				AdNewsFragment.this.current = AdNewsFragment.this.current + 1;
				AdNewsFragment.this.xt_more.setVisibility(View.GONE);
				AdNewsFragment.this.bar_more.setVisibility(View.VISIBLE);
				try {
					// Only the next list page is fetched here; the banner stays as it is.
					if (item_arr.getJSONObject(index).getString("channel_id").equals("2")) {
						getActivityList(item_arr.getJSONObject(index).getString("channel_id"));
					} else {
						getNewsList(item_arr.getJSONObject(index).getString("channel_id"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tab listener; each tab's tag is its position, set in addClassItem.
	 */
	private View.OnClickListener item_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AdNewsFragment.this.index = ((Integer) v.getTag()).intValue();
			for (int i = 0; i < AdNewsFragment.this.ly_items.getChildCount(); i++) {
				TextView xt = (TextView) AdNewsFragment.this.ly_items.getChildAt(i);
				// Recolors every tab so that only the tapped one carries the highlight color.
				if (AdNewsFragment.this.index == i) {
					xt.setTextColor(-8462848);
				} else {
					xt.setTextColor(Color.WHITE);
				}
			}
			// Tells MainActivity the name of the selected channel through a broadcast.
			Intent broad = new Intent(MainActivity.BROAD);
			broad.putExtra("BROAD_TYPE", MainActivity.NEWS_ITEM_NAME);
			try {
				broad.putExtra("BROAD_DATA", AdNewsFragment.this.item_arr.getJSONObject(AdNewsFragment.this.index).getString("c_name"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Starting again at page 1 makes the delayed list response replace rows instead of
			// appending to them.
			AdNewsFragment.this.current = 1;
			AdNewsFragment.this.getActivity().sendBroadcast(broad);

			// Stops the old banner rotation; showAds starts a new one once the new banner arrives.
			AdNewsFragment.this.auto = false;
			AdNewsFragment.this.d_wait.show();
			// Old rows and banner images are removed and the sections hidden, so nothing from the
			// previous channel shows behind the wait dialog during the delay.
			AdNewsFragment.this.ly_list.removeAllViews();
			AdNewsFragment.this.v_ad_scroll.removeAllViews();
			AdNewsFragment.this.v_scroll.scrollTo(0, 0);
			AdNewsFragment.this.v_ad_scroll.setCurrentIndex(0);

			AdNewsFragment.this.ly_ad.setVisibility(View.GONE);
			AdNewsFragment.this.ly_list.setVisibility(View.GONE);
			AdNewsFragment.this.ly_more.setVisibility(View.GONE);

			// The reload runs one second later, on the handler. A second tab tap within that
			// second replaces the pending reload, so only the newest channel is fetched.
			if (AdNewsFragment.this.reload != null) {
				AdNewsFragment.this.handler.removeCallbacks(AdNewsFragment.this.reload);
			}
			AdNewsFragment.this.reload = new Runnable() {
				@Override
				public void run() {
					try {
						if (item_arr.getJSONObject(index).getString("channel_id").equals("2")) {
							getActivityAd(item_arr.getJSONObject(index).getString("channel_id"));
							getActivityList(item_arr.getJSONObject(index).getString("channel_id"));
						} else {
							getNewsAd(item_arr.getJSONObject(index).getString("channel_id"));
							getNewsList(item_arr.getJSONObject(index).getString("channel_id"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			AdNewsFragment.this.handler.postDelayed(AdNewsFragment.this.reload, 1000L);
		}
	};

	@SuppressLint("InlinedApi")
	private void addClassItem() throws JSONException {
		this.v_scroll.setVisibility(View.VISIBLE);
		this.item_arr = new JSONArray(Tools.getLocNewsItem(getActivity()));
		// Each tab takes an equal share of the screen width and the full height. For example,
		// with 5 channels on a 1080 px screen, each tab is 216 px wide.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SystemParams.SCREEN_WIDTH / this.item_arr.length(), ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < this.item_arr.length(); i++) {
			TextView xt = new TextView(getActivity());
			xt.setTag(i);
			xt.setOnClickListener(this.item_click);
			if (i == this.index) {
				xt.setTextColor(-8462848);
			} else {
				xt.setTextColor(Color.WHITE);
			}
			xt.setText(this.item_arr.getJSONObject(i).getString("c_name"));
			// Announces the first channel's name to MainActivity while the tabs are built.
			if (i == 0) {
				Intent broad = new Intent(MainActivity.BROAD);
				broad.putExtra("BROAD_TYPE", MainActivity.NEWS_ITEM_NAME);
				broad.putExtra("BROAD_DATA", this.item_arr.getJSONObject(i).getString("c_name"));
				getActivity().sendBroadcast(broad);
			}
			xt.setGravity(Gravity.CENTER);
			xt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
			this.ly_items.addView(xt, lp);
		}
		// The first load uses the selected channel, with the same request choice as a tab tap.
		if (this.item_arr.getJSONObject(this.index).getString("channel_id").equals("2")) {
			getActivityAd(this.item_arr.getJSONObject(this.index).getString("channel_id"));
			getActivityList(this.item_arr.getJSONObject(this.index).getString("channel_id"));
		} else {
			getNewsAd(this.item_arr.getJSONObject(this.index).getString("channel_id"));
			getNewsList(this.item_arr.getJSONObject(this.index).getString("channel_id"));
		}
	}

	/**
	 * Builds the tabs straight away from a cached channel list, or loads the list first and builds
	 * them in loadOver; on failure the tab strip is hidden and the no-data text shown.
	 */
	private void getClassItemInfo() {
		String class_str = Tools.getLocNewsItem(getActivity());
		if (class_str == null) {
			Tools.loadNewsItem(getActivity(), new Tools.NewsItemLoadFun() {
				@Override
				public void loadOver() {
					try {
						AdNewsFragment.this.addClassItem();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void loadFailed() {
					AdNewsFragment.this.d_wait.hide();
					AdNewsFragment.this.v_scroll.setVisibility(View.GONE);
					AdNewsFragment.this.xt_nodata.setVisibility(View.VISIBLE);
				}
			});
		} else {
			try {
				addClassItem();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the banner entries of a news channel. On a "0000" code it adds one full-stretch
	 * image per entry to the banner scroller, sets the caption from the first entry, sizes the
	 * page indicator and starts rotation; any other code or a failure hides the banner.
	 */
	private void getNewsAd(String channel_id) {
		new WebService(getActivity()).getNewsAdByChanel(channel_id, new OnWebCallback() {

			@Override
			public void onException() {
				AdNewsFragment.this.ly_ad.setVisibility(View.GONE);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				Log.e("", obj.toString());
				if (obj.getString("code").equals("0000")) {
					AdNewsFragment.this.ad_arr = obj.getJSONArray("data");
					AdNewsFragment.this.ly_ad.setVisibility(View.VISIBLE);
					for (int i = 0; i < AdNewsFragment.this.ad_arr.length(); i++) {
						ImageView im = new ImageView(AdNewsFragment.this.getActivity());
						im.setScaleType(ImageView.ScaleType.FIT_XY);
						// The image reference comes from news_id_width_height_max, with the
						// resource passed here as the fallback image.
						UIImage.setNetImage(AdNewsFragment.this.getActivity(), im, AdNewsFragment.this.ad_arr.getJSONObject(i).getString("news_id_width_height_max"), Const.PATH_IMG,
								R.drawable.zxun_mo, AdNewsFragment.this.handler);
						AdNewsFragment.this.v_ad_scroll.addView(im);
						if (i == 0) {
							AdNewsFragment.this.xt_ad_name.setText(AdNewsFragment.this.ad_arr.getJSONObject(0).getString("n_title"));
						}
						// The tag is the entry's position in ad_arr; the touch listener copies it
						// into click_id before the detector runs.
						im.setTag(i);
						im.setClickable(true);
						im.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Each event goes through im_detector first, so a tap can open the
								// detail screen and a drag can move the banner.
								AdNewsFragment.this.click_id = ((Integer) v.getTag()).intValue();
								AdNewsFragment.this.im_detector.onTouchEvent(event);
								// Finger-up or cancel after a horizontal drag snaps the banner in
								// the direction in is_pre and resets the gesture state.
								if ((event.getAction() == MotionEvent.ACTION_UP) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.v_ad_scroll.scrollToNext(AdNewsFragment.this.is_pre);
									AdNewsFragment.this.scrollType = 0;
								}
								if ((event.getAction() == MotionEvent.ACTION_CANCEL) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.v_ad_scroll.scrollToNext(AdNewsFragment.this.is_pre);
									AdNewsFragment.this.scrollType = 0;
								}
								// Returning false leaves the event unconsumed here.
								return false;
							}
						});
					}
					// The indicator is sized only when at least one entry arrived; rotation is
					// started in both cases.
					if ((AdNewsFragment.this.ad_arr != null) && (AdNewsFragment.this.ad_arr.length() > 0)) {
						AdNewsFragment.this.v_page_ctrl.setCount(AdNewsFragment.this.ad_arr.length());
						AdNewsFragment.this.v_page_ctrl.generatePageControl(0);
					}
					AdNewsFragment.this.showAds();
				} else {
					AdNewsFragment.this.ly_ad.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Requests page current of a news channel's list. A failure on page 1 shows the no-data text,
	 * while a failure on a later page rolls current back and restores the more button.
	 */
	private void getNewsList(String channel_id) {
		new WebService(getActivity()).getNewsListByChannel(channel_id, this.current, this.pagesize, new OnWebCallback() {
			@Override
			public void onException() {
				AdNewsFragment.this.d_wait.hide();
				if (AdNewsFragment.this.current == 1) {
					AdNewsFragment.this.ly_list.removeAllViews();
					AdNewsFragment.this.xt_nodata.setVisibility(View.VISIBLE);
					AdNewsFragment.this.ly_list.setVisibility(View.GONE);
					AdNewsFragment.this.ly_more.setVisibility(View.GONE);
				} else {
					AdNewsFragment.this.current = AdNewsFragment.this.current - 1;
					AdNewsFragment.this.xt_more.setVisibility(View.VISIBLE);
					AdNewsFragment.this.bar_more.setVisibility(View.GONE);
					AdNewsFragment.this.ly_list.setVisibility(View.VISIBLE);
					AdNewsFragment.this.ly_more.setVisibility(View.VISIBLE);
				}
				AdNewsFragment.this.ly_more.setEnabled(true);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				// Any response, success or not, hides the wait dialog and restores the list and
				// more button before the code is checked.
				AdNewsFragment.this.d_wait.hide();

				AdNewsFragment.this.xt_more.setVisibility(View.VISIBLE);
				AdNewsFragment.this.bar_more.setVisibility(View.GONE);
				AdNewsFragment.this.ly_more.setEnabled(true);
				AdNewsFragment.this.xt_nodata.setVisibility(View.GONE);
				AdNewsFragment.this.ly_list.setVisibility(View.VISIBLE);
				AdNewsFragment.this.ly_more.setVisibility(View.VISIBLE);
				if (obj.getString("code").equals("0000")) {
					// Page 1 clears the rows and starts a new data_arr; later pages append, so
					// data_arr keeps the same order as the rows.
					if (AdNewsFragment.this.current == 1) {
						AdNewsFragment.this.ly_list.removeAllViews();
						AdNewsFragment.this.data_arr = new JSONArray();
					}
					for (int i = 0; i < obj.getJSONArray("data").length(); i++) {
						JSONObject js = obj.getJSONArray("data").getJSONObject(i);
						AdNewsFragment.this.data_arr.put(js);
						ListNewsItem item = new ListNewsItem(AdNewsFragment.this.getActivity());
						item.setTitle(js.getString("n_title"));
						item.setContent(js.getString("n_intro"));
						item.setIm(js.getString("news_id_width_height_min"));
						// The count of pages held so far, rounded up, gives the page this row
						// belongs to, then adds i. With pagesize 20 and a full first page, row i =
						// 3 of page 2 brings data_arr to 24, which rounds up to 2 pages, giving (2
						// - 1) * 20 + 3 = 23, its position in data_arr.
						item.setMainTag((((AdNewsFragment.this.data_arr.length() % AdNewsFragment.this.pagesize == 0) ?
										AdNewsFragment.this.data_arr.length() / AdNewsFragment.this.pagesize :
										AdNewsFragment.this.data_arr.length() / AdNewsFragment.this.pagesize + 1) - 1)
										* AdNewsFragment.this.pagesize + i);
						item.ly_main.setClickable(true);
						// Row touches go through item_detector; finger-up or cancel after a
						// horizontal drag hands off to slide.autoScroll and resets the gesture
						// state.
						item.ly_main.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								AdNewsFragment.this.click_id = ((Integer) v.getTag()).intValue();
								AdNewsFragment.this.item_detector.onTouchEvent(event);
								if ((event.getAction() == MotionEvent.ACTION_UP) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.slide.autoScroll();
									AdNewsFragment.this.scrollType = 0;
								}
								if ((event.getAction() == MotionEvent.ACTION_CANCEL) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.slide.autoScroll();
									AdNewsFragment.this.scrollType = 0;
								}
								return false;
							}
						});
						item.setFrom(js.getString("n_source"));
						AdNewsFragment.this.ly_list.addView(item);
					}
				} else if (AdNewsFragment.this.current == 1) {
					AdNewsFragment.this.ly_list.removeAllViews();
					AdNewsFragment.this.xt_nodata.setVisibility(View.VISIBLE);
					AdNewsFragment.this.ly_list.setVisibility(View.GONE);
					AdNewsFragment.this.ly_more.setVisibility(View.GONE);
				} else {
					AdNewsFragment.this.current = AdNewsFragment.this.current - 1;
				}
			}
		});
	}

	/**
	 * Restarts the tick count and runs a loop that sleeps 500 ms per tick. While count is below 7
	 * a tick increments it; the tick that finds 7 resets it and posts a banner advance, so the
	 * banner moves once every eight ticks, about every 4 seconds.
	 */
	private void showAds() {
		this.count = 0;
		this.auto = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (AdNewsFragment.this.auto) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (AdNewsFragment.this.count < 7) {
						AdNewsFragment.this.count = AdNewsFragment.this.count + 1;
					} else {
						AdNewsFragment.this.count = 0;
						// The advance is posted to handler instead of being run on this background
						// thread.
						AdNewsFragment.this.handler.post(new Runnable() {
							@Override
							public void run() {
								AdNewsFragment.this.v_ad_scroll.autoScrollTo();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Gesture handling for banner images, sharing its state fields with the touch listeners set in
	 * getNewsAd and getActivityAd.
	 */
	private GestureDetector im_detector = new GestureDetector(new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch starts with no direction chosen and the snap direction reset.
			AdNewsFragment.this.scrollType = 0;
			AdNewsFragment.this.is_pre = false;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap opens the entry at click_id in ad_arr: in channel "2" an a_type of -1 opens
			// OffLineActivity and any other value OnLineActivity, both with activity_id; other
			// channels open NewsDetailActivity with news_id.
			try {
				Intent intent = null;
				if (item_arr.getJSONObject(index).getString("channel_id").equals("2")) {
					if (AdNewsFragment.this.ad_arr.getJSONObject(AdNewsFragment.this.click_id).getInt("a_type") == -1) {
						intent = new Intent(AdNewsFragment.this.getActivity(), OffLineActivity.class);
						intent.putExtra("ACTIVITY_ID", AdNewsFragment.this.ad_arr.getJSONObject(AdNewsFragment.this.click_id).getString("activity_id"));
					} else {
						intent = new Intent(AdNewsFragment.this.getActivity(), OnLineActivity.class);
						intent.putExtra("ACTIVITY_ID", AdNewsFragment.this.ad_arr.getJSONObject(AdNewsFragment.this.click_id).getString("activity_id"));
					}
				} else {
					intent = new Intent(AdNewsFragment.this.getActivity(), NewsDetailActivity.class);
					intent.putExtra("NEWS_ID", AdNewsFragment.this.ad_arr.getJSONObject(AdNewsFragment.this.click_id).getString("news_id"));
				}
				AdNewsFragment.this.startActivity(intent);
				AdNewsFragment.this.getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean backValue = false;
			// The first scroll event only records the position and picks an axis: with distanceX
			// 12 and distanceY 5 the drag counts as horizontal, and a tie counts as vertical.
			if (AdNewsFragment.this.scrollType == 0) {
				AdNewsFragment.this.lastX = e2.getRawX();
				if (Math.abs(distanceX) > Math.abs(distanceY))
					AdNewsFragment.this.scrollType = 1;
				else {
					AdNewsFragment.this.scrollType = 2;
				}
			} else if (AdNewsFragment.this.scrollType == 1) {
				// Later horizontal events move the banner by the raw X change since the previous
				// event, for example 540 to 520 moves it by -20.
				float dis = e2.getRawX() - AdNewsFragment.this.lastX;
				AdNewsFragment.this.v_ad_scroll.move((int) dis);
				// A zero or positive change, meaning the finger moved right or not at all, sets
				// is_pre to true.
				AdNewsFragment.this.is_pre = (dis < 0.0F ? false : true);
				AdNewsFragment.this.lastX = e2.getRawX();
			} else if (AdNewsFragment.this.scrollType == 2) {
				// Returning true marks a vertical gesture as handled by this detector.
				backValue = true;
			}
			return backValue;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	});

	/**
	 * Same gesture rules as im_detector, but for list rows: taps read data_arr and horizontal
	 * drags move slide, while is_pre is left unchanged.
	 */
	private GestureDetector item_detector = new GestureDetector(new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			AdNewsFragment.this.scrollType = 0;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			try {
				Intent intent = null;
				if (item_arr.getJSONObject(index).getString("channel_id").equals("2")) {
					// In channel "2" the row's a_type picks the activity screen; -1 leads to
					// OffLineActivity and any other value to OnLineActivity.
					if (AdNewsFragment.this.data_arr.getJSONObject(AdNewsFragment.this.click_id).getInt("a_type") == -1) {
						intent = new Intent(AdNewsFragment.this.getActivity(), OffLineActivity.class);
						intent.putExtra("ACTIVITY_ID", AdNewsFragment.this.data_arr.getJSONObject(AdNewsFragment.this.click_id).getString("activity_id"));
					} else {
						intent = new Intent(AdNewsFragment.this.getActivity(), OnLineActivity.class);
						intent.putExtra("ACTIVITY_ID", AdNewsFragment.this.data_arr.getJSONObject(AdNewsFragment.this.click_id).getString("activity_id"));
					}
				} else {
					intent = new Intent(AdNewsFragment.this.getActivity(), NewsDetailActivity.class);
					intent.putExtra("NEWS_ID", AdNewsFragment.this.data_arr.getJSONObject(AdNewsFragment.this.click_id).getString("news_id"));
				}
				AdNewsFragment.this.startActivity(intent);
				AdNewsFragment.this.getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean backValue = false;
			if (AdNewsFragment.this.scrollType == 0) {
				AdNewsFragment.this.lastX = e2.getRawX();
				if (Math.abs(distanceX) > Math.abs(distanceY))
					AdNewsFragment.this.scrollType = 1;
				else {
					AdNewsFragment.this.scrollType = 2;
				}
			} else if (AdNewsFragment.this.scrollType == 1) {
				float dis = e2.getRawX() - AdNewsFragment.this.lastX;
				AdNewsFragment.this.slide.moveX((int) dis);
				AdNewsFragment.this.lastX = e2.getRawX();
			} else if (AdNewsFragment.this.scrollType == 2) {
				backValue = true;
			}
			return backValue;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	});

	/**
	 * Requests the banner of an activity channel and builds it the same way as getNewsAd, reading
	 * images from activity_id_width_height and the caption from a_title.
	 */
	private void getActivityAd(String channel_id) {
		new WebService(getActivity()).getActivityAdByChannel(channel_id, new OnWebCallback() {
			@Override
			public void onException() {
				AdNewsFragment.this.ly_ad.setVisibility(View.GONE);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				if (obj.getString("code").equals("0000")) {
					AdNewsFragment.this.ad_arr = obj.getJSONArray("data");
					AdNewsFragment.this.ly_ad.setVisibility(View.VISIBLE);
					for (int i = 0; i < AdNewsFragment.this.ad_arr.length(); i++) {
						ImageView im = new ImageView(AdNewsFragment.this.getActivity());
						im.setScaleType(ImageView.ScaleType.FIT_XY);
						UIImage.setNetImage(AdNewsFragment.this.getActivity(), im, AdNewsFragment.this.ad_arr.getJSONObject(i).getString("activity_id_width_height"), Const.PATH_IMG,
								R.drawable.zxun_mo, AdNewsFragment.this.handler);
						AdNewsFragment.this.v_ad_scroll.addView(im);
						if (i == 0) {
							AdNewsFragment.this.xt_ad_name.setText(AdNewsFragment.this.ad_arr.getJSONObject(0).getString("a_title"));
						}
						im.setTag(i);
						im.setClickable(true);
						im.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								AdNewsFragment.this.click_id = ((Integer) v.getTag()).intValue();
								AdNewsFragment.this.im_detector.onTouchEvent(event);
								if ((event.getAction() == MotionEvent.ACTION_UP) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.v_ad_scroll.scrollToNext(AdNewsFragment.this.is_pre);
									AdNewsFragment.this.scrollType = 0;
								}
								if ((event.getAction() == MotionEvent.ACTION_CANCEL) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.v_ad_scroll.scrollToNext(AdNewsFragment.this.is_pre);
									AdNewsFragment.this.scrollType = 0;
								}
								return false;
							}
						});
					}
					if ((AdNewsFragment.this.ad_arr != null) && (AdNewsFragment.this.ad_arr.length() > 0)) {
						AdNewsFragment.this.v_page_ctrl.setCount(AdNewsFragment.this.ad_arr.length());
						AdNewsFragment.this.v_page_ctrl.generatePageControl(0);
					}
					// Starts the rotation thread again; auto was cleared by the tab tap that led
					// to this request.
					AdNewsFragment.this.showAds();
				} else {
					AdNewsFragment.this.ly_ad.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Requests page current of an activity channel's list, with the same page handling and failure
	 * rollback as getNewsList.
	 */
	private void getActivityList(String channel_id) {
		new WebService(getActivity()).getActivityByChannel(channel_id, this.current, this.pagesize, new OnWebCallback() {

			@Override
			public void onException() {
				AdNewsFragment.this.d_wait.hide();
				if (AdNewsFragment.this.current == 1) {
					AdNewsFragment.this.ly_list.removeAllViews();
					AdNewsFragment.this.xt_nodata.setVisibility(View.VISIBLE);
					AdNewsFragment.this.ly_list.setVisibility(View.GONE);
					AdNewsFragment.this.ly_more.setVisibility(View.GONE);
				} else {
					AdNewsFragment.this.current = AdNewsFragment.this.current - 1;
					AdNewsFragment.this.xt_more.setVisibility(View.VISIBLE);
					AdNewsFragment.this.bar_more.setVisibility(View.GONE);
					AdNewsFragment.this.ly_list.setVisibility(View.VISIBLE);
					AdNewsFragment.this.ly_more.setVisibility(View.VISIBLE);
				}
				AdNewsFragment.this.ly_more.setEnabled(true);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				AdNewsFragment.this.d_wait.hide();
				AdNewsFragment.this.xt_more.setVisibility(View.VISIBLE);
				AdNewsFragment.this.bar_more.setVisibility(View.GONE);
				AdNewsFragment.this.ly_more.setEnabled(true);
				AdNewsFragment.this.xt_nodata.setVisibility(View.GONE);
				AdNewsFragment.this.ly_list.setVisibility(View.VISIBLE);
				AdNewsFragment.this.ly_more.setVisibility(View.VISIBLE);
				Log.e("", obj.toString());
				if (obj.getString("code").equals("0000")) {
					if (AdNewsFragment.this.current == 1) {
						AdNewsFragment.this.ly_list.removeAllViews();
						AdNewsFragment.this.data_arr = new JSONArray();
					}
					for (int i = 0; i < obj.getJSONArray("data").length(); i++) {
						JSONObject js = obj.getJSONArray("data").getJSONObject(i);
						AdNewsFragment.this.data_arr.put(js);
						ActivityListItem item = new ActivityListItem(AdNewsFragment.this.getActivity());
						item.setName(js.getString("a_title"));
						// Each row shows the title, the hit count after a "HOT：" prefix, and the
						// image from activity_id_width_height.
						item.setHot("HOT：" + js.getString("a_hits_number"));
						item.setIm(js.getString("activity_id_width_height"));
						// Same page-based position as in getNewsList, so the row indexes data_arr
						// when tapped.
						item.setMainTag((((AdNewsFragment.this.data_arr.length() % AdNewsFragment.this.pagesize == 0) ?
										AdNewsFragment.this.data_arr.length() / AdNewsFragment.this.pagesize :
										AdNewsFragment.this.data_arr.length() / AdNewsFragment.this.pagesize + 1) - 1)
										* AdNewsFragment.this.pagesize + i);
						item.ly_main.setClickable(true);
						item.ly_main.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								AdNewsFragment.this.click_id = ((Integer) v.getTag()).intValue();
								AdNewsFragment.this.item_detector.onTouchEvent(event);
								if ((event.getAction() == MotionEvent.ACTION_UP) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.slide.autoScroll();
									AdNewsFragment.this.scrollType = 0;
								}
								if ((event.getAction() == MotionEvent.ACTION_CANCEL) && (AdNewsFragment.this.scrollType == 1)) {
									AdNewsFragment.this.slide.autoScroll();
									AdNewsFragment.this.scrollType = 0;
								}
								return false;
							}
						});
						AdNewsFragment.this.ly_list.addView(item);
					}
				} else if (AdNewsFragment.this.current == 1) {
					AdNewsFragment.this.ly_list.removeAllViews();
					AdNewsFragment.this.xt_nodata.setVisibility(View.VISIBLE);
					AdNewsFragment.this.ly_list.setVisibility(View.GONE);
					AdNewsFragment.this.ly_more.setVisibility(View.GONE);
				} else {
					AdNewsFragment.this.current = AdNewsFragment.this.current - 1;
				}
			}
		});
	}
}
