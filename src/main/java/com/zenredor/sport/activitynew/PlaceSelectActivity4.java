/*
 * Lets the user pick bookable venue time slots across several dates, keep a running price total,
 * and hand the result to OrderCommitActivity. onCreate reads the venue product id, clears the
 * application-wide order list, binds views and listeners, then requests the first day's slot grid.
 * initManager parses each response into a header row of field names plus one row per time, stores
 * the rows in the shared memoryList under a "year-month-day" key, and builds the adapters. A date
 * tap reuses cached rows or fetches again, mHandler updates the total as adapters report slot
 * prices, and onDestroy empties the shared cache.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.GridViewHSAdapter;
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
import com.zenredor.sport.util.DateObtainUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.HorizontalListView;
import com.zenredor.sport.view.MyHorizontalScrollView;
import com.zenredor.sport.view.MyHorizontalScrollViewChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceSelectActivity4 extends Activity{
	//腰部Horizontal ScrollView
	private MyHorizontalScrollView HScrollView_dateSelect;
	private ImageButton ib_back;
	private ListView lv_placeDetail;
	private SelectListViewAdapter mSelectListViewAdapter=null;
	private TextView tv_commit;
	private boolean noDateTapped=true;
	private TextView tv_total;
	/**
	 * Running sum kept by mHandler, and reset to 0 on every date change because the order list is
	 * cleared at the same time.
	 */
	private float totalMoney;
	/**
	 * Shared list owned by SportApplication; the submit button checks its size, so it is cleared
	 * here and on each date change.
	 */
	private ArrayList<Order> orderList=null;
	private Intent intent;
	private int venue_product_id;
	private HorizontalListView item_listview;
	private RelativeLayout rl_fieldName;
	private ArrayList<PlaceSelectInner> fieldnameList=null;
	private ArrayList<PlaceSelectEntity> placeSelectEntityList=null;
	private ArrayList<PlaceSelectInner> placeSelectInnerList=null;
	private PlaceSelectEntity placeSelectFieldnameEntity =null;
	private PlaceSelectEntity placeSelectEntity =null;
	private PlaceSelectInner placeSelectFieldname=null;
	private PlaceSelectInner placeSelectInner=null;
	private Date mDate=null;
	private JSONObject obj=null,data=null;
	private JSONArray fieldList=null,allList=null,dataArray=null,dateList=null;
	private HorizontalListView headSrcrollView=null;
	/**
	 * Same list instance that findCachedRows and onDestroy reach through SportApplication, so
	 * entries added here are the ones they scan and clear.
	 */
	private ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>> memoryList;
	private MyHorizontalScrollViewChange mMyHorizontalScrollViewChange;
	private HorizontalScrollViewChangeAdapter mHorizontalScrollViewChangeAdapter;
	private PlaceSelectManager placeSelectMan=null;
	//星期
	private String week;
	//温馨提示
	private String prompt;
	//时间选择适配器
	private HorizontalScrollViewAdapter mHorizontalScrollViewAdapter;
	/**
	 * True until the first successful response; it decides whether dateList is parsed and which
	 * key the first rows are cached under.
	 */
	private boolean if_first=true;
	//当前所选日期
	private String selectedDate;
	//用来接收list
	private ArrayList<Date> dateInfoList;
	private InitGridViewHeightUtil mInitGridViewHeightUtil=new InitGridViewHeightUtil();
	
	
	/**
	 * Filled only by a cache hit in findCachedRows and then handed straight to a new list adapter.
	 */
	private ArrayList<PlaceSelectEntity> cachedRows;
	
	//场馆名
	private GridView gv_hScrollView;
	
	/**
	 * Orientation and window feature are set before setContentView, since requestWindowFeature
	 * fails once content has been set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//禁止头部窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeselect_bookvenue);
		intent=getIntent();
		// Falls back to 0 when the launching intent carries no id.
		venue_product_id=intent.getIntExtra("venue_product_id", 0);
		orderList=SportApplication.getInstance().getOrderList();
		orderList.clear();
		placeSelectMan=new PlaceSelectManager(this);
		mSelectListViewAdapter=new SelectListViewAdapter();
		//给内存集合赋初值
		memoryList=SportApplication.getInstance().getMemoryList();
		//绑定id
		findViewById();
		//设置Listener
		setOnClickListener();
		//初始化
		initView();
	
	}
	
	private void findViewById(){
		ib_back=(ImageButton)findViewById(R.id.include_back_titlebar);
		HScrollView_dateSelect=(MyHorizontalScrollView)findViewById(R.id.horizontalScrollView_dateselect_venuedeatil);
		tv_commit=(TextView)findViewById(R.id.tv_commit_venuelist);
		tv_total=(TextView)findViewById(R.id.tv_total_venuelist);
		totalMoney=0;
		// A float concatenated with a string prints with a decimal, so the label starts as "0.0¥".
		tv_total.setText(totalMoney+"¥");
	}
	
	private void setOnClickListener(){
		//提交按钮Listener
		tv_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderList.size()==0){
					Toast.makeText(PlaceSelectActivity4.this, "您未选择场地", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(PlaceSelectActivity4.this,OrderCommitActivity.class);
					//将当前所选item的信息传给orderCommitActivity
					//金额
					intent.putExtra("totalMoney", totalMoney);
					//场馆产品id
					intent.putExtra("venue_product_id", venue_product_id);
					//温馨提示
					intent.putExtra("prompt", prompt);
					// noDateTapped stays true until a date is tapped, so the first date's weekday is sent
					// when the user never changed the date.
					if(noDateTapped==true){
						intent.putExtra("week", dateInfoList.get(0).getWeek());
					}else{
						//星期
						intent.putExtra("week", week);
					}
					startActivity(intent);
					// Finishing here removes this screen, so going back from the commit screen
					// does not return to it.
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
		
		HScrollView_dateSelect.setOnItemClickListener(new  MyHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, final int position) {
				//选项Listener
				week=dateInfoList.get(position).getWeek();
				noDateTapped=false;
				view.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
				dateInfoList=selectDate(position);
				mHorizontalScrollViewAdapter.notifyDataSetChanged(dateInfoList, position);
				// Example: tapping month 1 while the current month is 12 gives 1 < 12, so the key
				// uses next year's prefix.
				String date=yearPrefix(dateInfoList.get(position).getDate())+dateInfoList.get(position).getDate();
				selectedDate=date;
				if(findCachedRows(date)){
					// A hit rebuilds only the slot list adapter; item_listview keeps the adapter
					// it already has.
					mSelectListViewAdapter = new SelectListViewAdapter(PlaceSelectActivity4.this, R.layout.item_horizontalscrollview_placeselect, cachedRows,rl_fieldName,mHandler);
					lv_placeDetail.setAdapter(mSelectListViewAdapter);
				}else{
					// Type 2 marks a date-tap request, which neither rebuilds the date selector
					// nor caches under the first date.
					initManager(date,2);
				}
				// The new adapter starts with no chosen slots, so the order list and total are
				// reset to match.
				orderList.clear();
				totalMoney=0;
				tv_total.setText(totalMoney+"¥");
			}
		});
		
	}
	
	/**
	 * Radio-style update done in place: after it, exactly the tapped item has if_choose 1.
	 */
	private ArrayList<Date> selectDate(int position) {
		//还原集合
		for(int i=0;i<dateInfoList.size();i++){
			dateInfoList.get(i).setIf_choose(0);
		}
		//更改所选集合
		dateInfoList.get(position).setIf_choose(1);
		return dateInfoList;
	}
	

	/**
	 * Scans the application-wide cache for the date. On a hit it stores the slot rows in cachedRows and
	 * resets every slot's if_choose to 0, because the order list is cleared right after a date
	 * change and no slot stays selected.
	 */
	private boolean findCachedRows(String date){
		boolean flag=false;
		for(int i=0;i<SportApplication.getInstance().getMemoryList().size();i++){
			Map<String, ArrayList<PlaceSelectEntity>> map=SportApplication.getInstance().getMemoryList().get(i);
			Iterator<Entry<String, ArrayList<PlaceSelectEntity>>> iter=map.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, ArrayList<PlaceSelectEntity>> entry=iter.next();
				String key=entry.getKey();
				// The loop does not stop on a match, so each matching entry overwrites cachedRows
				// and is reset.
				if(date.equals(key)){
					cachedRows=entry.getValue();
					//还原集合
					clearSlotChoices(cachedRows);
					flag=true;
				}
			}
		}
		return flag;
	}
	
	private String yearPrefix(String monthDay){
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1; a month before the current one is taken as
		// next year. A non-numeric month part throws NumberFormatException.
		if(Integer.parseInt(monthDay.split("-")[0])<c.get(Calendar.MONTH)+1){
			year++;
		}
		return year+"-";
	}
	
	private ArrayList<Date> clearSlotChoices(ArrayList<PlaceSelectEntity> rows) {
		//还原集合
		for(int i=0;i<rows.size();i++){
			for(int j=0;j<rows.get(i).getPlaceInnerList().size();j++){
				rows.get(i).getPlaceInnerList().get(j).setIf_choose(0);
			}
		}
		return dateInfoList;
	}
	
  	private void initView(){
		item_listview=(HorizontalListView)findViewById(R.id.item_listview);
		rl_fieldName=(RelativeLayout)findViewById(R.id.head);
		rl_fieldName.setFocusable(true); 
		rl_fieldName.setClickable(true); 
		rl_fieldName.setBackgroundColor(Color.WHITE);
		// Both the header and the list forward their touches to the header's horizontal list, so
		// dragging either one scrolls the field-name row.
		rl_fieldName.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		lv_placeDetail=(ListView)findViewById(R.id.lv_placedetail_placeselect);
		lv_placeDetail.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		// Type 1 is the initial load, the only one that builds the date selector.
		initManager(DateObtainUtil.obtainDate(1),1);
		
	}	
  	
  	private void initManager(final String date, final int type){
  		placeSelectMan.getBookInfos(UrlDataUtil.placeSelect_path, venue_product_id, date, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Decodes the bytes with the platform default charset.
				String str=new String(responseBody);
				try {
					obj=new JSONObject(str);
					// Any other code is ignored, leaving the screen as it was.
					if(obj.getInt("code")==0){
						data=obj.getJSONObject("data");
						prompt=data.getString("prompt");
						//把fieldname存到list里，再把list放到对象当中
						fieldList=data.getJSONArray("fieldList");
						ArrayList<PlaceSelectInner> fieldnameList=new ArrayList<PlaceSelectInner>();
						placeSelectFieldnameEntity=new PlaceSelectEntity();
						for(int k=0;k<fieldList.length();k++){
							placeSelectFieldname=new PlaceSelectInner();
							placeSelectFieldname.setFieldname(fieldList.getJSONObject(k).getString("fieldname"));
							fieldnameList.add(placeSelectFieldname);
						}
						// This first row holds the "时间" label and field names; it feeds the header
						// grid and is removed before the rows reach the list adapter.
						placeSelectFieldnameEntity.setDate("时间");
						placeSelectFieldnameEntity.setPlaceInnerList(fieldnameList);
						//allList
						allList=data.getJSONArray("allList");
						ArrayList<PlaceSelectEntity> placeSelectEntityList=new ArrayList<PlaceSelectEntity>();
						placeSelectEntityList.add(placeSelectFieldnameEntity);
						for(int i=0;i<allList.length();i++){
							placeSelectEntity=new PlaceSelectEntity();
							placeSelectEntity.setDate(allList.getJSONObject(i).getString("date"));
							//得到list
							dataArray=allList.getJSONObject(i).getJSONArray("data");
							placeSelectInnerList=new ArrayList<PlaceSelectInner>();
							for(int j=0;j<dataArray.length();j++){
								placeSelectInner=new PlaceSelectInner();
								placeSelectInner.setEndtime(dataArray.getJSONObject(j).getString("endtime"));
								// The JSON number is narrowed to float for the price field.
								placeSelectInner.setPrice((float)dataArray.getJSONObject(j).getDouble("price"));
								placeSelectInner.setStarttime(dataArray.getJSONObject(j).getString("starttime"));
								placeSelectInner.setStatus(dataArray.getJSONObject(j).getInt("status"));
								placeSelectInner.setFieldid(dataArray.getJSONObject(j).getInt("fieldid"));
								placeSelectInner.setVenue_product_item_id(dataArray.getJSONObject(j).getInt("venue_product_item_id"));
								placeSelectInner.setDate(dataArray.getJSONObject(j).getString("date"));
								placeSelectInner.setFieldname(dataArray.getJSONObject(j).getString("fieldname"));
								placeSelectInnerList.add(placeSelectInner);
							}
							placeSelectEntity.setPlaceInnerList(placeSelectInnerList);
							//list把placeSelect放进去
							placeSelectEntityList.add(placeSelectEntity);
						}
						if(if_first){
							// Only the first response's dateList is parsed; later responses reuse
							// dateInfoList.
							dateList=data.getJSONArray("dateList");
							dateInfoList=new ArrayList<Date>();
							for(int l=0;l<dateList.length();l++){
								mDate=new Date();
								mDate.setDate(dateList.getJSONObject(l).getString("date"));
								mDate.setWeek(dateList.getJSONObject(l).getString("week"));
								dateInfoList.add(mDate);
							}
							if(type==1){
								initDateSelectAdapter(dateInfoList);
							}
						}
						//场馆名
						gv_hScrollView=(GridView)findViewById(R.id.gv_hscrollview_placeselect);
						//把此时的placeSelectEntityList放进一个集合里
						HashMap<String, ArrayList<PlaceSelectEntity>> hashMap=new HashMap<String, ArrayList<PlaceSelectEntity>>();
						//第一次进入屏幕
						if(if_first){
							// The first load is keyed by the first dateList entry with its year
							// prefixed, not by the date that was requested. The tap handler builds
							// keys the same way, so a cache hit for the first day depends on both
							// strings matching.
							hashMap.put(yearPrefix(dateInfoList.get(0).getDate())+dateInfoList.get(0).getDate(), placeSelectEntityList);
							if_first=false;
						}else{
							//点击改变时间
							hashMap.put(date+"", placeSelectEntityList);
						}
						// Each response adds a new single-entry map, so memoryList can hold
						// several maps with the same date key. findCachedRows then keeps the value from
						// the last one it scans.
						memoryList.add(hashMap);
						// A response for a date the user has since tapped away from is cached but
						// not shown. The header row is still removed, so every cached list has the
						// same headerless shape the list adapter expects on a cache hit.
						if(type==2&&!date.equals(selectedDate)){
							placeSelectEntityList.remove(0);
							return;
						}
						GridViewHSAdapter mGridViewHSAdapter=new GridViewHSAdapter(placeSelectEntityList, 0,getLayoutInflater(),2,mHandler,PlaceSelectActivity4.this);
						item_listview.setAdapter(mGridViewHSAdapter);
						//内容
						placeSelectEntityList.remove(0);
						mSelectListViewAdapter = new SelectListViewAdapter(PlaceSelectActivity4.this, R.layout.item_horizontalscrollview_placeselect, placeSelectEntityList,rl_fieldName,mHandler);
						lv_placeDetail.setAdapter(mSelectListViewAdapter);
					}
				} catch (Exception e) {
					// Any parse or missing-key error ends the update here, leaving partial state
					// such as prompt possibly already changed.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
				// Failures only log; the list keeps whatever it showed before.
				Log.e("TAG", "onFailure--------------------------------------------->VenueListActivity");
			}

			
		});
  	}

  	
  	//初始化
	private void initDateSelectAdapter(ArrayList<Date> dateInfoList) {
		//创建内容适配器
		//默认数据
		dateInfoList.get(0).setIf_choose(1);
		mHorizontalScrollViewAdapter = new HorizontalScrollViewAdapter(this, dateInfoList);
		HScrollView_dateSelect.initDatas(mHorizontalScrollViewAdapter,dateInfoList.size());
	}
	
	
	//点击任意一处listView自动滚动
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{
	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The header list is looked up again on each touch and given the same event; returning
			// false lets the touched view still handle it.
			headSrcrollView = (HorizontalListView)rl_fieldName.findViewById(R.id.item_listview);
			headSrcrollView.onTouchEvent(event);
            return false;
        }
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the application-wide cache so a later visit starts without stale rows.
		SportApplication.getInstance().getMemoryList().clear();
	}
	
	/**
	 * The Handler is bound to the looper of the thread that creates the activity, so the total is
	 * updated on that thread. arg1 == 1 adds the price in obj, 0 subtracts it, and any other value
	 * only refreshes the label.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				// Example: adding "50" and then "30" gives 80.0, shown as "80.0¥"; removing "30"
				// brings it back to 50.0.
				totalMoney+=Float.parseFloat(msg.obj.toString());
			}else if(msg.arg1==0){
				totalMoney-=Float.parseFloat(msg.obj.toString());
			}
			tv_total.setText(totalMoney+"¥");
		}
	};
	
	
}
