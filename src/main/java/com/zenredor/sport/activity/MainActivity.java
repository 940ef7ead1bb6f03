/*
 * Runs the app's main screen: a sliding container with a left menu, a title bar, an optional
 * bottom tab bar and one content fragment picked by the page index pageid. Menu buttons and bottom
 * tabs switch pages by setting pageid, calling changePageOper to restyle the title and bottom bar,
 * then replacing the fragment in fragment_ly. onBindData starts location updates, chat SDK
 * receivers and listeners, dialogs and views, then restores the saved page; onDestroy removes the
 * same registrations. Chat, contact and group events become stored invite records or messages,
 * notifications and broadcasts that other screens listen for, while a local receiver lets
 * fragments drive the title animation.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.zaltalia.frame.BObject;
import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.BindFragmentActivity;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.google.gson.Gson;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.dialog.GroupListDialog;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.PicDialog;
import com.zenredor.sport.dialog.StrangerDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.entitynew.CityResult;
import com.zenredor.sport.fragment.ActivitySignUpFragment;
import com.zenredor.sport.fragment.AdNewsFragment;
import com.zenredor.sport.fragment.AllFriendFragment;
import com.zenredor.sport.fragment.HistoryFragment;
import com.zenredor.sport.fragment.PlaceFragment;
import com.zenredor.sport.fragment.SetFragment;
import com.zenredor.sport.fragment.StrangerFragment;
import com.zenredor.sport.fragment.WeatherFragment;
import com.zenredor.sport.fragmentnew.ActivityFragment;
import com.zenredor.sport.fragmentnew.SignUpFragment;
import com.zenredor.sport.listener.ButtonGroup;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AllCityDetaManager;
import com.zenredor.sport.tools.SetTools;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.ShareUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.Button;
import com.zenredor.sport.widget.Friend3Bt;
import com.zenredor.sport.widget.SlideWidget;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.Header;

/**
 * Main screen activity; the same instance owns the page index, the click guard and every chat and
 * location listener it registers, so all of them must be released in onDestroy.
 */
@SuppressLint({ "Recycle", "NewApi" })
public class MainActivity extends BindFragmentActivity {
	// Action string for broadcasts aimed at this screen; the receiver field is registered for it
	// in onBindData and dispatches on the int extra BROAD_TYPE.
	public static final String BROAD = SystemParams.PACKAGE_NAME+".activity.MainActivity";
	// BROAD_TYPE value whose BROAD_DATA int is a scroll offset in pixels, used to shrink and fade
	// the title.
	public static final int TITLE_ANIM = 0;
	// BROAD_TYPE value whose BROAD_DATA string becomes the text of xt_news_item.
	public static final int NEWS_ITEM_NAME = 1;
	// Static flag read and cleared in onNewIntent; when set, the screen jumps back to page 0 the
	// way the first menu button does.
	public static boolean IS_LOGIN = false;
	// 当前页面索引
	private int pageid = 0;

	// 控件组件
	private TextView xt_error,xt_news,xt_activity;
	// Search box; every text change is broadcast to PlaceFragment, and im_clear empties it.
	private EditText et_search;
	private LinearLayout ly_title_cen,ly_error,ly_new_title;
	// fl_title is the whole title bar (hidden on pages 4 and 7), ly_fragment hosts the page
	// fragment, and ly_bot holds the three-tab bottom bar.
	private FrameLayout fl_title,ly_fragment,ly_bot;
	// Overlay handed to the slide widget; its touches drive the gesture detector built in
	// initTopCover.
	private LinearLayout ly_top_cover;
	private RelativeLayout ly_search;
	private View v_title;
	private ImageView im_left,im_right,im_clear;
	private TextView xt_title,xt_news_item;
	
	// 底部按钮
	private Friend3Bt bt_bot;
	// Bound from the layout by the XML annotation; the left-menu buttons below are bound the same
	// way and wired in onBindListener.
	@XML(id=R.id.friend_bt)
	private Button bt_friend;
	@XML(id=R.id.place_bt)
	private Button bt_place;
	@XML(id=R.id.btn_activity)
	private Button btn_activity;
	@XML(id=R.id.weather_bt)
	private Button bt_weather;
	@XML(id=R.id.news_bt)
	private Button bt_news;
	@XML(id=R.id.set_bt)
	private Button bt_set;
	// Measured height of ly_bot in pixels; it stays 0 until myhandler sees a laid-out bar, and
	// changePageOper only resizes the fragment area once it is non-zero.
	private int bot_h;

	// 弹出框
	private WaitDialog d_wait;
	// Group list popup, created in init and toggled by tapping the title centre on page 1.
	private GroupListDialog d_group;
	private StrangerDialog d_strange;
	// Confirmation shown by the back-finish operation; its OK button finishes the activity.
	private NomalDialog d_exit;
	// Two-choice popups; d_activity is opened by the right title button on page 3.
	private PicDialog d_place, d_activity;
	
	// Click-swallowing cover made visible while a page switch is in flight, so taps cannot reach
	// the views under it until the delayed runnable hides it.
	@XML(id=R.id.fault_ly)
	private LinearLayout ly_fault;
	// Popup panel toggled by the right title button on page 0; tapping it or either of its entries
	// hides it.
	@XML(id=R.id.magic_ly)
	private LinearLayout ly_magic;
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	// Sliding container holding the left menu, the main view and a 1-pixel right view, all added
	// in init.
	@XML(id=R.id.slide)
	private SlideWidget slide;
	@XML(id=R.id.collect_xt)
	private TextView xt_collect;
	@XML(id=R.id.chat_xt)
	private TextView xt_chat;
	// 按钮点击是否可点击
	private boolean canCick = true;
	// Handler bound to the main thread, used for the 500 ms page-switch resets, first-run menu
	// display and posting contact events back to the UI thread.
	private Handler handler = new Handler();

	// Preferences file "location", opened in onCreate before super.onCreate so the location
	// listener can write to it.
	private SharedPreferences mPreference;

	// 定位更新监听
	private LocationManagerProxy aMapLocManager = null;

	// Receives location fixes requested in initLoc; only the location-SDK overload of
	// onLocationChanged does any work.
	private AMapLocationListener map_listener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {

		}

