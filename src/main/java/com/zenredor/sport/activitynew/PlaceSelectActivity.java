/*
 * Lets the user choose bookable slots of one venue product, date by date. onCreate reads the
 * product id and venue name from the intent, binds the views and asks PlaceSelectManager for the
 * booking grid; onSuccess parses field names, rows of slots and, on the first load only, the strip
 * of dates, then builds or refreshes the list adapter. Tapping a date resets the slot choices,
 * orderList and the total, then reloads the grid into the same row objects. mHandler, passed to
 * the grid helper and the list adapter, adds or subtracts the amounts it is sent to totalMoney.
 * The commit button forwards total, prompt, venue name and week to OrderCommitActivity.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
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
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场地选择
 */
public class PlaceSelectActivity extends BaseActivity {
    private ImageButton ib_back;
    private Intent intent;
    /**
     * Row count of allList in the latest response, passed to the list adapter with the rows.
     */
    private int size;
    private GridView gv_hScrollView;
    private ListView lv_placeDetail;//显示场地详情
    private RelativeLayout rl_fieldName;
    private SelectListViewAdapter2 mSelectListViewAdapter;
    private MyHorizontalScrollView HScrollView_dateSelect;//显示日期选择
    private HorizontalScrollViewAdapter mHorizontalScrollViewAdapter;

    private int venue_product_id;
    private String prompt;
    private String venueName;
    private TextView tv_commit;
    private TextView tv_total;
    private ArrayList<Order> orderList;
    /**
     * Static, set by yearObtain at the end of onCreate and read only by yearOf when a date is
     * tapped.
     */
    private static String year;//年份
    /**
     * Static, so shared by every instance of this activity; onCreate replaces it and fieldnameList
     * with new empty lists.
     */
    private static ArrayList<PlaceSelectEntity> placeSelectEntityList = null;//场地选择列表List
    private static ArrayList<PlaceSelectInner> fieldnameList = null;//场地名称列表List
    private ArrayList<PlaceSelectInner> placeSelectInnerList = null;//场地选择列表内层itemList
    private PlaceSelectEntity placeSelectFieldnameEntity = null;//场地选择列表字段名称实体
    private PlaceSelectEntity placeSelectEntity = null;
    private PlaceSelectInner placeSelectFieldname = null;//场地名称实体
    private PlaceSelectInner placeSelectInner = null;
    private ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>> memoryList;//记忆列表
    /**
     * Set by findCachedRows to the row list stored under a matching date key.
     */
    private ArrayList<PlaceSelectEntity> cachedRows;
    /**
     * Running sum kept by mHandler, rounded to four decimals after each change.
     */
    private float totalMoney;//总共订单金额
    private ArrayList<Date> dateInfoList;//日期List
    private Date mDate = null;
    private String week;

    private JSONObject obj = null;
    private JSONObject data = null;
    private JSONArray fieldList = null;
    private JSONArray allList = null;
    private JSONArray dataArray = null;
    private JSONArray dateList = null;

    private HorizontalScrollView headSrcrollView = null;
    private PlaceSelectManager placeSelectMan = null;

    private InitGridViewHeightUtil mInitGridViewHeightUtil = new InitGridViewHeightUtil();

    private boolean noDateTapped = true;
    /**
     * Turns false only once a load yields at least one row, so until then every response takes the
     * first-load path and appends the field names again.
     */
    private boolean if_first = true;//控制是否需要显示fieldList

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and the no-title feature are set before setContentView, because a window
        // feature must be requested before content is added.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeselect_bookvenue);
        intent = getIntent();
        // Falls back to 0 when the caller put no id in the intent.
        venue_product_id = intent.getIntExtra("venue_product_id", 0);
        venueName = intent.getStringExtra("venueName");
        orderList = SportApplication.getInstance().getOrderList();
        memoryList = SportApplication.getInstance().getMemoryList();

