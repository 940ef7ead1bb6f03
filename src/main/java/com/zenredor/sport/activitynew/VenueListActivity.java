/*
 * Shows a paged, sortable list of venues for the sport item held by SportApplication. Each request
 * goes through VenueListManager, and the JSON reply is parsed with fastjson into VenueList.
 * onCreate reads the search name and a saved city, wires the views, then initView loads page 1.
 * onLoadMore moves currentPage forward and appends the next page; the price popup calls
 * sortVenues, and the area popup reloads from page 1. The static venueList holds the rows on
 * screen and is used for row clicks and the map screen, while order_index, sort_order, currentPage
 * and searchText are request state that later page loads reuse.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.FilterListAdapter;
import com.zenredor.sport.adapternew.FilterStringAdapter;
import com.zenredor.sport.adapternew.VenueListAdapter;
import com.zenredor.sport.entitynew.AreaList;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.entitynew.CityResult;
import com.zenredor.sport.entitynew.VenueList;
import com.zenredor.sport.entitynew.VenueNew;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.VenueListManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ShareUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.XListView;
import com.zenredor.sport.view.XListView.IXListViewListener;
import com.zenredor.sport.view.guide.GuideManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is also the XListView load-more listener and the one click listener for the title
 * bar, the two filter labels and the guide tips, all dispatched by view id in onClick.
 */
public class VenueListActivity extends BaseActivity implements IXListViewListener, OnClickListener {
	private String searchText = "";
	private Intent intent;
	private CityResult city;
	private List<CityList> cityList;
	private CityList savedCity;
	private List<AreaList> distanceList;
	private List<VenueNew> resultList;
	private List<String> priceList;
	/**
	 * Static, so it is shared by every instance of this activity. findViewById replaces it with an
	 * empty list on each create, initView clears or appends to it, and the callbacks in
	 * sortVenues, showContent and the search button replace it with the parsed list.
	 */
	private static List<VenueNew> venueList;
	private XListView lv_work;
	private VenueNew venueNews;
	private VenueListManager venueListMan;
	public static final String SEARCH_HISTORY = "search_history";
	private TextView tv_price, tv_distance;
	private Handler handler = new Handler();
	private PopupWindow popupWindow;
	private FilterListAdapter mFilterListAdapter;
	private FilterStringAdapter mFilterStringAdapter;
	private int currentPage = 1;// 初始化为第一页page
	/**
	 * Set from each initView response and compared with currentPage in onLoadMore; it is 0 until
	 * the first response arrives.
	 */
	private int totalPage;
	private int order_index = 4;// 排序方式(1:促销 2:价格 3:人气)
	private String sort_order = "asc";
	private int colorSelect, colorNormal;
	private VenueListAdapter mVenueListAdapter;

