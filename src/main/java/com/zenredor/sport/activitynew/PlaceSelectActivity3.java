/*
 * Booking screen for one venue product. It fetches a grid of bookable time slots for a date from
 * the server and builds a field-name header row plus one row per time. The header scrolls sideways
 * in step with the slot list, and a strip of dates at the bottom switches days. Parsed rows go
 * into the shared memoryList cache under a year-month-day key, so revisiting a date skips the
 * request; onDestroy clears that cache. mHandler, handed to both adapters, adds or subtracts
 * prices to keep a running total. The shared orderList is emptied on entry and on every date
 * switch, and commit passes the total, product id, prompt and weekday on to OrderCommitActivity.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.HorizontalScrollViewAdapter;
import com.zenredor.sport.adapternew.HorizontalScrollViewChangeAdapter;
import com.zenredor.sport.adapternew.SelectListViewAdapter;
import com.zenredor.sport.entitynew.Date;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.entitynew.PlaceSelectInner;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PlaceSelectManager;
import com.zenredor.sport.toolsnew.InitGridViewHeightUtil;
import com.zenredor.sport.toolsnew.OnScrollChangedListenerImp3;
import com.zenredor.sport.util.DateObtainUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyHorizontalScrollView;
import com.zenredor.sport.view.MyHorizontalScrollView.OnItemClickListener;
import com.zenredor.sport.view.MyHorizontalScrollViewChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  场地详情界面
 *
 */
public class PlaceSelectActivity3 extends Activity {
	private ListView lv_placeDetail;
	private MyHorizontalScrollView HScrollView_dateSelect;
	private HorizontalScrollViewAdapter mHorizontalScrollViewAdapter;
	private SelectListViewAdapter mSelectListViewAdapter = null;
	private ImageButton ib_back;
	/**
	 * Running price sum of the chosen slots. Only mHandler changes it, apart from the resets to
	 * zero on entry and on each date switch, and it is sent as a float extra on commit.
	 */
	private float totalMoney;
	private TextView tv_commit;
	private TextView tv_total;
	private boolean noDateTapped = true;
	private RelativeLayout rl_fieldName;
	/**
	 * Weekday of the last tapped date; commit uses it once noDateTapped is false.
	 */
	private String week;// 星期

	private ArrayList<Order> orderList = null;

	private Intent intent;

	private int venue_product_id;// 场地项目ID
	private ArrayList<PlaceSelectInner> fieldnameList = null;
	private ArrayList<PlaceSelectEntity> placeSelectEntityList = null;
	private ArrayList<PlaceSelectInner> placeSelectInnerList = null;
	private PlaceSelectEntity placeSelectFieldnameEntity = null;// 场地名集合
	private PlaceSelectEntity placeSelectEntity = null;
	private PlaceSelectInner placeSelectFieldname = null;
	private PlaceSelectInner placeSelectInner = null;
	private Date mDate = null;
	private ArrayList<Date> dateInfoList;
	private JSONObject obj = null;
	private JSONObject data = null;

	private JSONArray fieldList = null;// 场地集合
	private JSONArray allList = null;// 场地详情总集合
	private JSONArray dataArray = null;// 场地详情集合
	private JSONArray dateList = null;// 日期集合

	private String prompt;
	private HorizontalScrollView headSrcrollView = null;// 头部滚动视图
	private PlaceSelectManager placeSelectMan = null;
	/**
	 * Stays true until the first successful parse, and gates both the one-time dateList parse and
	 * the choice of cache key.
	 */
	private boolean if_first = true;
	private InitGridViewHeightUtil mInitGridViewHeightUtil = new InitGridViewHeightUtil();
	private GridView gv_hScrollView;
	private MyHorizontalScrollViewChange mMyHorizontalScrollViewChange;
	private HorizontalScrollViewChangeAdapter mHorizontalScrollViewChangeAdapter;
	/**
	 * Shared cache holding one single-entry map per successful load, keyed by a year-month-day
	 * string; onDestroy clears it.
	 */
	private ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>> memoryList;
	/**
	 * Rows found by findCachedRows for the tapped date. They are the same list objects held in the
	 * cache, so resetting their choices also changes the cached copy.
	 */
	private ArrayList<PlaceSelectEntity> cachedRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, because Android requires features
		// to be requested before content is added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeselect_bookvenue);

		intent = getIntent();
		venue_product_id = intent.getIntExtra("venue_product_id", 0);
		orderList = SportApplication.getInstance().getOrderList();
		// Emptying the shared list drops slot choices carried over from an earlier visit to this
		// screen.
		orderList.clear();

