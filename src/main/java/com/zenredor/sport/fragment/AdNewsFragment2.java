/*
 * Shows a channel tab strip, a rotating ad carousel and a paged list for the selected channel.
 * Channel id "2" lists activities, and every other channel lists news. onBindData sizes the ad
 * area and calls getClassItemInfo, which builds the tabs from the cached channel list (loading it
 * first when it is absent) and then requests the selected channel's ads and first page. A tab tap
 * clears the content and schedules a delayed reload, and the more button requests the next page
 * through the shared current counter. Ad images and list rows feed two GestureDetectors that share
 * scrollType, lastX and click_id, so a tap opens a detail screen and a horizontal drag moves the
 * carousel or slide.
 */
package com.zenredor.sport.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.zenredor.sport.tools.Tools.NewsItemLoadFun;
import com.zenredor.sport.widget.AdScrollVerView;
import com.zenredor.sport.widget.AdScrollView;
import com.zenredor.sport.widget.AdScrollView.AdScrollOverListener;
import com.zenredor.sport.widget.PageCtrlWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdNewsFragment2 extends BindFragment {
	@XML(id = R.id.ad_ly)
	private FrameLayout ly_ad;
	@XML(id = R.id.ad_scroll_v)
	private AdScrollView v_ad_scroll;
	@XML(id = R.id.page_ctrl_v)
	private PageCtrlWidget v_page_ctrl;
	@XML(id = R.id.ad_name_xt)
	private TextView xt_ad_name;
	@XML(id = R.id.scroll_v)
	private AdScrollVerView v_scroll;
	@XML(id = R.id.items_ly)
	private LinearLayout ly_items;
	@XML(id = R.id.list_ly)
	private LinearLayout ly_list;
	@XML(id = R.id.more_ly)
	private FrameLayout ly_more;
	@XML(id = R.id.more_xt)
	private TextView xt_more;
	@XML(id = R.id.more_bar)
	private ProgressBar bar_more;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	/**
	 * Position of the selected channel in item_arr, which is also the index of its tab in ly_items
	 * and the Integer tag set on that tab.
	 */
	private int index = 0;
	/**
	 * Page number of the list, starting at 1. The more button increments it before the request,
	 * and every failure path on a later page decrements it again, so it always names the last page
	 * that loaded.
	 */
	private int current = 1;
	private int pagesize = 20;
	/**
	 * Channel list parsed from Tools.getLocNewsItem; every request reads channel_id from the entry
	 * at index.
	 */
	private JSONArray item_arr;
	/**
	 * Ads of the current channel, indexed by the Integer tag of each carousel image.
	 */
	private JSONArray ad_arr;
	/**
	 * All list rows loaded so far for the current channel across pages. It is recreated only when
	 * page 1 succeeds, and click_id indexes into it when a row is tapped.
	 */
	private JSONArray data_arr;
	/**
	 * The pending delayed reload, kept so that a later tab tap can cancel it before scheduling its
	 * own.
	 */
	private Runnable reload;
	/**
	 * Loop flag for the ad rotation thread started by showAds; setting it false ends that thread
	 * at its next 500 ms check.
	 */
	private boolean auto = true;
	/**
	 * Half-second ticks counted by the rotation thread since the last automatic advance.
	 */
	private int count = 0;
	/**
	 * Tag of the view touched last. Each onTouch sets it before feeding the event to a detector,
	 * so onSingleTapUp opens the entry the finger is on.
	 */
	private int click_id = 0;
	private float lastX;
	/**
	 * Drag direction shared by both detectors: 0 means undecided (reset on down), 1 means
	 * horizontal, and 2 means vertical.
	 */
	private int scrollType = 0;
	/**
	 * Direction of the last horizontal move on the carousel: true when the finger moved right or
	 * stayed still, false when it moved left. scrollToNext receives it when the drag ends.
	 */
	private boolean is_pre = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_ad_news, container);
	}

	@Override
	public void onDestroy() {
		// Clearing auto stops the ad rotation thread, so it no longer posts carousel steps after
		// the fragment is gone.
		super.onDestroy();
		auto = false;
	}

	@Override
	public void onBindData() {
		// The ad area keeps a 8:5 ratio to the screen width, e.g. a 1080 px wide screen gives 1080
		// * 5 / 8 = 675 px.
		ly_ad.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 5 / 8;
		v_page_ctrl.setWidth((int) (SystemParams.DENSITY * 10), 1);
		v_page_ctrl.setRes(R.drawable.lv, R.drawable.bai);
		// After each carousel move, the indicator and caption follow the carousel's current index.
		// The caption uses a_title for the activity channel and n_title otherwise, which matches
		// the keys used when the ads were loaded.
		v_ad_scroll.setOverListener(new AdScrollOverListener() {
			
			@Override
			public void over() {
				if (ad_arr != null) {
					v_page_ctrl.generatePageControl(v_ad_scroll.getCurrentIndex());
					try {
						if (item_arr.getJSONObject(index)
								.getString("channel_id").equals("2")) {
							xt_ad_name.setText(ad_arr.getJSONObject(
									v_ad_scroll.getCurrentIndex()).getString(
									"a_title"));
						}else {
							xt_ad_name.setText(ad_arr.getJSONObject(
									v_ad_scroll.getCurrentIndex()).getString(
									"n_title"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
		// The wait dialog is created and attached to ly_main only once, even if binding runs
		// again.
		if (d_wait == null) {
			d_wait = new WaitDialog(getActivity());
			d_wait.addTo(ly_main);
		}
		getClassItemInfo();
	}

	@Override
	public void onBindListener() {
		// Requests the next page of the selected channel. The button is disabled and shows the
		// progress bar until the request's callback re-enables it, so repeated taps cannot skip
		// pages. current is incremented first because the list requests read it as the page to
		// fetch.
		ly_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ly_more.setEnabled(false);
				current++;
				xt_more.setVisibility(View.GONE);
				bar_more.setVisibility(View.VISIBLE);
				try {
					if (item_arr.getJSONObject(index)
							.getString("channel_id").equals("2")) {
						getActivityList(item_arr.getJSONObject(index)
								.getString("channel_id"));
					}else {
						getNewsList(item_arr.getJSONObject(index)
								.getString("channel_id"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private OnClickListener item_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab's tag is its position in item_arr, so the new index can be used directly to
			// recolor the tabs and to look up the channel.
			index = (Integer) v.getTag();
			for (int i = 0; i < ly_items.getChildCount(); i++) {
				TextView xt = (TextView) ly_items.getChildAt(i);
				if (index == i) {
					xt.setTextColor(0xFF7EDE00);
				} else {
					xt.setTextColor(0xFFFFFFFF);
				}
			}
			Intent broad = new Intent(MainActivity.BROAD);
			broad.putExtra("BROAD_TYPE", MainActivity.NEWS_ITEM_NAME);
			try {
				broad.putExtra("BROAD_DATA", item_arr.getJSONObject(
						index).getString("c_name"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A new channel starts again at page 1. The old carousel pages, the list rows and the
			// scroll position are cleared, and auto is cleared to stop the running rotation
			// thread. showAds sets auto again when the new ads arrive.
			current = 1;
			getActivity().sendBroadcast(broad);
			auto = false;
			d_wait.show();
			ly_list.removeAllViews();
			v_ad_scroll.removeAllViews();
			v_scroll.scrollTo(0, 0);
			v_ad_scroll.setCurrentIndex(0);
			ly_ad.setVisibility(View.GONE);
			ly_list.setVisibility(View.GONE);
			ly_more.setVisibility(View.GONE);
			// The new channel's ads and list are requested after a 1 s delay, and the content is
			// hidden until they arrive. Channel "2" loads activities and every other channel loads
			// news. A second tab tap within that second replaces the pending reload.
			handler.removeCallbacks(reload);
			reload = new Runnable() {

				@Override
				public void run() {
					try {
						if (item_arr.getJSONObject(index)
								.getString("channel_id").equals("2")) {
							getActivityAd(item_arr.getJSONObject(index)
									.getString("channel_id"));
							getActivityList(item_arr.getJSONObject(index)
									.getString("channel_id"));
						}else {
							getNewsAd(item_arr.getJSONObject(index)
									.getString("channel_id"));
							getNewsList(item_arr.getJSONObject(index)
									.getString("channel_id"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			};
			handler.postDelayed(reload, 1000);
			
		}
	};

	@SuppressLint("InlinedApi")
	private void addClassItem() throws JSONException {
		// Tabs share the screen width equally, e.g. 1080 px and 5 channels give 216 px per tab.
		// Each tab carries its position as its tag for item_click.
		v_scroll.setVisibility(View.VISIBLE);
		item_arr = new JSONArray(Tools.getLocNewsItem(getActivity()));
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / item_arr.length(),
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < item_arr.length(); i++) {
			TextView xt = new TextView(getActivity());
			xt.setTag(i);
			xt.setOnClickListener(item_click);
			if (i == index) {
				xt.setTextColor(0xFF7EDE00);
			} else {
				xt.setTextColor(0xFFFFFFFF);
			}
			xt.setText(item_arr.getJSONObject(i).getString("c_name"));
			// Only the first channel is announced to the activity.
			if (i == 0) {
				Intent broad = new Intent(MainActivity.BROAD);
				broad.putExtra("BROAD_TYPE", MainActivity.NEWS_ITEM_NAME);
				broad.putExtra("BROAD_DATA", item_arr.getJSONObject(
						i).getString("c_name"));
				getActivity().sendBroadcast(broad);
			}
			xt.setGravity(Gravity.CENTER);
			xt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			ly_items.addView(xt, lp);
		}
		// The first load uses the selected channel, with the same request choice as a tab tap.
		if (item_arr.getJSONObject(index).getString("channel_id").equals("2")) {
			getActivityAd(item_arr.getJSONObject(index).getString("channel_id"));
			getActivityList(item_arr.getJSONObject(index).getString("channel_id"));
		} else {
			getNewsAd(item_arr.getJSONObject(index).getString("channel_id"));
			getNewsList(item_arr.getJSONObject(index).getString("channel_id"));
		}
	}

	private void getClassItemInfo() {
		// A null cached channel string means the list must be loaded first. addClassItem then runs
		// from loadOver and reads the cache again. A load failure leaves no tabs and shows the
		// no-data text instead of the scroll view.
		String class_str = Tools.getLocNewsItem(getActivity());
		if (class_str == null) {
			Tools.loadNewsItem(getActivity(), new NewsItemLoadFun() {

				@Override
				public void loadOver() {
					try {
						addClassItem();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void loadFailed() {
					d_wait.hide();
					v_scroll.setVisibility(View.GONE);
					xt_nodata.setVisibility(View.VISIBLE);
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
	 * Handles touches on carousel images. A tap opens the ad at click_id: for the activity
	 * channel, a_type -1 goes to OffLineActivity and any other value goes to OnLineActivity, while
	 * news ads go to NewsDetailActivity.
	 */
	private GestureDetector im_detector = new GestureDetector(
			new OnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent arg0) {
					try {
						Intent intent;
						if (item_arr.getJSONObject(index)
								.getString("channel_id").equals("2")) {
							if (ad_arr.getJSONObject(click_id).getInt("a_type") == -1) {
								intent = new Intent(getActivity(),
										OffLineActivity.class);
								intent.putExtra("ACTIVITY_ID", ad_arr
										.getJSONObject(click_id).getString(
												"activity_id"));
							} else {
								intent = new Intent(getActivity(),
										OnLineActivity.class);
								intent.putExtra("ACTIVITY_ID", ad_arr
										.getJSONObject(click_id).getString(
												"activity_id"));
							}

						} else {
							intent = new Intent(getActivity(),
									NewsDetailActivity.class);
							intent.putExtra("NEWS_ID", ad_arr
									.getJSONObject(click_id).getString(
											"news_id"));
						}
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.alpha_in, R.anim.no_anim);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return false;
				}

				@Override
				public void onShowPress(MotionEvent arg0) {

				}

				@Override
				public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
						float arg2, float arg3) {

					// The first scroll event of a gesture fixes its direction by comparing the X
					// and Y scroll distances. Only horizontal gestures move the carousel, by the
					// raw X change since the previous event, e.g. moving from 300 to 340 moves it
					// by 40 and sets is_pre to true.
					if (scrollType == 0) {
						lastX = arg1.getRawX();
						if (Math.abs(arg2) > Math.abs(arg3)) {
							scrollType = 1;
						} else
							scrollType = 2;
					} else if (scrollType == 1) {
						float dis = arg1.getRawX();
						dis = dis - lastX;
						v_ad_scroll.move((int) dis);
						if (dis < 0) {
							is_pre = false;
						} else {
							is_pre = true;
						}
						lastX = arg1.getRawX();
					} else if (scrollType == 2) {
						return true;
					}
					return false;
				}

				@Override
				public void onLongPress(MotionEvent arg0) {

				}

				@Override
				public boolean onFling(MotionEvent arg0, MotionEvent arg1,
						float arg2, float arg3) {
					return false;
				}

				@Override
				public boolean onDown(MotionEvent arg0) {
					// Each new gesture starts undecided and with is_pre false, so a direction from
					// a previous drag is never reused.
					scrollType = 0;
					is_pre = false;
					return false;
				}
			});

	/**
	 * Same flow as im_detector, but for list rows. It opens the entry from data_arr, and a
	 * horizontal drag passes its raw X change to slide.moveX instead of the carousel.
	 */
	private GestureDetector item_detector = new GestureDetector(
			new OnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent arg0) {
					try {
						Intent intent;
						if (item_arr.getJSONObject(index)
								.getString("channel_id").equals("2")) {
							if (data_arr.getJSONObject(click_id).getInt("a_type") == -1) {
								intent = new Intent(getActivity(),
										OffLineActivity.class);
								intent.putExtra("ACTIVITY_ID", data_arr
										.getJSONObject(click_id).getString(
												"activity_id"));
							} else {
								intent = new Intent(getActivity(),
										OnLineActivity.class);
								intent.putExtra("ACTIVITY_ID", data_arr
										.getJSONObject(click_id).getString(
												"activity_id"));
							}

						} else {
							intent = new Intent(getActivity(),
									NewsDetailActivity.class);
							intent.putExtra("NEWS_ID", data_arr
									.getJSONObject(click_id).getString(
											"news_id"));
						}
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.alpha_in, R.anim.no_anim);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return false;
				}

				@Override
				public void onShowPress(MotionEvent arg0) {

				}

				@Override
				public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
						float arg2, float arg3) {

					if (scrollType == 0) {
						lastX = arg1.getRawX();
						if (Math.abs(arg2) > Math.abs(arg3)) {
							scrollType = 1;
						} else
							scrollType = 2;
					} else if (scrollType == 1) {
						float dis = arg1.getRawX();
						dis = dis - lastX;
						slide.moveX((int) dis);
						lastX = arg1.getRawX();
					} else if (scrollType == 2) {
						return true;
					}
					return false;
				}

				@Override
				public void onLongPress(MotionEvent arg0) {

				}

				@Override
				public boolean onFling(MotionEvent arg0, MotionEvent arg1,
						float arg2, float arg3) {
					return false;
				}

				@Override
				public boolean onDown(MotionEvent arg0) {
					scrollType = 0;
					return false;
				}
			});

	// 获取中间的频道顶部广告
	private void getNewsAd(String channel_id) {
		WebService service = new WebService(getActivity());
		service.getNewsAdByChanel(channel_id, new OnWebCallback() {

			@Override
			public void onException() {
				// A failed ad request only hides the ad area. The list is loaded by its own
				// request and is not affected.
				ly_ad.setVisibility(View.GONE);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				Log.e("", obj.toString());
				if (obj.getString("code").equals("0000")) {
					ad_arr = obj.getJSONArray("data");
					ly_ad.setVisibility(View.VISIBLE);
					// Each ad becomes a full-size image page whose tag is its index in ad_arr. The
					// caption starts with the first ad's title, and later captions come from the
					// over listener.
					for (int i = 0; i < ad_arr.length(); i++) {
						ImageView im = new ImageView(getActivity());
						im.setScaleType(ScaleType.FIT_XY);
						UIImage.setNetImage(getActivity(), im, ad_arr
								.getJSONObject(i).getString(
										"news_id_width_height_max"),
								Const.PATH_IMG, R.drawable.zxun_mo, handler);
						v_ad_scroll.addView(im);
						if (i == 0) {
							xt_ad_name.setText(ad_arr.getJSONObject(0)
									.getString("n_title"));
						}
						im.setTag(i);
						im.setClickable(true);
						// Returning false lets the touch reach the carousel as well. When a
						// horizontal drag ends (on up or cancel), the carousel settles to the
						// neighbouring page in the direction given by is_pre, and scrollType is
						// reset.
						im.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View arg0, MotionEvent arg1) {
								click_id = (Integer) arg0.getTag();
								im_detector.onTouchEvent(arg1);
								if (arg1.getAction() == MotionEvent.ACTION_UP) {
									if (scrollType == 1) {
										v_ad_scroll.scrollToNext(is_pre);
										scrollType = 0;
									}
								}
								if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
									if (scrollType == 1) {
										v_ad_scroll.scrollToNext(is_pre);
										scrollType = 0;
									}
								}
								return false;
							}
						});
					}

					// The indicator gets one dot per ad and starts on the first, and auto-rotation
					// begins only after a successful response.
					if (ad_arr != null && ad_arr.length() > 0) {
						v_page_ctrl.setCount(ad_arr.length());
						v_page_ctrl.generatePageControl(0);
					}
					showAds();

				} else {
					ly_ad.setVisibility(View.GONE);
				}

			}
		});
	}

	private void getNewsList(String channel_id) {
		WebService service = new WebService(getActivity());
		service.getNewsListByChannel(channel_id, current, pagesize,
				new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						// On page 1 a failure shows the no-data state. On a later page it restores
						// the more button so the user can retry; current is stepped back, so a
						// retry asks for the same page again.
						if (current == 1) {
							ly_list.removeAllViews();
							xt_nodata.setVisibility(View.VISIBLE);
							ly_list.setVisibility(View.GONE);
							ly_more.setVisibility(View.GONE);
						} else {
							current--;
							xt_more.setVisibility(View.VISIBLE);
							bar_more.setVisibility(View.GONE);
							ly_list.setVisibility(View.VISIBLE);
							ly_more.setVisibility(View.VISIBLE);
						}
						ly_more.setEnabled(true);
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						// Any response restores the more button and shows the list before the code
						// is checked, and the failure branch below then hides them again for page
						// 1.
						d_wait.hide();
						xt_more.setVisibility(View.VISIBLE);
						bar_more.setVisibility(View.GONE);
						ly_more.setEnabled(true);
						xt_nodata.setVisibility(View.GONE);
						ly_list.setVisibility(View.VISIBLE);
						ly_more.setVisibility(View.VISIBLE);
						if (obj.getString("code").equals("0000")) {
							if (current == 1) {
								ly_list.removeAllViews();
								data_arr = new JSONArray();
							}
							for (int i = 0; i < obj.getJSONArray("data")
									.length(); i++) {
								final JSONObject js = obj.getJSONArray("data")
										.getJSONObject(i);
								data_arr.put(js);
								ListNewsItem item = new ListNewsItem(
										getActivity());
								item.setTitle(js.getString("n_title"));
								item.setContent(js.getString("n_intro"));
								item.setIm(js
										.getString("news_id_width_height_min"));
								// Tag = (page count of data_arr - 1) * pagesize + i, where the
								// page count rounds up. With pagesize 20, the first row of page 2
								// makes data_arr length 21, so it gets (2 - 1) * 20 + 0 = 20, and
								// the last row of page 1 gets (1 - 1) * 20 + 19 = 19.
								item.setMainTag((((data_arr.length() % pagesize == 0) ? data_arr
										.length() / pagesize
										: data_arr.length() / pagesize + 1) - 1)
										* pagesize + i);
								item.ly_main.setClickable(true);
								item.ly_main
										.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View arg0,
													MotionEvent arg1) {
												click_id = (Integer) arg0
														.getTag();
												item_detector
														.onTouchEvent(arg1);
												if (arg1.getAction() == MotionEvent.ACTION_UP) {
													if (scrollType == 1) {
														// When a horizontal drag on a row ends,
														// slide.autoScroll finishes the movement and the
														// shared drag state is reset for the next gesture.
														slide.autoScroll();
														scrollType = 0;
													}
												}
												if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
													if (scrollType == 1) {
														slide.autoScroll();
														scrollType = 0;
													}
												}
												return false;
											}
										});
								item.setFrom(js.getString("n_source"));
								ly_list.addView(item);
							}

						} else {
							// A non-success code on a later page keeps the existing rows and steps
							// current back, so a retry asks for the same page again.
							if (current == 1) {
								ly_list.removeAllViews();
								xt_nodata.setVisibility(View.VISIBLE);
								ly_list.setVisibility(View.GONE);
								ly_more.setVisibility(View.GONE);
							} else {
								current--;
							}
						}
					}
				});
	}

	/**
	 * The worker thread ticks every 500 ms and counts to 7. On the following tick it resets the
	 * count and posts autoScrollTo to the handler, so the carousel view is only touched on the
	 * handler's thread. Counting from 0, the first advance comes on the eighth tick, about 4 s
	 * later.
	 */
	private void showAds() {
		count = 0;
		auto = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (auto) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (count < 7) {
						count++;
					} else {
						count = 0;
						handler.post(new Runnable() {

							@Override
							public void run() {
								v_ad_scroll.autoScrollTo();
							}
						});
					}
				}

			}
		}).start();

	}
	
	// 获取中间的频道顶部广告
		private void getActivityAd(String channel_id) {
			WebService service = new WebService(getActivity());
			// Same flow as getNewsAd, except that images come from activity_id_width_height and
			// captions from a_title.
			service.getActivityAdByChannel(channel_id, new OnWebCallback() {

				@Override
				public void onException() {
					ly_ad.setVisibility(View.GONE);
				}

				@Override
				public void onCallback(JSONObject obj) throws JSONException {
					if (obj.getString("code").equals("0000")) {
						ad_arr = obj.getJSONArray("data");
						ly_ad.setVisibility(View.VISIBLE);
						for (int i = 0; i < ad_arr.length(); i++) {
							ImageView im = new ImageView(getActivity());
							im.setScaleType(ScaleType.FIT_XY);
							UIImage.setNetImage(getActivity(), im, ad_arr
									.getJSONObject(i).getString(
											"activity_id_width_height"),
									Const.PATH_IMG, R.drawable.zxun_mo, handler);
							v_ad_scroll.addView(im);
							if (i == 0) {
								xt_ad_name.setText(ad_arr.getJSONObject(0)
										.getString("a_title"));
							}
							im.setTag(i);
							im.setClickable(true);
							im.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View arg0, MotionEvent arg1) {
									click_id = (Integer) arg0.getTag();
									im_detector.onTouchEvent(arg1);
									if (arg1.getAction() == MotionEvent.ACTION_UP) {
										if (scrollType == 1) {
											v_ad_scroll.scrollToNext(is_pre);
											scrollType = 0;
										}
									}
									if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
										if (scrollType == 1) {
											v_ad_scroll.scrollToNext(is_pre);
											scrollType = 0;
										}
									}
									return false;
								}
							});
						}

						if (ad_arr != null && ad_arr.length() > 0) {
							v_page_ctrl.setCount(ad_arr.length());
							v_page_ctrl.generatePageControl(0);
						}
						showAds();

					} else {
						ly_ad.setVisibility(View.GONE);
					}

				}
			});
		}

		private void getActivityList(String channel_id) {
			WebService service = new WebService(getActivity());
			// Same paging and failure rules as getNewsList: page 1 failures show the no-data text,
			// and later failures step current back.
			service.getActivityByChannel(channel_id, current, pagesize,
					new OnWebCallback() {

						@Override
						public void onException() {
							d_wait.hide();
							if (current == 1) {
								ly_list.removeAllViews();
								xt_nodata.setVisibility(View.VISIBLE);
								ly_list.setVisibility(View.GONE);
								ly_more.setVisibility(View.GONE);
							} else {
								current--;
								xt_more.setVisibility(View.VISIBLE);
								bar_more.setVisibility(View.GONE);
								ly_list.setVisibility(View.VISIBLE);
								ly_more.setVisibility(View.VISIBLE);
							}
							ly_more.setEnabled(true);
						}

						@Override
						public void onCallback(JSONObject obj) throws JSONException {
							d_wait.hide();
							xt_more.setVisibility(View.VISIBLE);
							bar_more.setVisibility(View.GONE);
							ly_more.setEnabled(true);
							xt_nodata.setVisibility(View.GONE);
							ly_list.setVisibility(View.VISIBLE);
							ly_more.setVisibility(View.VISIBLE);
							Log.e("", obj.toString());
							if (obj.getString("code").equals("0000")) {
								if (current == 1) {
									ly_list.removeAllViews();
									data_arr = new JSONArray();
								}
								for (int i = 0; i < obj.getJSONArray("data")
										.length(); i++) {
									final JSONObject js = obj.getJSONArray("data")
											.getJSONObject(i);
									data_arr.put(js);
									ActivityListItem item = new ActivityListItem(
											getActivity());
									item.setName(js.getString("a_title"));
									// Each activity row shows its title, its hit count with a
									// "HOT：" prefix and its image. Its tag is computed the same
									// way as for news rows.
									item.setHot("HOT："+js.getString("a_hits_number"));
									item.setIm(js.getString("activity_id_width_height"));
									item.setMainTag((((data_arr.length() % pagesize == 0) ? data_arr
											.length() / pagesize
											: data_arr.length() / pagesize + 1) - 1)
											* pagesize + i);
									item.ly_main.setClickable(true);
									item.ly_main.setOnTouchListener(new OnTouchListener() {

												@Override
												public boolean onTouch(View arg0,
														MotionEvent arg1) {
													click_id = (Integer) arg0
															.getTag();
													item_detector
															.onTouchEvent(arg1);
													if (arg1.getAction() == MotionEvent.ACTION_UP) {
														if (scrollType == 1) {
															slide.autoScroll();
															scrollType = 0;
														}
													}
													if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
														if (scrollType == 1) {
															slide.autoScroll();
															scrollType = 0;
														}
													}
													return false;
												}
											});
									ly_list.addView(item);
								}

							} else {
								if (current == 1) {
									ly_list.removeAllViews();
									xt_nodata.setVisibility(View.VISIBLE);
									ly_list.setVisibility(View.GONE);
									ly_more.setVisibility(View.GONE);
								} else {
									current--;
								}
							}
						}
					});
		}
}