        fieldnameList = new ArrayList<>();
        placeSelectEntityList = new ArrayList<>();
        dateInfoList = new ArrayList<>();
        // Views must be bound before listeners are attached to them; initView then starts the
        // first request, and yearObtain can follow because year is only read when a date is
        // tapped.
        findViewById();//初始化控件
        setOnClickListener();//初始化监听事件
        initView();//初始化初始View
        yearObtain();//获得年份
    }

    private void yearObtain() {
        Calendar calendar = Calendar.getInstance();
        // Uses the same fixed GMT+8 zone as yearOf, so both agree on the current year and month.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(calendar.get(Calendar.YEAR));
    }

    private String yearOf(String monthDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // monthDay must hold a '-', otherwise indexOf gives -1 and substring throws; for "3-15"
        // the month is 3.
        int month = Integer.parseInt(monthDay.substring(0, monthDay.indexOf('-')));
        // A month before the current one is taken as next year: in December, "1-05" gives year +
        // 1, while "12-20" keeps year.
        if (month < calendar.get(Calendar.MONTH) + 1) {
            return String.valueOf(Integer.parseInt(year) + 1);
        }
        return year;
    }

    private void findViewById() {
        ib_back = (ImageButton) findViewById(R.id.include_back_titlebar);
        HScrollView_dateSelect = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView_dateselect_venuedeatil);//日期选择
        tv_commit = (TextView) findViewById(R.id.tv_commit_venuelist);
        tv_total = (TextView) findViewById(R.id.tv_total_venuelist);
        totalMoney = 0;
        // Concatenating the float shows "0.0¥" at start.
        tv_total.setText(totalMoney + "¥");
    }

    //初始化监听事件
    private void setOnClickListener() {
        tv_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // With orders but an empty dateInfoList, neither branch runs and the tap does
                // nothing.
                if (orderList.size() == 0)//表示尚未选择场地
                {
                    Toast.makeText(PlaceSelectActivity.this, "您未选择场地", Toast.LENGTH_SHORT).show();
                } else if (dateInfoList.size() != 0) {
                    Intent intent = new Intent(PlaceSelectActivity.this, OrderCommitActivity.class);//跳转到订单确认页面
                    intent.putExtra("totalMoney", totalMoney);
                    intent.putExtra("venue_product_id", venue_product_id);
                    intent.putExtra("prompt", prompt);
                    intent.putExtra("venueName", venueName);
                    // noDateTapped stays true until the user taps a date, so until then the first date,
                    // which initDateSelectAdapter pre-selects, supplies the week.
                    if (noDateTapped) {
                        if (dateInfoList.size() != 0) {
                            intent.putExtra("week", dateInfoList.get(0).getWeek());
                        }
                    } else {
                        intent.putExtra("week", week);
                    }
                    startActivity(intent);
                    // The activity closes itself once the confirmation page is started.
                    finish();
                }
            }
        });
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        HScrollView_dateSelect.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // week is read from the tapped item and later sent to OrderCommitActivity instead
                // of the first date's week.
                week = dateInfoList.get(position).getWeek();
                noDateTapped = false;
                view.setBackgroundResource(R.drawable.teacherdetail_border_seletor);

                // selectDate edits the same list object and returns it, so the adapter is
                // refreshed over unchanged contents except the chosen flags.
                dateInfoList = selectDate(position);
                mHorizontalScrollViewAdapter.notifyDataSetChanged(dateInfoList, position);
                // The date item holds month and day only, so yearOf prefixes the year, giving e.g.
                // "2025-1-05" style keys for the request.
                String date = yearOf(dateInfoList.get(position).getDate()) + "-" + dateInfoList.get(position).getDate();
                placeSelectEntityList = clearSlotChoices(placeSelectEntityList);
                // Type 2 makes the response reuse the existing rows and skip rebuilding the date
                // strip.
                initManager(date, 2);
                //切换日期时要把orderList和totalMoney清零
                orderList.clear();
                totalMoney = 0;
                tv_total.setText(totalMoney + "¥");
            }

        });
    }

    //刷新日期数据
    private ArrayList<Date> selectDate(int position) {
        // Clears every date's flag, then marks only position; position must be within the list.
        for (int i = 0; i < dateInfoList.size(); i++) {
            dateInfoList.get(i).setIf_choose(0);
        }
        dateInfoList.get(position).setIf_choose(1);
        return dateInfoList;
    }

    //刷新数据
    private ArrayList<PlaceSelectEntity> clearSlotChoices(ArrayList<PlaceSelectEntity> rows) {
        // Resets the chosen flag of every slot in every row in place and returns the same list.
        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < rows.get(i).getPlaceInnerList().size(); j++) {
                rows.get(i).getPlaceInnerList().get(j).setIf_choose(0);
            }
        }
        return rows;
    }

    //判断是否存在记忆功能（单前场地日期是否与原场地日期匹配）
    private boolean findCachedRows(String date) {
        // Scans every map in the application's memory list; when several entries carry the same
        // date, the last one found wins for cachedRows.
        boolean flag = false;
        for (int i = 0; i < SportApplication.getInstance().getMemoryList().size(); i++) {
            Map<String, ArrayList<PlaceSelectEntity>> map = SportApplication.getInstance().getMemoryList().get(i);
            Iterator<Map.Entry<String, ArrayList<PlaceSelectEntity>>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ArrayList<PlaceSelectEntity>> entry = iter.next();
                String key = entry.getKey();
                if (date.equals(key)) {
                    cachedRows = entry.getValue();
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 初始化ListView的头部
     */
    private void initView() {
        // Registers a scroll listener built around this same MyHScrollView.
        scrollView1 = (MyHScrollView) findViewById(R.id.horizontalScrollView1);
        scrollView1.AddOnScrollChangedListener(new OnScrollChangedListenerImp2(scrollView1));

        rl_fieldName = (RelativeLayout) findViewById(R.id.head);
        rl_fieldName.setFocusable(true);
        rl_fieldName.setClickable(true);
        rl_fieldName.setBackgroundColor(Color.WHITE);
        // The head and the list share one touch forwarder, so horizontal drags on either move the
        // head's scroll view.
        rl_fieldName.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        // 获取listview,并注册监听器
        lv_placeDetail = (ListView) findViewById(R.id.lv_placedetail_placeselect);
        lv_placeDetail.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        // Type 1 is the first load: it also reads dateList and builds the date strip.
        initManager(DateObtainUtil.obtainDate(1), 1);
    }

    private void initManager(String date, final int type) {
        // A new manager is created for each request.
        placeSelectMan = new PlaceSelectManager(this);
        placeSelectMan.getBookInfos(UrlDataUtil.placeSelect_path, venue_product_id, date, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                String str = new String(responseBody);
                try {
                    obj = new JSONObject(str);
                    // A non-zero code leaves all state as it was.
                    if (obj.getInt("code") == 0) {
                        data = obj.getJSONObject("data");
                        prompt = data.getString("prompt");//获得球场通知
                        fieldList = data.getJSONArray("fieldList");
                        placeSelectFieldnameEntity = new PlaceSelectEntity();
                        // Field names are only collected on the first load; fieldnameList is
                        // static and only ever appended to.
                        if (if_first) {
                            for (int k = 0; k < fieldList.length(); k++) {
                                placeSelectFieldname = new PlaceSelectInner();
                                placeSelectFieldname.setFieldname(fieldList.getJSONObject(k).getString("fieldname"));
                                fieldnameList.add(placeSelectFieldname);
                            }
                        }
                        placeSelectFieldnameEntity.setDate("时间");
                        placeSelectFieldnameEntity.setPlaceInnerList(fieldnameList);
                        allList = data.getJSONArray("allList");
                        size = allList.length();

                        // The header entity is appended at the current end: index 0 on the first
                        // load, after the existing rows on a reload.
                        placeSelectEntityList.add(placeSelectFieldnameEntity);

                        if (if_first) {
                            for (int i = 0; i < allList.length(); i++) {
                                placeSelectEntity = new PlaceSelectEntity();
                                placeSelectEntity.setDate(allList.getJSONObject(i).getString("date"));
                                dataArray = allList.getJSONObject(i).getJSONArray("data");
                                placeSelectInnerList = obtainPlaceSelectInnerList(dataArray, 0);
                                placeSelectEntity.setPlaceInnerList(placeSelectInnerList);
                                placeSelectEntityList.add(placeSelectEntity);
                            }
                        } else {
                            // A reload does not create new objects for existing rows. It
                            // overwrites their row entities and inner slot lists in place, by
                            // index, so the adapter's list keeps the same objects. The inner list
                            // is first grown to the length of dataArray.
                            for (int i = 0; i < allList.length(); i++) {
                                // Rows before the header are reused and new ones are inserted just
                                // before it: with [r0, r1, H] and four entries in allList, i = 0
                                // and 1 reuse r0 and r1, i = 2 and 3 insert n2 and n3, giving [r0,
                                // r1, n2, n3, H].
                                if (i < placeSelectEntityList.size() - 1) {
                                    placeSelectEntity = placeSelectEntityList.get(i);
                                    placeSelectInnerList = placeSelectEntityList.get(i).getPlaceInnerList();
                                } else if (i >= placeSelectEntityList.size() - 1) {
                                    placeSelectEntity = new PlaceSelectEntity();
                                    placeSelectInnerList = obtainPlaceSelectInnerList(dataArray, 0);
                                    placeSelectEntity.setPlaceInnerList(placeSelectInnerList);
                                    placeSelectEntityList.add(placeSelectEntityList.size() - 1, placeSelectEntity);
                                }

                                placeSelectEntity.setDate(allList.getJSONObject(i).getString("date"));
                                dataArray = allList.getJSONObject(i).getJSONArray("data");
                                // The inner list is padded with empty slots so that index j
                                // exists; only the first dataArray.length() entries are then
                                // overwritten.
                                while (placeSelectInnerList.size() < dataArray.length()) {
                                    placeSelectInnerList.add(new PlaceSelectInner());
                                }
                                for (int j = 0; j < dataArray.length(); j++) {
                                    placeSelectInnerList.get(j).setEndtime(dataArray.getJSONObject(j).getString("endtime"));
                                    placeSelectInnerList.get(j).setPrice((float) dataArray.getJSONObject(j).getDouble("price"));
                                    placeSelectInnerList.get(j).setStarttime(dataArray.getJSONObject(j).getString("starttime"));
                                    placeSelectInnerList.get(j).setStatus(dataArray.getJSONObject(j).getInt("status"));
                                    placeSelectInnerList.get(j).setFieldid(dataArray.getJSONObject(j).getInt("fieldid"));
                                    placeSelectInnerList.get(j).setVenue_product_item_id(dataArray.getJSONObject(j).getInt("venue_product_item_id"));
                                    placeSelectInnerList.get(j).setDate(dataArray.getJSONObject(j).getString("date"));
                                    placeSelectInnerList.get(j).setFieldname(dataArray.getJSONObject(j).getString("fieldname"));
                                }
                            }
                        }

                        // The date strip is only parsed on the first load; its entries are
                        // appended to dateInfoList.
                        if (type == 1) {
                            dateList = data.getJSONArray("dateList");
                            for (int l = 0; l < dateList.length(); l++) {
                                mDate = new Date();
                                mDate.setDate(dateList.getJSONObject(l).getString("date"));
                                mDate.setWeek(dateList.getJSONObject(l).getString("week"));
                                dateInfoList.add(mDate);
                            }
                            if (dateInfoList.size() != 0) {
                                initDateSelectAdapter(dateInfoList);
                            }
                        }

                        gv_hScrollView = (GridView) findViewById(R.id.gv_hscrollview_placeselect);
                        if (if_first) {
                            // Drops the header entity at index 0, so the adapter sees only slot
                            // rows.
                            placeSelectEntityList.remove(0);
                            if (placeSelectEntityList.size() != 0) {
                                mInitGridViewHeightUtil.initGridView(PlaceSelectActivity.this, gv_hScrollView, placeSelectEntityList, 0, 1, mHandler);
                                mSelectListViewAdapter = new SelectListViewAdapter2(PlaceSelectActivity.this, R.layout.item_horizontalscrollview_placeselect2, placeSelectEntityList, rl_fieldName, mHandler, size);
                                lv_placeDetail.setAdapter(mSelectListViewAdapter);
                                if_first = false;
                            }
                        } else {
                            // On a reload the header sits last; it is recognised by its "时间" date
                            // and removed before the adapter is refreshed.
                            if(placeSelectEntityList.get(placeSelectEntityList.size() - 1).getDate().equals("时间")){
                                placeSelectEntityList.remove(placeSelectEntityList.size() - 1);
                            }
                            mSelectListViewAdapter.notifyDataSetChanged(placeSelectEntityList, size);
                        }
                    }
                } catch (Exception e) {
                    // Any missing key or type mismatch stops parsing at that point, and the
                    // changes made so far remain.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // A failed request is only logged; the screen keeps its current rows.
                Log.e("TAG", "onFailure--------------------------------------------->VenueListActivity");
            }
        });
    }

    /**
     * Type 0 starts a new list in the placeSelectInnerList field; any other type appends to
     * whatever list that field holds. The returned list is that same field object.
     */
    private ArrayList<PlaceSelectInner> obtainPlaceSelectInnerList(JSONArray dataArray, int type) {
        if (type == 0) {
            placeSelectInnerList = new ArrayList<PlaceSelectInner>();
        }
        for (int j = 0; j < dataArray.length(); j++) {
            placeSelectInner = new PlaceSelectInner();
            try {
                placeSelectInner.setEndtime(dataArray.getJSONObject(j).getString("endtime"));
                placeSelectInner.setPrice((float) dataArray.getJSONObject(j).getDouble("price"));
                placeSelectInner.setStarttime(dataArray.getJSONObject(j).getString("starttime"));
                placeSelectInner.setStatus(dataArray.getJSONObject(j).getInt("status"));
                placeSelectInner.setFieldid(dataArray.getJSONObject(j).getInt("fieldid"));
                placeSelectInner.setVenue_product_item_id(dataArray.getJSONObject(j).getInt("venue_product_item_id"));
                placeSelectInner.setDate(dataArray.getJSONObject(j).getString("date"));
                placeSelectInner.setFieldname(dataArray.getJSONObject(j).getString("fieldname"));
                // The add sits inside the try, so an entry whose JSON lacks a key is skipped and
                // the loop goes on.
                placeSelectInnerList.add(placeSelectInner);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placeSelectInnerList;
    }


    /**
     * Built when the activity object is constructed on the main thread, so handleMessage runs
     * there and may update tv_total.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 1 adds and 0 subtracts the amount in msg.obj; any other value only re-rounds
            // and redisplays.
            switch (msg.arg1) {
                case 1:
                    totalMoney += Float.parseFloat(msg.obj.toString());
                    break;
                case 0:
                    totalMoney -= Float.parseFloat(msg.obj.toString());
                    break;
            }
            // Rounds to four decimals: 0.1f plus 0.2f gives about 0.30000001, times 10000 rounds
            // to 3000, so 0.3 is shown.
            totalMoney = (float) (Math.round(totalMoney * 10000) / 10000.0);
            tv_total.setText(totalMoney + "¥");
        }
    };


    /**
     * 初始化日期选择Adapter
     */
    private void initDateSelectAdapter(ArrayList<Date> list) {
        // Pre-selects the first date, which matches the week used at checkout while noDateTapped is true.
        // list must not be empty.
        list.get(0).setIf_choose(1);
        // The adapter is built over the same list object that selectDate later edits in place.
        mHorizontalScrollViewAdapter = new HorizontalScrollViewAdapter(this, list);
        HScrollView_dateSelect.initDatas(mHorizontalScrollViewAdapter, list.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the memory list held by SportApplication when this screen is destroyed.
        SportApplication.getInstance().getMemoryList().clear();
    }

    /**
     * Assigned in initView.
     */
    private MyHScrollView scrollView1;

    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each event is looked up and forwarded to the head's horizontalScrollView1, so it
            // scrolls along with drags on the list or the head.
            headSrcrollView = (HorizontalScrollView) rl_fieldName.findViewById(R.id.horizontalScrollView1);
            headSrcrollView.onTouchEvent(event);
            // Returning false leaves the touched view to handle the event too, so the list still
            // scrolls vertically.
            return false;
        }
    }
}