	private int item_id;
	/**
	 * Private and never assigned in this class, so every request below passes null for it.
	 */
	private String signstatus;
	private String areaName;
	private ImageView collection_titlebar,tip_collection_titlebar,tip_tv_price,tip_tv_distance;
	private ArrayList<Activity> activityList;
	private ListView lv_dialog;
	private View view_tips;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the no-title feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venuelist_bookvenue);
		intent = getIntent();
		// item_id comes from the application, not the intent, and is sent with every request and
		// passed to the detail, map and search screens.
		item_id = SportApplication.getInstance().getItem_id();
		searchText = intent.getStringExtra("name");
		//获取城市地址
		savedCity=ShareUtils.getBean(this, "city", "city", CityList.class);
		// With no bean stored under "city", the one under "tianjin" is used; savedCity can still
		// be null, which the distance label click checks.
		if(savedCity==null){
			savedCity=ShareUtils.getBean(this, "tianjin", "tianjin", CityList.class);
		}
		// findViewById has to run first, because setOnClickListener, setXListView and initView's
		// callback all use tv_price, tv_distance and lv_work.
		findViewById();
		setOnClickListener();
		setXListView();
		initView(currentPage, 1);
	}

	private void setXListView() {
		// Pull-to-refresh is off, so onRefresh stays empty and only the load-more footer drives
		// paging.
		lv_work.setPullLoadEnable(true);
		lv_work.setPullRefreshEnable(false);
		lv_work.setXListViewListener(this);
	}

	private void findViewById() {
		collection_titlebar=(ImageView)findViewById(R.id.collection_titlebar);
		collection_titlebar.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price_venuelist);
		tv_distance = (TextView) findViewById(R.id.tv_distance_venuelist);
		//判断引导页显示
		if(GuideManager.isNeverShowed(mContext, "tip_collection_titlebar")){
	        // Only the first tip not yet marked shown is scheduled, one second after creation.
	        // Clicking it in onClick brings up the next one, so the tips come in the order
	        // collection, price, distance.
	        new Handler().postDelayed(new Runnable(){  
		   		 @Override  
		     		 public void run() { 
		   			collection_titlebar.setVisibility(View.GONE);
		   			view_tips = findViewById(R.id.view_tips);
		   			view_tips.setVisibility(View.VISIBLE);
		   			tip_collection_titlebar = (ImageView) findViewById(R.id.tip_collection_titlebar);
		   			tip_collection_titlebar.setVisibility(View.VISIBLE);
		   			tip_collection_titlebar.setOnClickListener(VenueListActivity.this);
        }  
      }, 1000);  
		}else if(GuideManager.isNeverShowed(mContext, "tip_tv_price")){
	        new Handler().postDelayed(new Runnable(){  
		   		 @Override  
		     		 public void run() { 
		   			// The label text is cleared so the tip image stands in its place; the
		   			// tip_tv_price click restores it.
		   			tv_price.setText("");
		   			view_tips = findViewById(R.id.view_tips);
		   			view_tips.setVisibility(View.VISIBLE);
		   			tip_tv_price = (ImageView) findViewById(R.id.tip_tv_price);
		   			tip_tv_price.setVisibility(View.VISIBLE);
		   			tip_tv_price.setOnClickListener(VenueListActivity.this);
        }  
      }, 1000);  
		}else if(GuideManager.isNeverShowed(mContext, "tip_tv_distance")){
	        new Handler().postDelayed(new Runnable(){  
		   		 @Override  
		     		 public void run() { 
		   			tv_distance.setText("");
		   			view_tips = findViewById(R.id.view_tips);
		   			view_tips.setVisibility(View.VISIBLE);
		   			tip_tv_distance = (ImageView) findViewById(R.id.tip_tv_distance);
		   			tip_tv_distance.setVisibility(View.VISIBLE);
		   			tip_tv_distance.setOnClickListener(VenueListActivity.this);
        }  
      }, 1000);  
		}
		lv_work = (XListView) findViewById(R.id.work_lv);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		findViewById(R.id.share_titlebar).setOnClickListener(this);
		// A fresh list on every create, so rows from an earlier instance are not shown.
		venueList = new ArrayList<VenueNew>();

	}

	/**
	 * 
	 * @param currentPage
	 *            当前页
	 * @param style
	 *            加载方式(0:清空后重新加载 1:追加加载)
	 */
	private void initView(final int currentPage, final int style) {
		// The order of these labels must match the switch in showDialog: 0 sorts by (2, asc), 1 by
		// (2, desc), 2 by (3, desc) and 3 by (1, desc).
		priceList = new ArrayList<String>();
		priceList.add("价格最低");
		priceList.add("价格最高");
		priceList.add("人气最旺");
		priceList.add("促销推荐");
		colorSelect = getResources().getColor(R.color.titlebar_bg_main);
		colorNormal = getResources().getColor(R.color.tv_price_venuelist);
		venueListMan = new VenueListManager(this);
		String userID = SportApplication.getInstance().getUserName();
		// When no user name is stored, "0" is sent as the user id. sortVenues and the search button
		// do the same.
		if (userID == null) {
			userID = "0";

		}
		if (searchText == null) {
			searchText = "";
		}
		// style 0 clears venueList before adding the new page, and style 1 appends to it. Sort
		// direction is the last one chosen ("asc" by default), and signstatus is passed as it stands.
		venueListMan.getAllVenues(UrlDataUtil.venueList_path, item_id, order_index, userID, sort_order, currentPage, searchText, signstatus, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				AppUtil.startProgressDialog(VenueListActivity.this, "正在加载，请稍后");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String str = new String(responseBody);

				Logger.e("onSuccess", str);
				// The body is parsed twice, once for the rows and once for totalPage.
				resultList = JSON.parseObject(str, VenueList.class).getData();
				totalPage = JSON.parseObject(str, VenueList.class).getTotalPage();
				// The adapter is created once and reused, so appending pages keeps the same
				// adapter.
				if (mVenueListAdapter == null) {
					mVenueListAdapter = new VenueListAdapter(VenueListActivity.this);
				}
				// A null or empty page hides the footer, empties the list and shows a toast,
				// whichever style was asked for.
				if (resultList != null && resultList.size() != 0) {
					if (style == 0) {
						venueList.clear();
					}
					for (int i = 0; i < resultList.size(); i++) {
						venueList.add(resultList.get(i));
					}

					// The whole accumulated venueList is passed, not only the new page, and the
					// adapter is set on the list view again.
					mVenueListAdapter.appendData(venueList, true);
					lv_work.setAdapter(mVenueListAdapter);
					// This assumes ten rows a page: for page 3 it selects position (3 - 1) * 10 +
					// 1 = 21.
					lv_work.setSelection((currentPage - 1) * 10 + 1);
					getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
				} else {
					lv_work.hideFootView();
					venueList.clear();
					mVenueListAdapter.appendData(venueList, true);
					lv_work.setAdapter(mVenueListAdapter);
					Toast.makeText(VenueListActivity.this, "该场馆不存在", Toast.LENGTH_SHORT).show();
				}
				// The progress dialog from onStart is stopped here on success, and in onFailure
				// otherwise.
				AppUtil.stopProgressDialog();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("TAG", "onFailure--------------------------------------------->VenueListActivity");
				AppUtil.stopProgressDialog();
				Toast.makeText(VenueListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void setOnClickListener() {
		tv_price.setOnClickListener(this);
		tv_distance.setOnClickListener(this);
		lv_work.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VenueListActivity.this, VenueDetailActivity.class);
				// The row id, cast to int, is used as the index into venueList.
				intent.putExtra("venue_venue_id", venueList.get((int) id).getVenue_venue_id());
				intent.putExtra("sport_item_id", item_id);
				// The same "which" value of 1 that the map screen gets, marking the venue list as
				// the caller.
				intent.putExtra("which", 1);
				startActivity(intent);
			}
		});
	}
	

	@Override
	protected void onStop() {

		// A request still running when the screen leaves view would otherwise leave its progress
		// dialog up.
		AppUtil.stopProgressDialog();
		super.onStop();
	}

	/**
	 * type 0 expects the List<String> of price labels and any other type a List<CityList>; the
	 * unchecked casts below rely on the caller passing the matching list.
	 */
	private <T> void showDialog(final View v, final List<T> items, int type) {
		// 获取布局对象
		final View root = View.inflate(this, R.layout.activity_alertdialog_bookvenue, null);
		popupWindow = new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// With a background drawable set and outside touches allowed, a touch outside the popup
		// dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(v);
		lv_dialog = (ListView) root.findViewById(R.id.lv_dialog);
		if (type == 0) {
			lv_dialog.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The chosen position is kept in Constant until onDestroy resets it to -1.
					// Both labels go back to the normal color because the popup closes.
					Constant.LAST_POSITION_PRICE = position;
					tv_distance.setTextColor(colorNormal);
					tv_price.setTextColor(colorNormal);
					popupWindow.dismiss();
					switch (position) {
					case 0:
						sortVenues(2, "asc");
						break;
					case 1:
						sortVenues(2, "desc");
						break;
					case 2:
						sortVenues(3, "desc");
						break;
					case 3:
						sortVenues(1, "desc");
						break;
					}
				}
			});
			mFilterStringAdapter = new FilterStringAdapter(this, (List<String>) items);
			lv_dialog.setAdapter(mFilterStringAdapter);
		} else {
			lv_dialog.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Constant.LAST_POSITION_DISTANCE = position;
					tv_distance.setTextColor(colorNormal);
					tv_price.setTextColor(colorNormal);
					popupWindow.dismiss();
					// The picked area's name and province are stored, and the order is reset to
					// its defaults before page 1 is loaded again with style 0, which clears the
					// old rows.
					areaName = ((CityList)items.get(position)).getArea();
					SportApplication.getInstance().setProvince(((CityList)items.get(position)).getProvince());
					// 0查询
					currentPage = 1;
					order_index = 4;
					sort_order = "asc";
					initView(currentPage, 0);
				}
			});
			mFilterListAdapter = new FilterListAdapter(this, (List<CityList>) items);
			lv_dialog.setAdapter(mFilterListAdapter);
		}

	}

	// 按传入的名称重新获取场馆信息
	private void showContent() {
		// The "name" extra is read from the intent that started this activity, not from the result
		// data. The new list replaces venueList with a new adapter, while currentPage and
		// totalPage are left as they were.
		VenueListManager venueListMan = new VenueListManager(this);
		String userID = SportApplication.getInstance().getUserName();
		String name = getIntent().getStringExtra("name");
		venueListMan.getAllVenues(UrlDataUtil.venueList_path, item_id, 1, userID, "desc", 0, name, signstatus,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String str = new String(responseBody);
						venueList = JSON.parseObject(str, VenueList.class).getData();
						Log.i("", "stertetete-=-= " + String.valueOf(venueList));
						mVenueListAdapter = new VenueListAdapter(VenueListActivity.this);
						mVenueListAdapter.appendData(venueList, true);
						lv_work.setAdapter(mVenueListAdapter);
						AppUtil.stopProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.i("TAG", "onFailure--------------------------------------------->VenueListActivity");
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 with data reloads; request code 1 is the search screen opened from
		// share_titlebar.
		if (data != null && resultCode == 1) {
			showContent();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The 2000 ms delay runs on the main looper through the field handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Paging stops when the counts are equal: with totalPage 3 and currentPage 1, two
				// calls request pages 2 and 3, and a third shows the last-page toast.
				if (currentPage == totalPage) {
					lv_work.hideFootView();
					Toast.makeText(VenueListActivity.this, "已是最后一页", Toast.LENGTH_SHORT).show();
					return;
				} else {
					currentPage++;
					// 1加载更多
					initView(currentPage, 1);
				}
				// Reached only after the next page has been requested; the last-page branch
				// returns before this line.
				lv_work.stopLoadMore();
			}
		}, 2000);
	}

	public void refreshData(String key) {
		// 刷新Activity 传值
		areaName = key;
		// Only the page is reset here; order_index and sort_order keep their last values.
		currentPage = 1;
		// Resets to page 1 and clears (style 0), so the reloaded rows replace the existing ones.
		initView(currentPage, 0);
	}

	/**
	 * 按指定方式重新排序场馆列表
	 * 
	 * @param orderIndex
	 *            排序方式
	 * @param sortOrder
	 *            asc 或 desc
	 */
	private void sortVenues(int orderIndex, String sortOrder) {
		VenueListManager venueListManager = new VenueListManager(this);
		String userID = SportApplication.getInstance().getUserName();
		if (userID == null) {
			userID = "0";
		}
		// Always fetches page 1 for the chosen order and replaces venueList. The order and page are
		// kept so that loading more continues in the same order.
		order_index = orderIndex;
		sort_order = sortOrder;
		currentPage = 1;
		venueListManager.getAllVenues(UrlDataUtil.venueList_path, item_id, orderIndex, userID, sortOrder, 1, searchText,
				signstatus, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String str = new String(responseBody);
						venueList = JSON.parseObject(str, VenueList.class).getData();
						Log.i("", "stertetete-=-= " + String.valueOf(venueList));
						mVenueListAdapter = new VenueListAdapter(VenueListActivity.this);
						mVenueListAdapter.appendData(venueList, true);
						lv_work.setAdapter(mVenueListAdapter);
						AppUtil.stopProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.i("TAG", "onFailure--------------------------------------------->VenueListActivity");
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.stopProgressDialog();
		// Sets the province back to the city id, undoing what the area popup set, and clears both
		// remembered popup positions.
		SportApplication.getInstance().setProvince(SportApplication.getInstance().getCityID());
		Constant.LAST_POSITION_PRICE = -1;
		Constant.LAST_POSITION_DISTANCE = -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;
		case R.id.collection_titlebar:
			// 把场馆列表带到下个页面显示，并不加载
			Intent intentGPS = new Intent(this, LocationGPSActivity.class);
			// Hands the current rows to the GPS screen as an extra, so that screen can show them
			// without its own request.
			intentGPS.putExtra("venueList", (Serializable) venueList);
			intentGPS.putExtra("sport_item_id", item_id);
			intentGPS.putExtra("which", 1);//场馆列表
			startActivity(intentGPS);
			break;
		case R.id.share_titlebar:
			activityList = SportApplication.getInstance().getActivityList();
			// This activity is added to the application's activity list before the search screen
			// opens.
			activityList.add(this);
			// 跳转搜索页面
			VenueListManager venueListMan = new VenueListManager(this);
			String userID = SportApplication.getInstance().getUserName();
			if (userID == null) {
				userID = "0";
			}
			// This fetch, with an empty name, order 1 desc and page 0, runs while the search
			// screen opens; its result replaces venueList and the adapter behind it.
			venueListMan.getAllVenues(UrlDataUtil.venueList_path, item_id, 1, userID, "desc", 0, "", signstatus,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String str = new String(responseBody);
							venueList = JSON.parseObject(str, VenueList.class).getData();
							mVenueListAdapter = new VenueListAdapter(VenueListActivity.this);
							mVenueListAdapter.appendData(venueList, true);
							lv_work.setAdapter(mVenueListAdapter);
							AppUtil.stopProgressDialog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							Logger.i("TAG", "onFailure--------------------------------------------->VenueListActivity");
						}

					});
			Intent intent1 = new Intent();
			intent1.putExtra("sport_item_id", item_id);
			intent1.setClass(this, TFSearchActivity.class);
			// Request code 1; onActivityResult reloads only when the result code is also 1 and
			// data is present.
			startActivityForResult(intent1, 1);
			break;
		case R.id.tv_price_venuelist:
			tv_price.setTextColor(colorSelect);
			tv_distance.setTextColor(colorNormal);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			showDialog(v, priceList, 0);
			break;
		case R.id.tv_distance_venuelist:
			// Each AreaList of the saved city is copied into a CityList for the popup. If
			// savedCity is null, cityList keeps its earlier value, which is null on the first
			// click.
			if (savedCity != null) {
				Log.d("aa", savedCity.toString());
				List<AreaList> list = savedCity.getList();
				cityList = new ArrayList<CityList>();
				for (int i = 0; i < list.size(); i++) {
					CityList city = new CityList();
					city.setProvince(list.get(i).getProvince());
					city.setAoc_children(list.get(i).getAoc_children());
					city.setAoc_update_datetime(list.get(i).getAoc_update_datetime());
					city.setArea(list.get(i).getArea());
					cityList.add(city);
				}

			}
			tv_distance.setTextColor(colorSelect);
			tv_price.setTextColor(colorNormal);
			showDialog(v, cityList, 1);
			break;
		case R.id.tip_collection_titlebar:
			// Second guide step: the collection icon comes back and the price tip is shown in
			// place of the price label.
			tip_collection_titlebar.setVisibility(View.GONE);
			collection_titlebar.setVisibility(View.VISIBLE);
			tv_price.setText("");
			tip_tv_price = (ImageView) findViewById(R.id.tip_tv_price);
			tip_tv_price.setOnClickListener(this);
			tip_tv_price.setVisibility(View.VISIBLE);
			GuideManager.markShown(mContext, "tip_collection_titlebar");
			break;
		case R.id.tip_tv_price:
			// Third step: the price label is restored and the distance tip is shown.
			tip_tv_price.setVisibility(View.GONE);
			tv_price.setText("价格");
			tv_distance.setText("");
			tip_tv_distance = (ImageView) findViewById(R.id.tip_tv_distance);
			tip_tv_distance.setOnClickListener(this);
			tip_tv_distance.setVisibility(View.VISIBLE);
			GuideManager.markShown(mContext, "tip_tv_price");
			break;
		case R.id.tip_tv_distance:
			// Last step: the distance label is restored, the whole tip overlay hidden, and the
			// step marked shown, so no tip is scheduled on later launches.
			tip_tv_distance.setVisibility(View.GONE);
			tv_distance.setText("距离");
			view_tips.setVisibility(View.GONE);
			//写入文件
			GuideManager.markShown(mContext, "tip_tv_distance");
			break;
		}
	}
}