		// Stores a new fix in Const, in preferences and, for a logged-in user, on the server.
		@Override
		public void onLocationChanged(AMapLocation location) {
			Log.e("location", "主页定位~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"
					+ location.getLatitude() + "," + location.getLongitude());
			// Drops a fix at exactly 0,0 and any fix whose coordinates, turned into strings, match
			// the ones already held in Const, so repeated identical fixes cause no writes or
			// uploads.
			if ((location.getLatitude() == 0 && location.getLongitude() == 0)
					|| (Const.latitude.equals(location.getLatitude() + "") && Const.longitude
							.equals(location.getLongitude() + ""))) {
				return;
			}
			// Const holds the coordinates as strings, which is why the duplicate check above
			// compares strings built the same way.
			Const.latitude = location.getLatitude() + "";
			Const.longitude = location.getLongitude() + "";
			// Keys are "latitude", "longtitude" and "city"; any reader of this file must use these
			// exact spellings.
			SharedPreferences.Editor edit = mPreference.edit();
			edit.putString("latitude", String.valueOf(location.getLatitude()));
			edit.putString("longtitude",
					String.valueOf(location.getLongitude()));
			edit.putString("city", location.getCity());
			edit.apply();

			new SQLite(MainActivity.this, "sport_db");

			// Position is sent only when SportApplication.user is not empty, with the user's
			// "ddhid" value as the identifier.
			if (!SportApplication.user.isNull()) {
				WebService service = new WebService(MainActivity.this);
				service.sendPoistion(Const.latitude, Const.longitude,
						SportApplication.user.getString("ddhid"));
			}

		}
	};

	// Local database handle, opened in onBindData and used by the group-invite listener to look up
	// the inviter's name.
	private SQLite sqlite;

	// Exposes the detector built in initTopCover; it is null until that method has run.
	public GestureDetector getmGestureDetector() {
		return gestureDetector;
	}

	// Last raw X of a drag; onDown resets it to 0, and 0 tells onScroll to record a start point
	// instead of moving the slide.
	private float lastX = -1;
	private GestureDetector gestureDetector;
	// True until a scroll is seen in the current gesture; a tap then closes the menu, while a drag
	// makes ACTION_UP and fling snap the slide instead.
	private boolean isItemClick = true;
	// Kept so the page restore in onBindData can read the saved "pageid".
	public Bundle savedInstanceState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		// Must be set before super.onCreate, because location fixes that arrive later write
		// through mPreference.
		mPreference= getSharedPreferences("location", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState, R.layout.activity_main);
		
	}

	// Handles re-delivery of this activity: a "conflict" extra forces logout, and IS_LOGIN returns
	// the screen to page 0.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The isConflictDialogShow check stops a second logout if the conflict path already ran.
		if (intent.getBooleanExtra("conflict", false)
				&& !isConflictDialogShow) {
			showConflictDialog();
		}
		// Cleared first so the jump to page 0 happens once per set flag; the switch steps match
		// the first menu button's handler.
		if(IS_LOGIN){
			IS_LOGIN = false;
			if (pageid == 0) {
				slide.hideLeftMenu();
			} else {
				ly_fault.setVisibility(View.VISIBLE);
				// When a previous switch has not finished, the click only shows a toast; ly_fault
				// has just been made visible and the pending runnable hides it again.
				if (!canCick) {
					Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
				} else {
					d_wait.show();
					canCick = false;
					pageid = 0;

					changePageOper();
					// 设置显示的fragment
					FragmentManager manager = getSupportFragmentManager();
					FragmentTransaction ft = manager.beginTransaction();
					BindFragment fragment = new HistoryFragment();
					fragment.setSlideWidget(slide, d_wait);
					ft.replace(R.id.fragment_ly, fragment);
					ft.setTransition(FragmentTransaction.TRANSIT_NONE);
					ft.commit();
					
					// After 500 ms the menu closes, the guard is released, the cover is hidden and
					// the wait dialog goes away; until then further page clicks only toast.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							slide.hideLeftMenu();
							canCick=true;
							ly_fault.setVisibility(View.GONE);
							d_wait.hide();
						}
					}, 500);
				}
			}
		}

	}

	// A missing user or a conflict that already ran ends this screen and broadcasts the package's
	// ".loginout" action.
	@Override
	protected void onResume() {
		super.onResume();
		if (SportApplication.user.isNull() || isConflictDialogShow) {
			finish();
			sendBroadcast(new Intent(SystemParams.PACKAGE_NAME + ".loginout"));
		}
		updateUnreadAddressLable();
		// Tells the chat SDK the UI is in the foreground.
		EMChatManager.getInstance().activityResumed();
	}

	// Only pageid is written to the bundle; onBindData reads it back to rebuild the same page
	// after recreation.
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("pageid", pageid);
	}

	// Clears the process flag, unregisters chat receivers and listeners, stops location updates
	// and unregisters the broadcast receiver from onBindData.
	@Override
	public void onDestroy() {
		super.onDestroy();
		Const.isprocess = false;
		destoryHx();
		stopLocation();
		unregisterReceiver(receiver);
	}

	// Sets up the whole screen; the calls run in order because later steps use views and dialogs
	// made by earlier ones.
	@Override
	public void onBindData() {
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver throws.
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver, filter);
		
		// Set true while this screen exists and false again in onDestroy.
		Const.isprocess = true;
		sqlite = new SQLite(MainActivity.this, "sport_db");
		d_wait = new WaitDialog(this);
		// Dialogs are views attached to ly_main rather than windows, so they need addTo before
		// show.
		d_wait.addTo(ly_main);

		d_strange = new StrangerDialog(this);
		d_strange.addTo(ly_main);

		// Shown by the back operation set in onBindListener; only the OK button action is set
		// here.
		d_exit = new NomalDialog(MainActivity.this);
		d_exit.setTitle("温馨提示");
		d_exit.setContent("您真的要退出动a动吗？");
		d_exit.addTo(ly_main);
		d_exit.setOkBtClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// "My orders" opens BookListActivity and "My favourites" opens PlaceCollectActivity, each
		// closing the popup afterwards.
		d_place = new PicDialog(this);
		d_place.addTo(ly_main);
		d_place.setPicClick("我的订单", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						BookListActivity.class));
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				d_place.hide();
			}
		});
		d_place.setPhotoClick("我的收藏", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						PlaceCollectActivity.class));
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				d_place.hide();
			}
		});

		// Opened from the right title button on page 3; its two entries open MyCollectActivity and
		// MyAttendActivity.
		d_activity = new PicDialog(this);
		d_activity.addTo(ly_main);
		d_activity.setPicClick("我的收藏", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this,
						MyCollectActivity.class);//转到我的收藏页面
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				d_activity.hide();
			}
		});
		d_activity.setPhotoClick("我的报名", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this,
						MyAttendActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				d_activity.hide();
			}
		});

		// init must run before initTopCover and changePageOper, because those use im_right,
		// ly_top_cover, ly_bot and the other views it looks up.
		initLoc();// 初始化定位
		Tools.loadFriends(MainActivity.this);// 加载好友
		initHx(); // 初始化环信
		init();//初始化界面
		initTopCover();
		// A recreated activity restores its last page; a fresh start keeps page 0.
		if (savedInstanceState != null) {
			pageid = savedInstanceState.getInt("pageid");
		}

		// Title and bottom bar are restyled for pageid before the fragment is attached.
		changePageOper();
		// 设置显示的fragment
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		BindFragment fragment;
		// Page index to fragment: 0 history, 1 all friends, 2 strangers, 3 news, 4 places, 5
		// weather, 6 settings, 7 activity sign-up.
		switch (pageid) {
		case 0:
			//历史界面
			fragment = new HistoryFragment();
			break;
		case 1:
			//好友
			fragment = new AllFriendFragment();
			break;
		case 2:
			//-->发现  陌生人
			fragment = new StrangerFragment();
			break;
		case 3:
			//资讯活动
			fragment =new AdNewsFragment();
			break;
		case 4:
			//球场  --》
			fragment = new PlaceFragment();
			break;
		case 5:
			//天气
			fragment = new WeatherFragment();
			break;
		case 6:
			//设置
			fragment = new SetFragment();
			break;
		case 7:
			//新版本活动
			fragment = new ActivitySignUpFragment();
			break;
		// Any other stored index falls back to the history fragment, though pageid itself keeps
		// the odd value.
		default:
			fragment = new HistoryFragment();
			break;
		}
		// Every page fragment gets the slide widget and the wait dialog before it is attached.
		fragment.setSlideWidget(slide, d_wait);
		ft.replace(R.id.fragment_ly, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		ft.commit();
        //请求城市列表数据
		cityObtain();		
	}
	
	// Wires all clicks; each menu button handler does the same steps with its own page index and
	// fragment.
	@Override
	public void onBindListener() {
		// 设置页面切换按钮组——选中效果
		ButtonGroup bg = new ButtonGroup(bt_friend.lock(0xFF252931,
				0xFF1C1E22), bt_news.lock(0xFF252931, 0xFF1C1E22),
				bt_place.lock(0xFF252931, 0xFF1C1E22), btn_activity.lock(
						0xFF252931, 0xFF1C1E22), bt_weather.lock(0xFF252931,
						0xFF1C1E22),
				bt_set.lock(0xFF252931, 0xFF1C1E22));

		// Back-finish operation: instead of closing at once, the screen asks via d_exit.
		setOper(new FinishFragmentActivity() {

			@Override
			public void operate() {
				d_exit.show();
			}
		});
		//不做任何操作防止点穿
		ly_fault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		// Only afterTextChanged acts, so each edit, including clearing via im_clear, sends one
		// broadcast.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// BROAD_TYPE 1 with the full current text as BROAD_DATA; PlaceFragment decides
				// what to do with it.
				Intent broad = new Intent(PlaceFragment.BROAD);
				broad.putExtra("BROAD_TYPE", 1);
				broad.putExtra("BROAD_DATA", et_search.getText().toString());
				sendBroadcast(broad);
			}
		});
		// The friend button starts selected, matching page 0 on a fresh start.
		bt_friend.setBackgroundSelected();
		// Switches to page 0 with the history fragment; the same steps as the IS_LOGIN path in
		// onNewIntent plus an explicit bottom-tab selection.
		bt_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the current page's button only closes the left menu, with no fragment
				// rebuild.
				if (pageid == 0) {
					slide.hideLeftMenu();
				} else {
					// Cover goes up before the guard check so no tap gets through while a switch
					// is pending.
					ly_fault.setVisibility(View.VISIBLE);
					if (!canCick) {
						Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
					} else {
						d_wait.show();
						canCick = false;
						pageid = 0;

						changePageOper();
						// Selects the first bottom tab; changePageOper has just done the same via
						// pageid + 1.
						bt_bot.setClickSel(1);
						//设置显示的fragment
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new HistoryFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
						
						// The guard and cover are released only by this delayed runnable, so a new
						// switch cannot start within 500 ms of the last one.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								slide.hideLeftMenu();
								canCick=true;
								ly_fault.setVisibility(View.GONE);
								d_wait.hide();
							}
						}, 500);
					}
				}
			}
		});
		// Switches to page 3, the news fragment, and marks the news tab of the news title as
		// active.
		bt_news.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageid == 3) {
					slide.hideLeftMenu();
				} else {
					ly_fault.setVisibility(View.VISIBLE);
					if (!canCick) {
						Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
					} else {
						d_wait.show();
						canCick = false;
						pageid = 3;

						// Tab styling only; changePageOper then hides ly_new_title for page 3.
						xt_news.setBackgroundResource(R.drawable.left_btn);
						xt_news.setTextColor(0xFF7EDE00);
						xt_activity.setBackgroundColor(Color.TRANSPARENT);
						xt_activity.setTextColor(0xFFB9B8B8);

						changePageOper();

						// 设置显示的fragment
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new AdNewsFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
						// Unlike the other menu buttons, this reset does not hide d_wait.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								slide.hideLeftMenu();
								canCick=true;
								ly_fault.setVisibility(View.GONE);
							}
						}, 500);
					}
				}
			}
		});

		// Switches to page 7, the activity sign-up fragment, which hides the title bar.
		btn_activity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When SportApplication.isFirst is false, both list fragments are reset to page 1,
				// not last page, first load; this runs even if page 7 is already shown.
				if(!SportApplication.isFirst){
					ActivityFragment.isFirst =true;
					ActivityFragment.currentPage = 1;//设置当前页面
					ActivityFragment.isLastPage = false;//是否最后一页
					SignUpFragment.isFirst =true;
					SignUpFragment.currentPage = 1;//设置当前页面
					SignUpFragment.isLastPage = false;//是否最后一页
				}
								
				if (pageid == 7) {
					slide.hideLeftMenu();
				} else {
					ly_fault.setVisibility(View.VISIBLE);
					if (!canCick) {
						Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
					} else {
						d_wait.show();
						canCick = false;
						pageid = 7;

						changePageOper();

						// 设置显示的fragment
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new ActivitySignUpFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								slide.hideLeftMenu();
								canCick=true;
								ly_fault.setVisibility(View.GONE);
								d_wait.hide();
							}
						}, 500);
					}
				}
				
			}
		});
		
		// Switches to page 4, the places fragment; changePageOper hides the title bar for it.
		bt_place.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageid == 4) {
					slide.hideLeftMenu();
				} else {
					ly_fault.setVisibility(View.VISIBLE);
					if (!canCick) {
						Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
					} else {
						d_wait.show();
						canCick = false;
						pageid = 4;
						changePageOper();

						// 设置显示的fragment
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new PlaceFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								slide.hideLeftMenu();
								canCick=true;
								ly_fault.setVisibility(View.GONE);
								d_wait.hide();
							}
						}, 500);
					}
				}
			}
		});
		// Switches to page 6, settings; here the guard is set before the wait dialog is shown,
		// with no change in effect.
		bt_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pageid == 6) {
					slide.hideLeftMenu();
				} else {
					ly_fault.setVisibility(View.VISIBLE);
					if (!canCick) {
						Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
					} else {
						canCick = false;
						d_wait.show();
						pageid = 6;

						changePageOper();

						// 设置显示的fragment
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new SetFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								slide.hideLeftMenu();
								canCick=true;
								ly_fault.setVisibility(View.GONE);
								d_wait.hide();
							}
						}, 500);
					}
				}
			}
		});
		// Switches to page 5, weather, titled with the current city name; its reset leaves d_wait
		// as it is.
		bt_weather.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageid == 5) {
					slide.hideLeftMenu();
				} else {
					ly_fault.setVisibility(View.VISIBLE);
					if (!canCick) {
						Toast.makeText(MainActivity.this, "您的操作过快！", Toast.LENGTH_SHORT).show();
					} else {
						d_wait.show();
						canCick = false;
						pageid = 5;

						changePageOper();

						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new WeatherFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								slide.hideLeftMenu();
								canCick=true;
								ly_fault.setVisibility(View.GONE);
							}
						}, 500);
					}
				}
			}
		});
		// Bottom tabs: flag 1 is page 0, flag 2 page 1, any other flag page 2. These switches skip
		// the click guard, wait dialog and delay, and only act when the page actually changes.
		bt_bot.setonclick(new Friend3Bt.friendBtOper() {

			@Override
			public void oper(int flag) {
				if (flag == 1) {
					if (pageid != 0) {
						pageid = 0;
						changePageOper();

						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new HistoryFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.setTransition(FragmentTransaction.TRANSIT_NONE);
						ft.commit();
					}
				} else if (flag == 2) {
					if (pageid != 1) {
						pageid = 1;
						changePageOper();

						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();
						BindFragment fragment = new AllFriendFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						// Friend and stranger pages are replaced without setting a transition,
						// unlike the history page.
						ft.commit();
					}
				} else {
					if (pageid != 2) {
						pageid = 2;
						changePageOper();

						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction ft = manager.beginTransaction();

						BindFragment fragment = new StrangerFragment();
						fragment.setSlideWidget(slide, d_wait);
						ft.replace(R.id.fragment_ly, fragment);
						ft.commit();
					}
				}
			}
		});
		// Hides the soft keyboard if a view has focus, then opens the left menu when the slide
		// reports position 1 and closes it otherwise.
		im_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrentFocus() != null) {
					// 拿到InputMethodManager
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 如果window上view获取焦点 && view不为空
					// 拿到view的token 不为空
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				
				}
				if (slide.getPosition() == 1) {
					slide.showLeftMenu();
				} else {
					slide.hideLeftMenu();
				}
			}
		});
		// One listener serves every page; it branches on pageid when clicked.
		im_right.setOnClickListener(right_bt_listener);
		// Toggles the group list; changePageOper enables this area only on page 1, so elsewhere
		// clicks do nothing.
		ly_title_cen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (d_group.getVisibility() == View.VISIBLE) {
					d_group.hide();
				} else {
					d_group.show();
				}
			}
		});
		// Tapping the panel itself dismisses it.
		ly_magic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ly_magic.setVisibility(View.GONE);
			}
		});
		// Opens friend selection in group-chat mode and closes the panel.
		xt_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						ChooseFriendActivity.class);
				intent.putExtra("FROM", ChooseFriendActivity.FROM_GROUP_CHAT);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				ly_magic.setVisibility(View.GONE);
			}
		});
		// Opens the collected messages screen and closes the panel.
		xt_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						CollectMsgActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				ly_magic.setVisibility(View.GONE);
			}
		});
		// Setting empty text fires the watcher, so PlaceFragment gets an empty BROAD_DATA.
		im_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
	}

	/**
	 * 初始化顶部覆盖层
	 */
	private void initTopCover() {
		// Turns drags on the top cover into slide movement and taps into menu closing; the
		// callbacks share lastX and isItemClick.
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				// A tap without any scroll in the gesture closes the left menu.
				if (isItemClick)
					slide.hideLeftMenu();
				return false;
			}

			@Override
			public void onShowPress(MotionEvent arg0) {

			}

			// First scroll event stores the start X and marks the gesture as a drag; later ones
			// move the slide by the change, e.g. lastX 100 and raw X 130 gives moveX(30).
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				if (lastX == 0) {
					lastX = arg1.getRawX();
					isItemClick = false;
				} else {

					int x = (int) (arg1.getRawX() - lastX);

					if (slide != null)
						slide.moveX(x);
					lastX = arg1.getRawX();
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent arg0) {

			}

			// A fling after a drag lets the slide snap to a resting position.
			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				if (!isItemClick)
					slide.autoScroll();
				return false;
			}

			// Start of each gesture: clears lastX so onScroll records a fresh start, and assumes a
			// tap until a scroll proves otherwise.
			@Override
			public boolean onDown(MotionEvent arg0) {
				lastX = 0f;
				isItemClick = true;
				return false;
			}
		});

		/** 覆盖层点击事件 */
		ly_top_cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		// The slide widget receives the cover view so it can control it.
		slide.setCover(ly_top_cover);
		// Feeds every touch to the detector; on ACTION_UP after a drag the slide snaps and the
		// cover is hidden. Returning false leaves the event for other handlers.
		ly_top_cover.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!isItemClick){
						slide.autoScroll();
						ly_top_cover.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});
	}
	/**
	 * 初始化界面控件
	 */
	private void init(){
		// Builds the slide container; left and right both inflate slide_left.
		View left = LayoutInflater.from(this).inflate(
				R.layout.slide_left, null);
		View main = LayoutInflater.from(this).inflate(
				R.layout.slide_main, null);
		View right = LayoutInflater.from(this).inflate(
				R.layout.slide_left, null);
		// Left menu is five sixths of the screen, with integer division first: a 1080-pixel screen
		// gives 1080 / 6 * 5 = 900.
		slide.addSlideView(left, SystemParams.SCREEN_WIDTH / 6 * 5);
		slide.addView(main);
		slide.addSlideView(right, 1);
		// An empty click listener makes the main view clickable, so taps on it are consumed and do
		// not fall through.
		main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		// Title and content views live in the inflated main view, so they are found on it rather
		// than on the activity layout.
		im_left = (ImageView) main.findViewById(R.id.left_im);
		im_right = (ImageView) main.findViewById(R.id.right_im);
		ly_title_cen = (LinearLayout) main.findViewById(R.id.title_cen_ly);
		xt_title = (TextView) main.findViewById(R.id.title_xt);
		v_title = main.findViewById(R.id.title_v);
		ly_bot = (FrameLayout) main.findViewById(R.id.bot_ly);
		ly_new_title = (LinearLayout) main.findViewById(R.id.news_title_ly);
		xt_news = (TextView) main.findViewById(R.id.title_news_xt);
		xt_activity = (TextView) main.findViewById(R.id.title_activity_xt);
		ly_fragment = (FrameLayout) main.findViewById(R.id.fragment_ly);
		xt_error = (TextView) main.findViewById(R.id.error_xt);
		ly_error = (LinearLayout) main.findViewById(R.id.error_ly);
		ly_search = (RelativeLayout) main.findViewById(R.id.search_ly);
		fl_title = (FrameLayout) main.findViewById(R.id.title_ly);
		et_search = (EditText) main.findViewById(R.id.search_et);
		// These three are looked up on the activity instead of on the main view.
		im_clear = (ImageView) findViewById(R.id.clear_im);
		ly_top_cover = (LinearLayout) findViewById(R.id.top_cover_ly);
		xt_news_item = (TextView) findViewById(R.id.news_item_name_xt);
		main.findViewById(R.id.title_ly).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		ly_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		// Bottom tab bar built inside ly_bot; its taps reach the oper callback set in
		// onBindListener.
		bt_bot = new Friend3Bt(ly_bot,this);
		// Starts polling for ly_bot's height, which is 0 until the layout pass has run.
		myhandler.sendEmptyMessageDelayed(0, 5);
		d_group = new GroupListDialog(this);
		d_group.addTo(ly_main);
		
		// After 200 ms, the first time on this install, the left menu is opened once and the
		// "is_first_main" flag is written false.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SharedPreferences share = getSharedPreferences("is_first_main", Context.MODE_PRIVATE);
				if (share.getBoolean("is_first_main", true)) {
					share.edit().putBoolean("is_first_main", false).commit();
					slide.showLeftMenu();	
				}
			}
		}, 200);
	}
	/**
	 * 切换页面操作
	 */
	private void changePageOper() {
		// Resets the shared title state that some pages change, then styles the title per page.
		xt_news_item.setVisibility(View.GONE);
		fl_title.setVisibility(View.VISIBLE);
		switch (pageid) {
	
		// Pages 0 to 3, 5 and 6 close the soft keyboard first if a view has focus; pages 4 and 7
		// only hide the title bar.
		case 0:
			if (getCurrentFocus() != null) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果window上view获取焦点 && view不为空
				// 拿到view的token 不为空
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			}
			ly_search.setVisibility(View.GONE);
			xt_title.setVisibility(View.VISIBLE);
			xt_title.setText("动a动");
			im_right.setImageResource(R.drawable.magic_pond);
			im_right.setVisibility(View.VISIBLE);
			im_right.setEnabled(true);
			v_title.setVisibility(View.GONE);
			ly_title_cen.setEnabled(false);
			ly_title_cen.setVisibility(View.VISIBLE);
			ly_new_title.setVisibility(View.GONE);
			break;
		case 1:
			if (getCurrentFocus() != null) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果window上view获取焦点 && view不为空
				// 拿到view的token 不为空
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			}
			ly_search.setVisibility(View.GONE);
			xt_title.setVisibility(View.VISIBLE);
			xt_title.setText("伙伴");
			im_right.setImageResource(R.drawable.jiahao_icon);
			im_right.setVisibility(View.VISIBLE);
			im_right.setEnabled(true);
			v_title.setVisibility(View.VISIBLE);
			ly_title_cen.setEnabled(true);
			ly_title_cen.setVisibility(View.VISIBLE);
			ly_new_title.setVisibility(View.GONE);
			break;
		case 2:
			if (getCurrentFocus() != null) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果window上view获取焦点 && view不为空
				// 拿到view的token 不为空
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			}
			ly_search.setVisibility(View.GONE);
			xt_title.setVisibility(View.VISIBLE);
			xt_title.setText("找a找");
			im_right.setImageResource(R.drawable.loudou_btn);
			im_right.setVisibility(View.VISIBLE);
			im_right.setEnabled(true);
			v_title.setVisibility(View.GONE);
			ly_title_cen.setEnabled(false);
			ly_title_cen.setVisibility(View.VISIBLE);
			ly_new_title.setVisibility(View.GONE);
			break;
		case 3:
			if (getCurrentFocus() != null) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果window上view获取焦点 && view不为空
				// 拿到view的token 不为空
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			}
			ly_search.setVisibility(View.GONE);
			im_right.setImageResource(R.drawable.more_icon);
			im_right.setVisibility(View.VISIBLE);
			im_right.setEnabled(true);			
			ly_title_cen.setEnabled(false);
			ly_title_cen.setVisibility(View.VISIBLE);
			v_title.setVisibility(View.GONE);
			ly_new_title.setVisibility(View.GONE);
			xt_title.setVisibility(View.VISIBLE);
			xt_title.setText("资讯活动");
			break;
		case 4:
			// Places page has no title bar at all; the other title views keep whatever state the
			// previous page left.
			fl_title.setVisibility(View.GONE);
			
			break;
		case 5:
			if (getCurrentFocus() != null) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果window上view获取焦点 && view不为空
				// 拿到view的token 不为空
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			}
			ly_search.setVisibility(View.GONE);
			xt_title.setVisibility(View.VISIBLE);
			xt_title.setText(SportApplication.getInstance().getCityName());
			im_right.setVisibility(View.GONE);
			im_right.setEnabled(true);
			v_title.setVisibility(View.GONE);
			ly_title_cen.setEnabled(false);
			ly_title_cen.setVisibility(View.VISIBLE);
			ly_new_title.setVisibility(View.GONE);
			break;
		case 6:
			if (getCurrentFocus() != null) {
				// 拿到InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果window上view获取焦点 && view不为空
				// 拿到view的token 不为空
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			}
			ly_search.setVisibility(View.GONE);
			xt_title.setVisibility(View.VISIBLE);
			xt_title.setText("我的设置");
			im_right.setVisibility(View.GONE);
			im_right.setEnabled(true);
			v_title.setVisibility(View.GONE);
			ly_title_cen.setEnabled(false);
			ly_title_cen.setVisibility(View.VISIBLE);
			ly_new_title.setVisibility(View.GONE);
			break;
		case 7:
			fl_title.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// Pages 0 to 2 show the bottom bar and leave bot_h of bottom margin for it; other pages
		// hide it and fill the space.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		if (pageid == 0 || pageid == 1 || pageid == 2) {
			lp.bottomMargin = bot_h;
			ly_bot.setVisibility(View.VISIBLE);
			// Page 0, 1 or 2 maps to bottom tab 1, 2 or 3, the same flags the bottom bar's oper
			// callback uses.
			bt_bot.setClickSel(pageid + 1);
		} else {
			ly_bot.setVisibility(View.GONE);
		}
		// Before bot_h is measured the fragment area keeps its old layout, so the bar could
		// overlap it until the next page change.
		if (bot_h != 0) {
			ly_fragment.setLayoutParams(lp);
		}
	}

	/**
	 * 标题栏右侧按钮点击事件
	 */
	private View.OnClickListener right_bt_listener = new View.OnClickListener() {

		// Page 0 toggles the panel, 1 opens friend search, 2 the stranger filter, 3 the activity
		// popup; other pages do nothing.
		@Override
		public void onClick(View v) {
			switch (pageid) {
			case 0:
				if (ly_magic.getVisibility() == View.VISIBLE) {
					ly_magic.setVisibility(View.GONE);
				} else {
					ly_magic.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				Intent searchIntent = new Intent(MainActivity.this,
						SearchFriendActivity.class);
				searchIntent.putExtra("SEARCH_TYPE", SearchFriendActivity.SEARCH_FRIEND);
				startActivity(searchIntent);
				break;
			case 2:
				d_strange.show();
				break;
			case 3:
				d_activity.show();
				break;
			}
		}
	};

	/**
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// Dispatches on BROAD_TYPE, defaulting to 0, which is TITLE_ANIM.
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case TITLE_ANIM:
				// y is the scroll offset in pixels and len is 44 dp in pixels; from len upward the
				// title is hidden and the item name shown centred.
				int y = intent.getIntExtra("BROAD_DATA", 0);
				float len = 44*SystemParams.DENSITY;
				if(y>=44*SystemParams.DENSITY){
					xt_title.setVisibility(View.GONE);
					FrameLayout.LayoutParams lp_name = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
					lp_name.gravity = Gravity.CENTER_HORIZONTAL;
					xt_news_item.setLayoutParams(lp_name);
					xt_news_item.setVisibility(View.VISIBLE);
				}else{
					// Alpha and scale fall linearly from 1.0 at y = 0 to 0.4 at y = len; with
					// density 2, len is 88 and y = 44 gives (88 - 44) / 88 * 0.6 + 0.4 = 0.7.
					xt_title.setAlpha((len - y) / len * 0.6f + 0.4f);
					xt_title.setScaleX((len - y) / len * 0.6f + 0.4f);
					xt_title.setScaleY((len - y) / len * 0.6f + 0.4f);
					// At or above the top only the title is shown; in between the item name slides
					// up with topMargin len - y, e.g. 88 - 44 = 44 pixels.
					if(y<=0){
						xt_news_item.setVisibility(View.GONE);
						xt_title.setVisibility(View.VISIBLE);
					}else{
						FrameLayout.LayoutParams lp_name = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
						lp_name.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
						lp_name.topMargin = (int) (len-y);
						xt_news_item.setLayoutParams(lp_name);
						xt_news_item.setVisibility(View.VISIBLE);
						xt_title.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Sets the item name text, which becomes visible once the title animation shows it.
			case NEWS_ITEM_NAME:
				xt_news_item.setText(intent.getStringExtra("BROAD_DATA"));
				break;
			}
		}
	};

	// 等待底部栏完成布局后记录其高度
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {

		// Posts itself again every 5 ms until ly_bot has a non-zero height, then stores it in
		// bot_h and stops.
		public void handleMessage(Message msg) {
			if (ly_bot.getHeight() == 0) {
				myhandler.sendEmptyMessageDelayed(0, 5);
			} else {
				bot_h = ly_bot.getHeight();
			}
		};
	};

	/******************* 环信 控制文件 *****************/
	private InviteMessgeDao inviteMessgeDao;
	// Chat-side state: DAOs for contacts and invites, the registered receivers and listeners, and
	// the conflict flag read by onResume and onNewIntent.
	private UserDao userDao;
	private NewMessageBroadcastReceiver msgReceiver;
	private BroadcastReceiver ackMessageReceiver;
	private AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	private MyConnectionListener connectionListener;
	private MyGroupChangeListener groupChangeListener;

	// Registers chat receivers and listeners, then tells the SDK the app is ready; destoryHx
	// removes the receivers and listeners again.
	private void initHx() {
		inviteMessgeDao = new InviteMessgeDao(this);
		userDao = new UserDao(this);
		// 联系人里的"新的伙伴"一项，记录未读的好友申请
		SportApplication.getInstance().getContactList().put("item_new_friends", setUserHead("item_new_friends"));
		// 注册一个接收消息的BroadcastReceiver
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority 3 places this receiver in the ordered broadcast chain, which allows it to call
		// abortBroadcast.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);

		// Marks an acknowledged message read unless its single chat is open, in which case the
		// broadcast continues on to the chat screen.
		ackMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String msgid = intent.getStringExtra("msgid");
				String from = intent.getStringExtra("from");
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(from);
				if (conversation != null) {
					// 把message设为已读
					EMMessage msg = conversation.getMessage(msgid);
					if (msg != null) {
						// 正在与该用户单聊时交给聊天界面处理
						if (ChatActivity.activityInstance != null
								&& msg.getChatType() == EMMessage.ChatType.Chat
								&& from.equals(ChatActivity.activityInstance
										.getToChatUsername())) {
							// Returns before abortBroadcast, so the open chat screen still gets
							// the broadcast.
							return;
						}
						msg.isAcked = true;
					}
				}

				// Reached when no conversation or message is found, or after marking isAcked, and
				// ends the ordered broadcast here.
				abortBroadcast();
			}
		};
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		// setContactListener监听联系人的变化等
		EMContactManager.getInstance().setContactListener(
				new MyContactListener());
		// 注册一个监听连接状态的listener
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(
				connectionListener);

		// 注册群聊相关的listener
		groupChangeListener = new MyGroupChangeListener();
		// Group events are handled by MyGroupChangeListener below.
		EMGroupManager.getInstance().addGroupChangeListener(
				groupChangeListener);
		// 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了(环信)
		EMChat.getInstance().setAppInited();
	}

	// Each unregister is wrapped because Android throws if the receiver was never registered or
	// already removed.
	private void destoryHx() {
		try {
			unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		if (groupChangeListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
			groupChangeListener = null;
		}
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
	}

	/**
	 * 好友变化listener
	 * 
	 */
	private class MyContactListener implements EMContactListener {
		/**
		 * Reloads friends and refreshes the new-friend list, posted to the main-thread handler.
		 */
		@Override
		public void onContactAdded(List<String> usernameList) {
			Log.e("", "~~~~~~~~~~~~onContactAdded");
			// 刷新ui
			handler.post(new Runnable() {

				@Override
				public void run() {
					Tools.loadFriends(MainActivity.this);
					Intent broad1 = new Intent(NewFriendActivity.BROAD);
					broad1.putExtra("BROAD_TYPE", NewFriendActivity.FLASH_LIST);
					sendBroadcast(broad1);
				}
			});
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			Log.e("", "~~~~~~~~~~~~onContactDeleted");
			// Waits 5 seconds, then reloads friends and removes each deleted user from the contact
			// map, the contact table and the invite table.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Tools.loadFriends(MainActivity.this);
					// 被删除
					Map<String, User> localUsers = SportApplication
							.getInstance().getContactList();
					// One PersonInfoActivity refresh broadcast per removed user, then a single
					// list refresh after the loop.
					for (String username : usernameList) {
						localUsers.remove(username);
						userDao.deleteContact(username);
						inviteMessgeDao.deleteMessage(username);

						Intent broad = new Intent(PersonInfoActivity.BROAD);
						broad.putExtra("BROAD_TYPE", PersonInfoActivity.FLASH_INFO_AND_DIALOG);
						broad.putExtra("BROAD_DATA", username);
						sendBroadcast(broad);
					}
					Intent broad1 = new Intent(NewFriendActivity.BROAD);
					broad1.putExtra("BROAD_TYPE", NewFriendActivity.FLASH_LIST);
					sendBroadcast(broad1);
				}
			}, 5000);
		}

		/**
		 * Keeps at most one friend invite per user: older non-group invites from the same user are
		 * deleted before the new one is saved.
		 */
		@Override
		public void onContactInvited(String username, String reason) {
			Log.e("", username + "请求加你为好友,reason: " + reason);
			// 删除该用户之前的好友邀请
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

			for (InviteMessage inviteMessage : msgs) {
				// Invites with a group id are group applications and are left alone.
				if (inviteMessage.getGroupId() == null
						&& inviteMessage.getFrom().equals(username)) {
					inviteMessgeDao.deleteMessage(username);
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			// 设置相应status
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			notifyNewIviteMessage(msg);

			Intent broad = new Intent(PersonInfoActivity.BROAD);
			broad.putExtra("BROAD_TYPE", PersonInfoActivity.FLASH_INFO_AND_DIALOG);
			broad.putExtra("BROAD_DATA", username);
			sendBroadcast(broad);
		}

		/**
		 * Any stored invite record from this user, group or not, means no new "agreed" record is
		 * made.
		 */
		@Override
		public void onContactAgreed(String username) {
			Log.e("", username + "同意了你的好友请求");
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			notifyNewIviteMessage(msg);

			Intent broad = new Intent(PersonInfoActivity.BROAD);
			broad.putExtra("BROAD_TYPE", PersonInfoActivity.FLASH_INFO_AND_DIALOG);
			broad.putExtra("BROAD_DATA", username);
			sendBroadcast(broad);
		}

		/**
		 * Same early return as onContactAgreed; a refusal saves a REFUSED record but sends no
		 * PersonInfoActivity broadcast.
		 */
		@Override
		public void onContactRefused(String username) {
			Log.e("", username + "拒绝了你的好友请求");
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
			notifyNewIviteMessage(msg);
		}

	}

	// Builds a contact with an index header: the nick if not empty, otherwise the username, drives
	// it.
	User setUserHead(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "new friends" entry gets an empty header; a name starting with a digit, e.g. "7x",
		// gets "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Otherwise the header is the first letter of the first character's pinyin,
			// upper-cased, and anything outside a to z becomes "#".
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	/**
	 * 连接监听listener
	 * 
	 */
	private class MyConnectionListener implements EMConnectionListener {

		/**
		 * Connection callbacks switch to the UI thread before touching ly_error.
		 */
		@Override
		public void onConnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ly_error.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * Error -1014 goes to the conflict logout; any other error shows the bar with a server or
		 * no-network message chosen by NetUtils.hasNetwork.
		 */
		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 账号在别处登录
					if (error == -1014) {
						showConflictDialog();
					} else {
						if (NetUtils.hasNetwork(MainActivity.this))
							xt_error.setText("连接不到聊天服务器");
						else
							xt_error.setText("当前网络不可用，请检查网络设置");

						ly_error.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	// Called from onResume; it has an empty body.
	public void updateUnreadAddressLable() {
	}

	// Total unread count across conversations, as reported by the chat SDK.
	public int getUnreadMsgCountTotal() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * 群组变化listener
	 * 
	 */
	private class MyGroupChangeListener implements GroupChangeListener {

		/**
		 * Turns a group invite into a local chat message, at most once per group: the group must
		 * be in the SDK's group list and not yet in the SetTools group set.
		 */
		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
			boolean hasGroup = false;
			Log.e("", "onInvitationReceived~~~~~~~~~~~~~" + groupId);
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			// Unknown groups are ignored.
			if (!hasGroup)
				return;
			SetTools tools = new SetTools(MainActivity.this);
			Set<String> grops = tools.getGroup();
			Iterator<String> itr = grops.iterator();
			// A group id already in the stored set flips hasGroup back to false, so the invite is
			// dropped.
			while (itr.hasNext()) {
				if (itr.next().equals(groupId)) {
					hasGroup = false;
					break;
				}
			}
			if (!hasGroup)
				return;
			// Recorded before the message is saved, so a repeat invite for the same group hits the
			// check above.
			tools.setGroup(groupId);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			// Sender shown by the inviter's remark, falling back to the stored nickname when the
			// remark is an empty string.
			BObject obj = sqlite.getFriendById(inviter);
			String name = obj.getString("remark");
			if (name.equals("")) {
				name = obj.getString("fddhNickName");
			}
			msg.addBody(new TextMessageBody(name + "邀请你加入了群聊"));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

			Intent broad = new Intent(HistoryFragment.BROAD);
			broad.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
			sendBroadcast(broad);
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {
			Log.e("", "onInvitationAccpted~~~~~~~~~~~~~" + groupId);
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

			Log.e("", "onInvitationDeclined~~~~~~~~~~~~~" + groupId);
		}

		/**
		 * Clears the group's conversation, refreshes the history list and sends BROAD_TYPE 4 with
		 * the group id to the chat screen.
		 */
		@Override
		public void onUserRemoved(String groupId, String groupName) {
			Log.e("", "onUserRemoved~~~~~~~~~~~~~" + groupId);
			EMChatManager.getInstance().clearConversation(groupId);
			Intent broad = new Intent(HistoryFragment.BROAD);
			broad.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
			sendBroadcast(broad);

			Intent broad1 = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
			broad1.putExtra("BROAD_TYPE", 4);
			broad1.putExtra("BROAD_DATA", groupId);
			sendBroadcast(broad1);

		}

		/**
		 * Same as removal, plus a FINISH broadcast so ChatGroupSetActivity can close for that
		 * group.
		 */
		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			EMChatManager.getInstance().clearConversation(groupId);
			Intent broad = new Intent(HistoryFragment.BROAD);
			broad.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
			sendBroadcast(broad);
			Intent broad1 = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
			broad1.putExtra("BROAD_TYPE", 4);
			broad1.putExtra("BROAD_DATA", groupId);
			sendBroadcast(broad1);
			Intent broad2 = new Intent(ChatGroupSetActivity.BROAD);
			broad2.putExtra("BROAD_TYPE", ChatGroupSetActivity.FINISH);
			broad2.putExtra("BROAD_DATA", groupId);
			sendBroadcast(broad2);
		}

		/**
		 * Stored as a BEAPPLYED invite record carrying the group id and name.
		 */
		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			Log.e("", "onApplicationReceived~~~~~~~~~~~~~" + groupId);
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d("", applyer + " 申请加入群聊：" + groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyNewIviteMessage(msg);
		}

		/**
		 * Saves a synthetic group message from the accepter and raises a new-message notification.
		 */
		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			Log.e("", "onApplicationAccept~~~~~~~~~~~~~" + groupId);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + "同意了你的群聊申请"));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			SetTools tools = new SetTools(MainActivity.this);
			// 提醒新消息
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
			Log.e("", "onApplicationDeclined~~~~~~~~~~~~~~~~~~" + groupId);

		}

	}

	// Saves the record, bumps the unread count, notifies, and asks the friend list and new-friend
	// screen to refresh.
	private void notifyNewIviteMessage(InviteMessage msg) {
		saveInviteMsg(msg);
		SetTools tools = new SetTools(MainActivity.this);
		// 提示有新消息
		EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
		Intent broad = new Intent(AllFriendFragment.BROAD);
		broad.putExtra("BROAD_TYPE", AllFriendFragment.NEW_FRIEND);
		sendBroadcast(broad);

		Intent broad1 = new Intent(NewFriendActivity.BROAD);
		broad1.putExtra("BROAD_TYPE", NewFriendActivity.FLASH_LIST);
		sendBroadcast(broad1);
	}

	// Depends on the "item_new_friends" entry put into the contact map by initHx; its unread count
	// goes up by one per saved record.
	private void saveInviteMsg(InviteMessage msg) {
		// 保存msg
		inviteMessgeDao.saveMessage(msg);
		// 未读数加1
		User user = SportApplication.getInstance().getContactList()
				.get("item_new_friends");
		user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
	}

	// Removes the listener and destroys the manager if one exists; the field is cleared either
	// way.
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(map_listener);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	/**
	 * 初始化定位
	 */
	private void initLoc() {
		// Requests "lbs" updates every 60 * 1000 ms with a minimum distance of 10, delivered to
		// map_listener until stopLocation.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData("lbs",
				60 * 1000, 10, map_listener);
	}

	/**
	 * 接受新消息
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Handles the ordered new-message broadcast for conversations that are not on screen.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");

			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// The chat screen counts as showing this message when its target equals the message's
			// recipient for a group chat, or the sender otherwise.
			if (ChatActivity.activityInstance == null
					|| (message.getChatType() == EMMessage.ChatType.GroupChat ? !message
							.getTo()
							.equals(ChatActivity.activityInstance
									.getToChatUsername()) : !from
							.equals(ChatActivity.activityInstance
									.getToChatUsername()))) {
				// 停止通知
				abortBroadcast();
				// Only for messages outside the open chat: the broadcast is aborted and the
				// history list is told to refresh.
				Intent broad = new Intent(HistoryFragment.BROAD);
				broad.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
				sendBroadcast(broad);
			}
		}
	}

	/**
	 * 帐号在别处登录时退出到登录界面
	 */
	private void showConflictDialog() {
		// Set first so onResume and a later onNewIntent see the conflict and do not repeat the
		// logout.
		isConflictDialogShow = true;
		Tools.loginOut(this, SportApplication.getInstance());
		
		startActivity(new Intent(MainActivity.this,LoginActivity.class));
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		Intent broad = new Intent(
				SystemParams.PACKAGE_NAME
						+ ".loginout");
		sendBroadcast(broad);
		
	}
	// Fetches the city list, stores the raw JSON on the application, and saves one city under the
	// preference key "tianjin".
	private void cityObtain() {
		AllCityDetaManager cityManager = new AllCityDetaManager(this);
		cityManager.getAllCityDeta(UrlDataUtil.venueCity_path, 1,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Response bytes are decoded with the platform default charset.
						String cityJson = new String(responseBody);
						SportApplication.getInstance().setCityJson(MainActivity.this, cityJson);
						// The list element at index 1 is serialized with Gson; a response with
						// fewer than two cities throws here.
						city = fromJson(cityJson);
						if (city != null) {						
							cityList = city.getData().getData();							
							ShareUtils.set(MainActivity.this, "tianjin",
									"tianjin", new Gson().toJson(cityList.get(1)));
							AppUtil.stopProgressDialog();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("TAG",
								"onFailure--------------------------------------------->Activity_city");

					}
				});
	}
	// Parsed city response and its data list, filled in by the success callback of cityObtain.
	private CityResult city;
	private List<CityList> cityList;

	// Parses a city response with a new Gson instance into CityResult.
	public CityResult fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, CityResult.class);
	}

}
