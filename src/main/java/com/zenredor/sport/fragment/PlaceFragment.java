/*
 * Shows a grid of sport tiles with a city label and drives a sliding side panel (`slide`) from
 * finger drags. onCreateView starts an asynchronous geocode lookup whose result is only logged.
 * onBindData then does four things in order: it routes touches to a gesture detector, looks up the
 * tiles, downloads the sport categories into the database through DBManager, and registers a
 * receiver for city changes. A tile click turns its view id into a sport name, looks up that
 * name's item id in the database, and opens the venue list. The receiver registered in onBindData
 * is unregistered in onDestroyView.
 */
package com.zenredor.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.BindListView;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.Activity_city;
import com.zenredor.sport.activitynew.SportCategoryActivity;
import com.zenredor.sport.activitynew.VenueListActivity;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.entitynew.AreaList;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.entitynew.CityResult;
import com.zenredor.sport.entitynew.SportCategory;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.SportCategoryManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.ShareUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that touches on the root view reach gesture1, which moves `slide`
 * on horizontal drags.
 */
public class PlaceFragment extends BindFragment implements OnTouchListener {
	// 手势状态:0空闲,1已按下,2左右滑动,3上下滑动
	int gestureState = 0;
	public static final String BROAD = SystemParams.PACKAGE_NAME+".fragment.PlaceFragment";
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.place_ly)
	private RelativeLayout ly_place;
	@XML(id = R.id.sport_ly)
	private RelativeLayout ly_sport;
	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;
	@XML(id = R.id.opt_list_v)
	private BindListView v_opt_list;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.img)
	private ImageView imagev;
	@XML(id = R.id.city_select)
	private TextView city_select;

	@XML(id = R.id.one)
	private RelativeLayout one;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	
	private RelativeLayout rl_swimming;// 游泳 
	private RelativeLayout rl_golf;// 高尔夫(Golf)；
	private RelativeLayout rl_football;// 足球 
	private RelativeLayout rl_yoga;// 瑜伽(Yoga) 
	private RelativeLayout rl_bodyBuilding;// 健身房 
	private RelativeLayout rl_badminton;// 羽毛球 
	private RelativeLayout rl_billiards;// 台球 
	
	@XML(id = R.id.include_back_titlebar)
	private ImageView imageBack;
	@XML(id=R.id.imageView9)
	private RelativeLayout more;
	
	private JSONArray sport_arr, place_arr;
	private boolean isVisibility;
	
	private AreaList mAreaList;
	
	private String sel_area_id = "0";
	private String sel_sport_id = "0";
	private String opt_str = "";
	/**
	 * Defaults to SEL_OPT, which is 0 and declared further down.
	 */
	private int sel_type = SEL_OPT;
	private int pagesize = 20;
	private int current = 1;
	private JSONArray list;
	
	private List<CityList> cityList;
	private CityResult city;
	private String cityName;
	
	private ArrayList<SportCategory> sportCategoryList;
	private SportCategory sportCategory;
	
	protected SQLite sqlite;
	private SharedPreferences share;
	private MyOnClickListener myOnClickListener;
	private DBManager mDBManager;
	/**
	 * Sport name of the last tile clicked, used as the database lookup key; if a click id matches
	 * no case, it keeps the previous value.
	 */
	private String which;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set true when the view is created and cleared in setUserVisibleHint.
		isVisibility = true;
		// The listener is attached before the query is issued at the end of this method, so the
		// asynchronous result reaches it.
		geocoderSearch = new GeocodeSearch(getActivity());
		// 将监听器绑定到GeocodeSearch对象
		geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				Log.e("tag","onGeocodeSearched" + rCode + "result" + result);
				// rCode 0 counts as success; only the first address returned is formatted and
				// printed.
				if (rCode == 0) {
					if (result != null && result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {

						GeocodeAddress address = result.getGeocodeAddressList().get(0);
						String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
								+ address.getFormatAddress();
						System.out.println(addressName+"回调位子");
						
					} else {
						System.out.println("回调位子else");
					}
					
				} else {
					System.out.println("onGeocodeSearched  :  rCode 不等于0" );
				}
				
			}
		});
		// 异步查询某地址的经纬度
		 GeocodeQuery query = new GeocodeQuery("北京", "010");
		 // The lookup result is only printed; nothing here stores it.
		 geocoderSearch.getFromLocationNameAsyn(query);
		// The base class inflates the layout, and the result becomes the fragment's root view.
		return setContentView(inflater, R.layout.activity_main_new, container);
	}

	/**
	 * Makes a new click listener on each call and re-reads the city name from SportApplication, so
	 * the call from setUserVisibleHint refreshes the label.
	 */
	private void findViewById() {

		myOnClickListener = new MyOnClickListener();
		rl_swimming = (RelativeLayout)getActivity().findViewById(R.id.imageView1);
		rl_golf    = (RelativeLayout)getActivity().findViewById(R.id.imageView2);
		rl_football = (RelativeLayout)getActivity().findViewById(R.id.imageView3);
		rl_yoga = (RelativeLayout)getActivity().findViewById(R.id.imageView4);
		rl_bodyBuilding = (RelativeLayout)getActivity().findViewById(R.id.imageView6);
		rl_badminton = (RelativeLayout)getActivity().findViewById(R.id.imageView7);
		rl_billiards = (RelativeLayout)getActivity().findViewById(R.id.imageView8);
		
		rl_swimming.setOnClickListener(myOnClickListener);
		rl_golf.setOnClickListener(myOnClickListener);
		rl_football.setOnClickListener(myOnClickListener);
		rl_yoga.setOnClickListener(myOnClickListener);
		rl_bodyBuilding.setOnClickListener(myOnClickListener);
		rl_badminton.setOnClickListener(myOnClickListener);
		rl_billiards.setOnClickListener(myOnClickListener);
		
		city_select.setText(SportApplication.getInstance().getCityName());
	}

	@Override
	public void onBindData() {
		
        // initSportCategory must run before any tile click, because it creates the mDBManager that
        // MyOnClickListener queries.
        getView().setOnTouchListener(this);
        findViewById();
		initSportCategory();
		registerBroadcastReceiver();
	}

	@Override
	public void onBindListener() {
		
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slide.showLeftMenu();
				
			}
		});
		
		city_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(getActivity(),Activity_city.class);
				// Hands the city currently shown to the city picker.
				String mCity = city_select.getText().toString();
				intent.putExtra("cityName", mCity);
				startActivity(intent);
			}
		});
		
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(getActivity(),SportCategoryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
	    Log.e("TAG", "111111");

		// Every event goes to the detector, and returning true below claims the gesture so that
		// later MOVE and UP events keep arriving.
		gesture1.onTouchEvent(event);
		// When the finger is lifted, autoScroll lets the view settle after a drag, even if no
		// fling was detected.
		if (MotionEvent.ACTION_UP == event.getAction() && slide != null) {
			slide.autoScroll();
		}
		return true;
	}

	private void registerBroadcastReceiver() {
		IntentFilter inner_filter = new IntentFilter();
		// The action must match the sender's; the receiver reads the "city" extra.
		inner_filter.addAction("innerReceiver--City");
		getActivity().registerReceiver(innerReceiver, inner_filter);
	}

	private void initSportCategory() {
		
		mDBManager = new DBManager(getActivity());
		sportCategoryList = new ArrayList<SportCategory>();
		SportCategoryManager sportCategoryMan = new SportCategoryManager(getActivity());
		sportCategoryMan.getAllSportCategory(UrlDataUtil.sportCategory_path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String str = new String(responseBody);
				try {
					
					JSONObject obj = new JSONObject(str);
					// On success the stored categories are deleted before the loop reinserts them,
					// so the table mirrors the latest response; any other code leaves the database
					// untouched.
					if (obj.getInt("code") == 0) {// code==0表示成功
                        //获取数据
						mDBManager.deleteDatabase();
						JSONObject dataObject = obj.getJSONObject("data");
						// The "datelong" value from the response is saved in the application with
						// the activity context.
						String datelong = dataObject.getString("datelong");
						SportApplication.getInstance().setDatelong(getActivity(),datelong);
						JSONArray dataArray = dataObject.getJSONArray("data");
						// Each element becomes a SportCategory in the in-memory list and a
						// database row of id, logo and name; updatetime is kept only in memory.
						for (int i = 0; i < dataArray.length(); i++) {
							sportCategory = new SportCategory();
							String logopic = dataArray.getJSONObject(i).getString("sport_logopic");
							sportCategory.setSport_logopic(logopic);
							sportCategory.setUpdatetime(dataArray.getJSONObject(i).getLong("updatetime"));
							int id = dataArray.getJSONObject(i).getInt("sport_id");
							sportCategory.setSport_id(id);
							String name = dataArray.getJSONObject(i).getString("sport_name");
							sportCategory.setSport_name(name);
							sportCategoryList.add(sportCategory);
							mDBManager.insertSportCategory(id, logopic,name);

						}
						
					}
					// The dialog is stopped after a parse whether or not code was 0, but not when
					// parsing throws, since the catch only prints the trace.
					AppUtil.stopProgressDialog();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
				// A failure is only logged; the database and the list keep their previous
				// contents.
				Log.e("TAG", "onFailure--------------------------------------------->SportCategoryActivity");
			}
		});
	}

	/**
	 * One instance serves all seven tiles; it maps the clicked view id to the Chinese sport name
	 * that queryItemID takes as its key.
	 */
	private class MyOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.imageView1:// 游泳 
				which = "游泳";
				break;
			case R.id.imageView2:// 高尔夫(Golf)
				which = "高尔夫";
				break;
			case R.id.imageView3:// 足球 
				which = "足球";
				break;
			case R.id.imageView4:// 瑜伽(Yoga) 
				which = "瑜伽";
				break;
			case R.id.imageView7:// 羽毛球
				which = "羽毛球";
				break;
			case R.id.imageView6:// 健身房 
			    // The key used for this tile is "健身", which is shorter than the field comment's
			    // name.
			    which = "健身";
				break;
			case R.id.imageView8:// 台球
				which = "台球";
				break;
			default:
				break;
			}
			
			Intent intent = new Intent(getActivity(),VenueListActivity.class);
			// queryItemID runs twice with the same key, once for the "item_id" extra and once for
			// the copy kept in SportApplication.
			intent.putExtra("item_id", mDBManager.queryItemID(which));
			SportApplication.getInstance().setItem_id(mDBManager.queryItemID(which));
			startActivity(intent);
		}
		
	}
	GeocodeSearch geocoderSearch;
	
	
	/**
	 * Same handling as the anonymous listener in onCreateView: on rCode 0 it prints the first
	 * address or notes an empty list.
	 */
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				System.out.println(addressName+"回调位子");
				
			} else {
				System.out.println("回调位子else");
			}
			
		} else {
			System.out.println("onGeocodeSearched  :  rCode 不等于0" );
		}

	}

	/**
	 * Keeps only the first two characters of the "city" extra; for example "北京市" becomes "北京", and
	 * that value goes to both the label and SportApplication.
	 */
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String city = intent.getStringExtra("city");
			String myCity = city.substring(0, 2);
			city_select.setText(myCity);
			SportApplication.getInstance().setCityName(myCity);

		}
		
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reads a CityList stored under "city"; the result stays in this local variable.
		CityList bean = ShareUtils.getBean(getActivity(),"city" , "city", CityList.class);

	}

	@Override
	public void onDestroyView() {
		// Paired with the registration made in onBindData through registerBroadcastReceiver.
		getActivity().unregisterReceiver(innerReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs only when the fragment becomes visible while already visible; after 100 ms
		// findViewById re-reads the tiles and the city name.
		if (isVisibleToUser && isVisible()) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					findViewById();
				}
			}, 100);

			isVisibility = false;

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Selection modes for sel_type: 0 for choosing an option, 1 for text search.
	 */
	public static final int SEL_OPT = 0;
	public static final int SEARCH_TEXT = 1;
	

	/**
	 * 拖拽事件
	 */
	GestureDetector gesture1 = new GestureDetector(new OnGestureListener() {
		// Raw x of the previous horizontal move event.
		float lastX;

		@Override
		public boolean onDown(MotionEvent e) {
			// State 1 makes the next onScroll decide the drag direction.
			gestureState = 1;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// A fling lets `slide` settle and resets the state to idle, so the next touch
			// classifies afresh.
			if (slide != null) {
				slide.autoScroll();
			}
			gestureState = 0;

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// The first scroll after a down compares horizontal and vertical speed since the
			// press. Example: 60 px across and 20 px down over 100 ms give ax 0.6 and ay 0.2, so
			// the state becomes 2. Equal speeds match neither branch, and the next scroll
			// classifies again.
			if (gestureState == 1) {
				// 计算左右方向的速度与上下方向的速度（像素/毫秒）
				float ax = Math.abs((e2.getRawX() - e1.getRawX()) / (SystemClock.uptimeMillis() - e2.getDownTime()));
				float ay = Math.abs((e2.getRawY() - e1.getRawY()) / (SystemClock.uptimeMillis() - e2.getDownTime()));
				// 比较速度，谁的速度快就是哪个方向的事件
				if (ax > ay) {
					// lastX is the reference point for the relative moves made while gestureState is 2.
					lastX = e2.getRawX();
					gestureState = 2;
				}
				if (ay > ax) {
					gestureState = 3;
				}
			} else if (gestureState == 2) {
				// In state 2, `slide` moves by the change since the last event: lastX 300 and a
				// new x of 312 give moveX(12). In state 3, vertical drags move nothing.
				int x = (int) (e2.getRawX() - lastX);
				if (slide != null) {
					slide.moveX(x);
				}
				lastX = e2.getRawX();
			}
			// Every callback returns false; what consumes the event is onTouch returning true.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		
	});
	
}
