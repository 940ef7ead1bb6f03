/*
 * Shows the bookable time slots of one venue product, lets the user pick slots across fields,
 * keeps a running price total and passes the picks to OrderCommitActivity. onCreate reads the
 * product id, clears the shared order list and wires the views; initView then asks initManager for
 * the first day. Each successful response is parsed into a header row of field names plus one row
 * per time, a date strip, and a per-date entry appended to the application-wide memory list; a
 * grid and a list adapter then render the rows. The adapters report slot toggles to mHandler,
 * which adds or subtracts the price in totalMoney, and a date click clears the picks and reloads
 * with type 2.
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
import android.view.View.OnTouchListener;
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
import com.zenredor.sport.adapternew.SelectListViewAdapter2;
import com.zenredor.sport.entitynew.Date;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.entitynew.PlaceSelectInner;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PlaceSelectManager;
import com.zenredor.sport.toolsnew.InitGridViewHeightUtil;
import com.zenredor.sport.toolsnew.OnScrollChangedListenerImp2;
import com.zenredor.sport.util.DateObtainUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyHScrollView;
import com.zenredor.sport.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceSelectActivity2 extends Activity {

	// 回退按鈕
	private ImageButton ib_back;
	// 日期选择滚动条
	private MyHorizontalScrollView HScrollView_dateSelect;
	// 提交按鈕
	private TextView tv_commit;
	// 合计
	private TextView tv_total;
	/**
	 * Running sum of picked slot prices; changed only by mHandler, reset to 0 in findViewById and
	 * on each date click, and sent to the commit screen.
	 */
	private float totalMoney;
	// 横向滚动条适配器
	private HorizontalScrollViewAdapter mHorizontalScrollViewAdapter;
	/**
	 * Rebuilt on every successful response, so it always holds the rows of the last loaded date.
	 */
	private SelectListViewAdapter2 mSelectListViewAdapter;

	/**
	 * Set from data.prompt of each code-0 response and forwarded to the commit screen; null until
	 * such a response arrives.
	 */
	private String prompt;

	/**
	 * Defaults to 0 when the launching intent lacks the extra; sent with every slot request and to
	 * the commit screen.
	 */
	private int venue_product_id;
	/**
	 * Week label of the last clicked date; the commit click reads it only once noDateTapped is
	 * false.
	 */
	private String week;

	// 区别是否是第一次切换日期
	private boolean noDateTapped = true;
	private Intent intent;

	/**
	 * Obtained from SportApplication; each successful load appends one single-entry map whose key
	 * is a year-month-day string and whose value is that day's rows.
	 */
	private ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>> memoryList;
	// 存在内存之中的数据集合,在点击返回按钮或者提交之后,将清空
	private ArrayList<Order> orderList = null;

	/**
	 * Header cells, one per field name; nulled once attached to placeSelectFieldnameEntity.
	 */
	private ArrayList<PlaceSelectInner> fieldnameList = null;
	// 总的数据集合
	private ArrayList<PlaceSelectEntity> placeSelectEntityList = null;
	// 内部list 集合
	private ArrayList<PlaceSelectInner> placeSelectInnerList = null;
	// 外部实体类定义
	private PlaceSelectEntity placeSelectFieldnameEntity = null;
	/**
	 * Row under construction for one allList entry; replaced on each loop pass.
	 */
	private PlaceSelectEntity placeSelectEntity = null;
	// 内部实体类定义
	private PlaceSelectInner placeSelectFieldname = null;
	private PlaceSelectInner placeSelectInner = null;
	// 日期定义
	private ArrayList<Date> dateInfoList;
	/**
	 * Date entry under construction; a new object per dateList item.
	 */
	private Date mDate = null;

	// 最外层获取json
	private JSONObject obj = null;
	// 内层获取json
	private JSONObject data = null;
	// 获取单天所有场地json
	private JSONArray fieldList = null;
	// 获取所有场地json
	private JSONArray allList = null;
	// 逐个获取
	private JSONArray dataArray = null;
	// 获取日期json
	private JSONArray dateList = null;
	/**
	 * listView头布局
	 */
	private RelativeLayout rl_fieldName;
	/**
	 * Looked up again on every touch by ListViewAndHeadViewTouchLinstener.
	 */
	private HorizontalScrollView headSrcrollView = null;
	private MyHScrollView scrollView1;
	private ListView lv_placeDetail;
	// 横向滚动的场地表格
	private GridView gv_hScrollView;
	/**
	 * A new manager is created for every request.
	 */
	private PlaceSelectManager placeSelectMan = null;
	private InitGridViewHeightUtil mInitGridViewHeightUtil = new InitGridViewHeightUtil();

	/**
	 * True until the first successful response; picks how that response's cache key is built.
	 */
	private boolean if_first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and requestWindowFeature come before setContentView, since window features
		// must be requested before content is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeselect_bookvenue);

		intent = getIntent();
		venue_product_id = intent.getIntExtra("venue_product_id", 0);

		orderList = SportApplication.getInstance().getOrderList();
		// Clearing here keeps picks from an earlier visit out of this screen's total and commit
		// check.
		orderList.clear();

		memoryList = SportApplication.getInstance().getMemoryList();

		// Views must be found before listeners attach to them, and both before initView, whose
		// request callback writes to these views.
		findViewById();
		setOnClickListener();
		initView();

	}

	/**
	 * Takes no arguments, so it overloads rather than replaces Activity.findViewById(int), which
	 * this body and initView still call.
	 */
	private void findViewById() {
		ib_back = (ImageButton) this.findViewById(R.id.include_back_titlebar);
		HScrollView_dateSelect = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView_dateselect_venuedeatil);
		tv_commit = (TextView) findViewById(R.id.tv_commit_venuelist);
		tv_total = (TextView) findViewById(R.id.tv_total_venuelist);
		totalMoney = 0;
		tv_total.setText(totalMoney + "¥");

	}

	private void setOnClickListener() {
		tv_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commit needs at least one picked slot; otherwise only a toast is shown.
				if (orderList.size() == 0) {
					Toast.makeText(PlaceSelectActivity2.this, "您未选择场地", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(PlaceSelectActivity2.this,
							OrderCommitActivity.class);
					intent.putExtra("totalMoney", totalMoney);
					intent.putExtra("venue_product_id", venue_product_id);
					intent.putExtra("prompt", prompt);
					// noDateTapped stays true until a date is clicked. Until then the week is taken from
					// the first dateList entry; this throws if no response has filled
					// dateInfoList.
					if (noDateTapped) {

						intent.putExtra("week",
								dateInfoList.get(0).getWeek());
					} else {
						intent.putExtra("week", week);
					}

					startActivity(intent);
					// Finishing removes this screen from the back stack once the commit screen
					// starts.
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

		HScrollView_dateSelect
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, int position) {
						// The cache is cleared on every date click, so findCachedRows can only find the
						// map added by the next load.
						SportApplication.getInstance().getMemoryList().clear();
						// Indexes dateInfoList, which every response rebuilds, so positions refer
						// to the newest date list.
						week = dateInfoList.get(position).getWeek();
						noDateTapped = false;

						view.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
						dateInfoList.get(position).setIf_choose(1);
						// The adapter receives the clicked position along with the list.
						mHorizontalScrollViewAdapter.notifyDataSetChanged(
								dateInfoList, position);

						// The request date is the year joined to the month-day text from the
						// server. A date entry of "05-12" becomes "<year>-05-12".
						String date = withYear(dateInfoList.get(position).getDate());
						// Type 2 reloads grid and list but keeps the date strip built by the first
						// load.
						initManager(date, 2);

						// Picks on the old day are dropped because the grid and list are rebuilt
						// with the new day's rows.
						orderList.clear();
						totalMoney = (float) 0;
						tv_total.setText(totalMoney + "¥");

					}
				});

	}

	/**
	 * Written only by findCachedRows when a key matches.
	 */
	private ArrayList<PlaceSelectEntity> cachedRows;

	/**
	 * Prefixes a month-day string with the current year, or the next year when that month-day
	 * has already passed this year.
	 */
	private String withYear(String monthDay) {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		String today = String.format(Locale.US, "%02d-%02d",
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		// Zero-padded "MM-dd" strings compare by month, then day. With today "12-30", an entry
		// "01-02" compares lower, so the year is incremented; an unpadded "5-12" would compare
		// wrongly.
		if (monthDay.compareTo(today) < 0) {
			year++;
		}
		return year + "-" + monthDay;
	}

	/**
	 * This scans every cached map for a key equal to date. On a match it stores the list in cachedRows;
	 * when several maps match, the last one wins. It returns false and leaves cachedRows unchanged when
	 * nothing matches.
	 */
	private boolean findCachedRows(String date) {
		boolean flag = false;
		// Reads the list through SportApplication on each pass instead of the memoryList field.
		for (int i = 0; i < SportApplication.getInstance().getMemoryList()
				.size(); i++) {
			Map<String, ArrayList<PlaceSelectEntity>> map = SportApplication
					.getInstance().getMemoryList().get(i);
			Iterator<Map.Entry<String, ArrayList<PlaceSelectEntity>>> iter = map
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ArrayList<PlaceSelectEntity>> entry = iter
						.next();
				String key = entry.getKey();
				if (date.equals(key)) {
					cachedRows = entry.getValue();
					flag = true;
				}
			}
		}
		return flag;
	}

	private void initView() {

		scrollView1 = (MyHScrollView) findViewById(R.id.horizontalScrollView1);
		scrollView1
				.AddOnScrollChangedListener(new OnScrollChangedListenerImp2(
						scrollView1));
		/**
		 * 获取可滚动的布局并设置触摸事件
		 */
		rl_fieldName = (RelativeLayout) findViewById(R.id.head);
		rl_fieldName.setFocusable(true);
		rl_fieldName.setClickable(true);
		rl_fieldName.setBackgroundColor(Color.WHITE);
		// Header and list share the touch forwarder, so a drag on either moves the header's
		// horizontal scroller.
		rl_fieldName.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		lv_placeDetail = (ListView) findViewById(R.id.lv_placedetail_placeselect);
		lv_placeDetail.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		// Type 1 marks the first load, the only one that builds the date strip.
		initManager(DateObtainUtil.obtainDate(1), 1);

	}

	/**
	 * type is 1 for the first load and 2 for a date click; date is sent with the request and,
	 * after the first load, used as the cache key.
	 */
	private void initManager(final String date,final int type) {
		placeSelectMan = new PlaceSelectManager(this);
		placeSelectMan.getBookInfos(UrlDataUtil.placeSelect_path,
				venue_product_id, date, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes with the platform default charset.
						String str = new String(responseBody);
						try {
							obj = new JSONObject(str);
							// A nonzero code changes nothing; a JSON exception further down is
							// caught below and stops the update partway, after earlier fields such
							// as prompt were already set.
							if (obj.getInt("code") == 0) {
								data = obj.getJSONObject("data");
								prompt = data.getString("prompt");
								fieldList = data.getJSONArray("fieldList");
								fieldnameList = new ArrayList<PlaceSelectInner>();
								// Row 0 of placeSelectEntityList: the label "时间" plus one cell per
								// field name.
								placeSelectFieldnameEntity = new PlaceSelectEntity();
								for (int k = 0; k < fieldList.length(); k++) {
									placeSelectFieldname = new PlaceSelectInner();
									placeSelectFieldname.setFieldname(fieldList
											.getJSONObject(k).getString(
													"fieldname"));
									fieldnameList.add(placeSelectFieldname);
								}
								placeSelectFieldnameEntity.setDate("时间");
								placeSelectFieldnameEntity
										.setPlaceInnerList(fieldnameList);
								fieldnameList = null;

								allList = data.getJSONArray("allList");
								placeSelectEntityList = new ArrayList<PlaceSelectEntity>();
								placeSelectEntityList
										.add(placeSelectFieldnameEntity);

								// 以上获取场地标题头
								for (int i = 0; i < allList.length(); i++) {
									placeSelectEntity = new PlaceSelectEntity();
									placeSelectEntity.setDate(allList
											.getJSONObject(i).getString("date"));
									dataArray = allList.getJSONObject(i)
											.getJSONArray("data");
									placeSelectInnerList = new ArrayList<PlaceSelectInner>();
									for (int j = 0; j < dataArray.length(); j++) {
										placeSelectInner = new PlaceSelectInner();
										placeSelectInner
												.setEndtime(dataArray
														.getJSONObject(j)
														.getString("endtime"));
										placeSelectInner
												.setPrice((float) dataArray
														.getJSONObject(j)
														.getDouble("price"));

										placeSelectInner
												.setStarttime(dataArray
														.getJSONObject(j)
														.getString("starttime"));
										placeSelectInner.setStatus(dataArray
												.getJSONObject(j).getInt(
														"status"));
										placeSelectInner.setFieldid(dataArray
												.getJSONObject(j).getInt(
														"fieldid"));
										placeSelectInner
												.setVenue_product_item_id(dataArray
														.getJSONObject(j)
														.getInt("venue_product_item_id"));
										placeSelectInner.setDate(dataArray
												.getJSONObject(j).getString(
														"date"));
										placeSelectInner.setFieldname(dataArray
												.getJSONObject(j).getString(
														"fieldname"));
										placeSelectInnerList
												.add(placeSelectInner);
									}
									placeSelectEntity
											.setPlaceInnerList(placeSelectInnerList);
									placeSelectInnerList = null;
									placeSelectEntityList.add(placeSelectEntity);
								}

								// Rebuilt on every response, even when type 2 leaves the strip
								// adapter as it was.
								dateList = data.getJSONArray("dateList");
								dateInfoList = new ArrayList<Date>();
								for (int l = 0; l < dateList.length(); l++) {
									mDate = new Date();
									mDate.setDate(dateList.getJSONObject(l)
											.getString("date"));
									mDate.setWeek(dateList.getJSONObject(l)
											.getString("week"));
									dateInfoList.add(mDate);
								}
								
								if (type == 1) {
									// 初始化横向滚动条的adapter
									initDateSelectAdapter(dateInfoList);
								}
								gv_hScrollView = (GridView) findViewById(R.id.gv_hscrollview_placeselect);
								HashMap<String, ArrayList<PlaceSelectEntity>> hashMap = new HashMap<String, ArrayList<PlaceSelectEntity>>();
								// Only the first load keys the cache by the year plus the first
								// date from dateList, because the initial request date comes from
								// DateObtainUtil rather than from a clicked item. Later loads use
								// the date string that was passed in.
								if (if_first) {
									hashMap.put(withYear(dateInfoList.get(0).getDate()),
											placeSelectEntityList);
									if_first = false;
								} else {
									hashMap.put("" + date, placeSelectEntityList);
								}
								// Appends a new map; an older map with the same key stays in the
								// list.
								memoryList.add(hashMap);
								// The grid receives the list while the header row is still at
								// index 0, together with 0, 1 and mHandler.
								mInitGridViewHeightUtil.initGridView(
										PlaceSelectActivity2.this, gv_hScrollView,
										placeSelectEntityList, 0, 1, mHandler);
								// Removing the header after the grid call leaves the list adapter
								// with time rows only; the cached map holds this same list object,
								// so it loses the header too.
								placeSelectEntityList.remove(0);

								mSelectListViewAdapter = new SelectListViewAdapter2(
										PlaceSelectActivity2.this,
										R.layout.item_horizontalscrollview_placeselect2,
										placeSelectEntityList, rl_fieldName,mHandler,0);
								// Only the field is cleared; the adapter and the cache keep their
								// references.
								placeSelectEntityList = null;
								lv_placeDetail.setAdapter(mSelectListViewAdapter);
								
								

							}

						} catch (Exception e) {
							e.printStackTrace();

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failure is only logged; the screen keeps whatever was shown before.
						Log.e("TAG",
								"onFailure--------------------------------------------->VenueListActivity");
					}

				});
	}

	/**
	 * 初始化日期滚动条的adapter
	 * 
	 * @param adpaterList
	 */
	private void initDateSelectAdapter(ArrayList<Date> adpaterList) {
		// The first date is marked chosen before the strip is built, so it starts highlighted.
		adpaterList.get(0).setIf_choose(1);
		mHorizontalScrollViewAdapter = new HorizontalScrollViewAdapter(
				PlaceSelectActivity2.this, adpaterList);
		HScrollView_dateSelect.initDatas(mHorizontalScrollViewAdapter,
				adpaterList.size());
	}

	/**
	 * arg1 1 adds the price parsed from msg.obj's string, arg1 0 subtracts it, and any other value
	 * only refreshes the text. From 0, adding "30.0", adding "45.5", then subtracting "30.0" shows
	 * "45.5¥". The no-argument Handler binds to the looper of the thread building the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 1) {
				totalMoney = totalMoney
						+ Float.parseFloat(msg.obj.toString());
			} else if (msg.arg1 == 0) {
				totalMoney = totalMoney
						- Float.parseFloat(msg.obj.toString());
			}

			tv_total.setText(totalMoney + "¥");

		}

	};

	/**
	 * 表格listview的触摸监听事件,为了头标签可正常左右滚动
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {
		// 当listview发生touch事件的时候,把touch事件交给HScrollView(即头标签视图)
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// The header scroller is found inside rl_fieldName by id; returning false leaves the
			// event to the touched view as well.
			headSrcrollView = (HorizontalScrollView) rl_fieldName
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(arg1);
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the shared cache on destroy means the next opening of this screen starts
		// without earlier dates.
		SportApplication.getInstance().getMemoryList().clear();
	}
}