		placeSelectMan = new PlaceSelectManager(this);
		mSelectListViewAdapter = new SelectListViewAdapter();
		memoryList = SportApplication.getInstance().getMemoryList();

		// Views must be found before listeners are attached to them; initView then starts the
		// first network load.
		findViewById();
		setOnClickListener();
		initView();
	}

	private void findViewById() {
		ib_back = (ImageButton) findViewById(R.id.include_back_titlebar);
		HScrollView_dateSelect = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView_dateselect_venuedeatil);
		tv_commit = (TextView) findViewById(R.id.tv_commit_venuelist);
		tv_total = (TextView) findViewById(R.id.tv_total_venuelist);

		// The total starts at zero; onCreate empties the shared orderList,
		// so the label and totalMoney start at zero to match it.
		totalMoney = 0;
		tv_total.setText(totalMoney + "¥");
	}

	private void setOnClickListener() {
		tv_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty order list blocks commit with a toast. Otherwise finish() follows
				// startActivity, so OrderCommitActivity replaces this screen.
				if (orderList.size() == 0) {
					Toast.makeText(PlaceSelectActivity3.this, "您未选择场地", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(PlaceSelectActivity3.this, OrderCommitActivity.class);
					intent.putExtra("totalMoney", totalMoney);
					intent.putExtra("venue_product_id", venue_product_id);// 场地项目ID
					intent.putExtra("prompt", prompt);
					// noDateTapped stays true until a date is clicked, so the first date in dateInfoList
					// is the default day; dateInfoList is null if the first load never succeeded.
					if (noDateTapped) {
						intent.putExtra("week", dateInfoList.get(0).getWeek());
					} else {
						intent.putExtra("week", week);
					}
					startActivity(intent);
					finish();
				}
			}
		});

		ib_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		HScrollView_dateSelect.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				// The weekday is read before selectDate runs; selectDate changes the list in
				// place, so the index still points at the same date.
				week = dateInfoList.get(position).getWeek();
				noDateTapped = false;

				view.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
				dateInfoList = selectDate(position);
				mHorizontalScrollViewAdapter.notifyDataSetChanged(dateInfoList, position);
				// 已缓存该日期的数据时直接复用，否则重新请求
				String date = fullDate(dateInfoList.get(position).getDate());
				if (findCachedRows(date)) {
					// cachedRows is set by findCachedRows just before this, and every slot in it has been
					// reset to unselected to match the cleared order list below.
					mSelectListViewAdapter = new SelectListViewAdapter(PlaceSelectActivity3.this, R.layout.item_horizontalscrollview_placeselect, cachedRows, rl_fieldName, mHandler);
					lv_placeDetail.setAdapter(mSelectListViewAdapter);
				} else {
					initManager(date, 2);
				}

				// 清空orderList集合，清空tv_total，totalMoney
				orderList.clear();
				totalMoney = 0;
				tv_total.setText(totalMoney + "¥");
			}
		});
	}


	/**
	 * Prefixes a month-day string with a year, reading the part before the first '-' as the month.
	 * A month earlier than the current one is taken as next year: in December, a month of 01 gets
	 * the current year plus one, while 12 keeps the current year. A string with no '-' or a
	 * non-numeric month throws.
	 */
	private String fullDate(String monthDay) {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = Integer.parseInt(monthDay.substring(0, monthDay.indexOf('-')).trim());
		if (month < now.get(Calendar.MONTH) + 1) {
			year++;
		}
		return year + "-" + monthDay;
	}

	/**
	 * 将指定位置的日期标记为选中，其余标记为未选中
	 */
	private ArrayList<Date> selectDate(int position) {
		// Every flag is cleared first so that only the given index ends up marked; the same list
		// is returned, not a copy.
		for (int i = 0; i < dateInfoList.size(); i++) {
			dateInfoList.get(i).setIf_choose(0);
		}
		dateInfoList.get(position).setIf_choose(1);
		return dateInfoList;
	}

	/**
	 * 查找该日期的缓存数据，找到时存入cachedRows并返回true
	 */
	@SuppressWarnings("unchecked")
	private boolean findCachedRows(String date) {
		// Records whether any map held the date; the scan does not stop at the first hit.
		boolean flag = false;
		for (int i = 0; i < SportApplication.getInstance().getMemoryList().size(); i++) {
			Map<String, ArrayList<PlaceSelectEntity>> map = SportApplication.getInstance().getMemoryList().get(i);
			Iterator<Map.Entry<String, ArrayList<PlaceSelectEntity>>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ArrayList<PlaceSelectEntity>> entry = iter.next();
				String key = entry.getKey();
				// Every map in the shared cache is scanned; if a date was stored twice, the last
				// match wins and cachedRows points to it.
				if (date.equals(key)) {
					cachedRows = entry.getValue();
					clearSlotChoices(cachedRows); // 刷新prices，将所有的if_choose状态都刷成“未选中”状态；

					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * Resets every slot in every row to unselected; the returned date list is not related to rows.
	 */
	private ArrayList<Date> clearSlotChoices(ArrayList<PlaceSelectEntity> rows) {
		// Each PlaceSelectInner in each row gets if_choose set to 0; an empty rows list leaves
		// nothing to do.
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).getPlaceInnerList().size(); j++) {
				rows.get(i).getPlaceInnerList().get(j).setIf_choose(0);
			}
		}
		return dateInfoList;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mMyHorizontalScrollViewChange = (MyHorizontalScrollViewChange) findViewById(R.id.mychange_MyHorizontalScrollViewChange);
		mMyHorizontalScrollViewChange.AddOnScrollChangedListener(new OnScrollChangedListenerImp3(mMyHorizontalScrollViewChange));

		rl_fieldName = (RelativeLayout) findViewById(R.id.head);
		rl_fieldName.setFocusable(true);
		rl_fieldName.setClickable(true);
		rl_fieldName.setBackgroundColor(Color.WHITE);
		// The head and the list each get a listener of the same type, so a touch on either is also
		// fed to the header scroll view.
		rl_fieldName.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		lv_placeDetail = (ListView) findViewById(R.id.lv_placedetail_placeselect);
		lv_placeDetail.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		// 获取数据（根据当前日期获取，下同）
		String date = DateObtainUtil.obtainDate(1);
		// Type 1 marks the default load, which is the only call that builds the date strip.
		initManager(date, 1);
	}

	/**
	 * 初始化数据
	 * 
	 * @param date
	 * @param type
	 *            ： 1是默认加载 ，2是日期切换
	 */
	private void initManager(final String date, final int type) {
		placeSelectMan.getBookInfos(UrlDataUtil.placeSelect_path, venue_product_id, date, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// new String(byte[]) decodes the body with the platform default charset.
				String str = new String(responseBody);
				try {
					obj = new JSONObject(str);
					// A non-zero code leaves the screen unchanged. Parse errors are caught below
					// and only printed.
					if (obj.getInt("code") == 0) {
						data = obj.getJSONObject("data");
						prompt = data.getString("prompt");

						fieldList = data.getJSONArray("fieldList");
						// This local list and the local placeSelectEntityList below are what the
						// screen uses; the fields with the same names are not assigned here.
						ArrayList<PlaceSelectInner> fieldnameList = new ArrayList<PlaceSelectInner>();
						placeSelectFieldnameEntity = new PlaceSelectEntity();
						for (int k = 0; k < fieldList.length(); k++) {
							placeSelectFieldname = new PlaceSelectInner();
							placeSelectFieldname.setFieldname(fieldList.getJSONObject(k).getString("fieldname"));
							fieldnameList.add(placeSelectFieldname);
						}
						// The header row is built as one more PlaceSelectEntity whose slots carry
						// only field names, so it can sit at index 0 of the row list.
						placeSelectFieldnameEntity.setDate("时间");// 凑数据
						placeSelectFieldnameEntity.setPlaceInnerList(fieldnameList);

						allList = data.getJSONArray("allList");
						ArrayList<PlaceSelectEntity> placeSelectEntityList = new ArrayList<PlaceSelectEntity>();
						placeSelectEntityList.add(placeSelectFieldnameEntity);
						for (int i = 0; i < allList.length(); i++) {
							placeSelectEntity = new PlaceSelectEntity();
							// Each allList entry becomes one row: its date string plus one
							// PlaceSelectInner per slot, carrying times, price, status, field id
							// and item id.
							placeSelectEntity.setDate(allList.getJSONObject(i).getString("date"));
							dataArray = allList.getJSONObject(i).getJSONArray("data");
							placeSelectInnerList = new ArrayList<PlaceSelectInner>();
							for (int j = 0; j < dataArray.length(); j++) {
								placeSelectInner = new PlaceSelectInner();
								placeSelectInner.setEndtime(dataArray.getJSONObject(j).getString("endtime"));
								placeSelectInner.setPrice((float) dataArray.getJSONObject(j).getDouble("price"));
								placeSelectInner.setStarttime(dataArray.getJSONObject(j).getString("starttime"));
								placeSelectInner.setStatus(dataArray.getJSONObject(j).getInt("status"));
								placeSelectInner.setFieldid(dataArray.getJSONObject(j).getInt("fieldid"));
								placeSelectInner.setVenue_product_item_id(dataArray.getJSONObject(j).getInt("venue_product_item_id"));
								placeSelectInner.setDate(dataArray.getJSONObject(j).getString("date"));
								placeSelectInner.setFieldname(dataArray.getJSONObject(j).getString("fieldname"));
								placeSelectInnerList.add(placeSelectInner);
							}
							placeSelectEntity.setPlaceInnerList(placeSelectInnerList);
							placeSelectEntityList.add(placeSelectEntity);
						}

						// dateList is parsed only once; later loads reuse dateInfoList so the
						// selection state set by selectDate survives a date switch.
						if (if_first) {
							dateList = data.getJSONArray("dateList");
							dateInfoList = new ArrayList<Date>();
							for (int l = 0; l < dateList.length(); l++) {
								mDate = new Date();
								mDate.setDate(dateList.getJSONObject(l).getString("date"));
								mDate.setWeek(dateList.getJSONObject(l).getString("week"));
								dateInfoList.add(mDate);
							}
							// Only a load of type 1 builds the strip, since a type 2 load comes
							// from a tap on an existing strip.
							if (type == 1) {
								initDateSelectAdapter(dateInfoList);
							}
						}

						gv_hScrollView = (GridView) findViewById(R.id.gv_hscrollview_placeselect);
						HashMap<String, ArrayList<PlaceSelectEntity>> hashMap = new HashMap<String, ArrayList<PlaceSelectEntity>>();
						if (if_first) {
							// On the first load the cache key is built from the first entry of
							// dateList with the same year prefix, so it matches the key
							// the date-click handler builds; the date passed in is not used here.
							hashMap.put(fullDate(dateInfoList.get(0).getDate()), placeSelectEntityList);
							if_first = false;
						} else {
							hashMap.put("" + date, placeSelectEntityList);
						}
						// The stored value is the same list object that loses its header row
						// below, so cached rows hold only slot rows, as the list adapter expects
						// on reuse.
						memoryList.add(hashMap);

						// The header adapter gets the full list with the header row at index 0,
						// because it is built before the removal.
						mHorizontalScrollViewChangeAdapter = new HorizontalScrollViewChangeAdapter(PlaceSelectActivity3.this, 0, mHandler, 1, placeSelectEntityList);
						mMyHorizontalScrollViewChange.initDatas(mHorizontalScrollViewChangeAdapter);

						// Removing index 0 drops the field-name row, so the list adapter and the
						// cache get only time rows. The header row is always added, so the list is
						// never empty here.
						placeSelectEntityList.remove(0);
						mSelectListViewAdapter = new SelectListViewAdapter(PlaceSelectActivity3.this, R.layout.item_horizontalscrollview_placeselect, placeSelectEntityList, rl_fieldName, mHandler);
						lv_placeDetail.setAdapter(mSelectListViewAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("TAG", "onFailure--------------------------------------------->VenueListActivity");
			}
		});
	}

	/**
	 * 初始化底部选择日期view
	 * 
	 * @param dateInfoList
	 */
	private void initDateSelectAdapter(ArrayList<Date> dateInfoList) {
		// The first date is marked chosen before the adapter is built, so the default day shows as
		// selected. An empty dateList makes get(0) throw, and the catch in onSuccess prints it.
		dateInfoList.get(0).setIf_choose(1);
		mHorizontalScrollViewAdapter = new HorizontalScrollViewAdapter(this, dateInfoList);
		HScrollView_dateSelect.initDatas(mHorizontalScrollViewAdapter, dateInfoList.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared cache ties its lifetime to this screen, so a new visit starts with
		// no cached dates.
		SportApplication.getInstance().getMemoryList().clear();
	}

	/**
	 * listview和HeadView同时滑动
	 * 
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// The header scroll view is looked up inside the head on each touch and gets the same
			// event. Returning false lets the touched view still handle the event itself.
			headSrcrollView = (HorizontalScrollView) rl_fieldName.findViewById(R.id.mychange_MyHorizontalScrollViewChange);
			headSrcrollView.onTouchEvent(arg1);
			return false;
		}
	}

	/**
	 * Created while the activity is constructed, so its messages run on that thread; it is passed
	 * to both adapters, and their messages adjust the total.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 of 1 adds and 0 subtracts the price carried as text in msg.obj; other values
			// only redraw the label. Example: a total of 30.0 with arg1 1 and obj "20" gives 50.0,
			// shown as "50.0¥".
			if (msg.arg1 == 1) {// 累加
				
				totalMoney = totalMoney + Float.parseFloat((msg.obj).toString());
			} else if (msg.arg1 == 0) {// 扣减
				totalMoney = totalMoney - Float.parseFloat((msg.obj).toString());
			}
			tv_total.setText(totalMoney + "¥");
		}
	};
}
