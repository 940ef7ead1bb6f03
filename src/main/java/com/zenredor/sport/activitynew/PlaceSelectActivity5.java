/*
 * Shows a venue's bookable time slots for one day and lets the user switch dates before moving on
 * to order checkout. Each load calls the booking-info service through PlaceSelectManager, and the
 * success callback parses the field names, the slot rows and, on the first load only, the date
 * strip. The rows fill a ListView whose horizontal header scrolls in step with it. The first load
 * builds the rows, and later loads, started by tapping a date, rewrite the same row objects in
 * place and refresh the adapter. Price changes arrive as messages on mHandler, which is handed to
 * the grid helper and the list adapter, and the application-wide order list is cleared on start
 * and on each date change.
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
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预订场地
 *
 */
public class PlaceSelectActivity5 extends Activity {

	private Intent intent;

	private int venue_product_id;//场地id
	private String venueName;//场馆名称

	private ImageButton ib_back;
	private MyHorizontalScrollView HScrollView_dateSelect;

	/**
	 * Static, so it outlives this instance; onCreate replaces it with a fresh list. It is also the
	 * header row's inner list, so the names added on the first load become the header's cells.
	 */
	private static ArrayList<PlaceSelectInner> fieldnameList;//对应fieldList的list集合

	private ArrayList<Order> orderList=null;
	private ArrayList<PlaceSelectInner> placeSelectInnerList=null;
	/**
	 * Static and reset in onCreate. Between loads it holds only data rows. During a load the
	 * header entity is added, at the front on the first load and at the end afterwards, and is
	 * then removed again.
	 */
	private static ArrayList<PlaceSelectEntity> placeSelectEntityList=null;//场地选择集合，供GridView使用
	private PlaceSelectEntity placeSelectFieldnameEntity=null;
	private PlaceSelectEntity placeSelectEntity=null;

	private PlaceSelectInner placeSelectFieldname=null;
	private PlaceSelectInner placeSelectInner=null;

	private Date mDate=null;
	private ArrayList<Date> dateInfoList;

	private JSONObject obj=null;
	private JSONObject data=null;


	private JSONArray fieldList=null;
	private JSONArray allList=null;
	private JSONArray dataArray=null;
	private JSONArray dateList=null;
	private HorizontalScrollViewAdapter mHorizontalScrollViewAdapter;
	private HorizontalScrollView headSrcrollView=null;
	/**
	 * The application's date-keyed row cache; onDestroy empties it.
	 */
	private ArrayList<HashMap<String,ArrayList<PlaceSelectEntity>>> memoryList;

	private GridView gv_hScrollView;

	private PlaceSelectManager placeSelectMan=null;



	private SelectListViewAdapter2 mSelectListViewAdapter;
	private InitGridViewHeightUtil mInitGridViewHeightUtil = new InitGridViewHeightUtil();//初始化GridVIew工具类
	private String prompt;//场地的的提示信息

	private ListView lv_placeDetail;//场地详情
	private RelativeLayout rl_fieldName;
	private TextView tv_commit;//提交订单
	private TextView tv_total;//合计总金额
	private String week;
	private boolean noDateTapped=true;//未点击过日期条目时为true

	/**
	 * Running price total, raised or lowered by mHandler messages and reset to zero on every date
	 * tap.
	 */
	private float totalMoney;
	private MyHScrollView scrollView1;


	/**
	 * True until a load yields at least one row and the list adapter exists. It decides between
	 * building rows from scratch and rewriting them in place.
	 */
	private boolean if_first=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window requests come before setContentView, which the framework requires for
		// requestWindowFeature.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeselect_bookvenue);

		intent=getIntent();
		// Defaults to 0 when the extra is absent. The id is sent with every booking-info request
		// and passed on to checkout.
		venue_product_id=intent.getIntExtra("venue_product_id", 0);
		venueName=intent.getStringExtra("venueName");

		orderList=SportApplication.getInstance().getOrderList();//得到订单集合
		// Emptied so entries from an earlier visit do not pass this screen's commit check.
		orderList.clear();


		memoryList=SportApplication.getInstance().getMemoryList();//得到缓存集合


		// The static lists are replaced here, before initView starts the first load that fills
		// them.
		fieldnameList=new ArrayList<PlaceSelectInner>();//初始化
		placeSelectEntityList=new ArrayList<PlaceSelectEntity>();//初始化
		dateInfoList=new ArrayList<Date>();//初始化
		// Views must be bound before listeners are attached, and initView's request callback uses
		// the lists created above.
		findViewById();
		setOnClickListener();
		initView();

	}

	/**
	 * 
	 * 获得控件	
	 */
	private void findViewById(){

		// This no-argument method only overloads Activity.findViewById; each call inside it goes
		// to the framework's id lookup.
		ib_back=(ImageButton)findViewById(R.id.include_back_titlebar);
		HScrollView_dateSelect=(MyHorizontalScrollView)findViewById(R.id.horizontalScrollView_dateselect_venuedeatil);
		tv_commit=(TextView)findViewById(R.id.tv_commit_venuelist);
		tv_total=(TextView)findViewById(R.id.tv_total_venuelist);
		// Float concatenation prints one decimal, so the label starts as "0.0¥".
		totalMoney=0.0f;
		tv_total.setText(totalMoney+"¥");




	}

	/**
	 * 设置控件的监听事件
	 */
	private void setOnClickListener(){
		//提交订单
		tv_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty application order list blocks checkout with a toast.
				if(orderList.size()==0) {
					Toast.makeText(PlaceSelectActivity5.this, "您未选择场地", Toast.LENGTH_SHORT).show();
				}else{
					//进入订单结算界面
					Intent intent=new Intent(PlaceSelectActivity5.this,OrderCommitActivity.class);
					// Checkout receives the running total, the venue id, the booking notice from
					// the last successful load and the venue name.
					intent.putExtra("totalMoney", totalMoney);
					intent.putExtra("venue_product_id", venue_product_id);
					intent.putExtra("prompt", prompt);
					intent.putExtra("venueName", venueName);
					// noDateTapped stays true until a date is tapped, so the first date's weekday is sent.
					// This needs dateInfoList to be non-empty, which holds only after a type 1
					// load has added dates.
					if(noDateTapped){
						intent.putExtra("week", dateInfoList.get(0).getWeek());//未选择过日期时使用第一天
					}else{
						intent.putExtra("week", week);//使用所选日期
					}
					startActivity(intent);
					// Finishing removes this screen from the back stack, so leaving checkout does
					// not return here.
					finish();
				}



			}
		});

		//返回
		ib_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//点击事件的回调
		this.HScrollView_dateSelect.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

			@Override
			public void onClick(View view, int position) {
				// The weekday is read before selectDate rebuilds the selection, so it always
				// matches the tapped position.
				week=dateInfoList.get(position).getWeek();
				noDateTapped=false;
				view.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
				// selectDate changes dateInfoList in place and returns that same list object.
				dateInfoList=selectDate(position);
				mHorizontalScrollViewAdapter.notifyDataSetChanged(dateInfoList, position);
				// The year is prefixed to the server's date text, the next year for a month already
				// past. For example, "06-12" becomes "2015-06-12" in 2015.
				Calendar now=Calendar.getInstance();
				String monthDay=dateInfoList.get(position).getDate();
				// Integer.parseInt throws when the text before the first dash is not a number, and
				// the tap then stops before any reload.
				String date=(now.get(Calendar.YEAR)+(Integer.parseInt(monthDay.split("-")[0])<now.get(Calendar.MONTH)+1?1:0))+"-"+monthDay;
				// Slot flags are cleared before the reload so that rows rewritten in place do not
				// keep the previous day's choices.
				placeSelectEntityList=clearSlotChoices(placeSelectEntityList);
				//重新获取数据
				initManager(date, 2);
				// The request runs asynchronously, so the order list and the total are reset
				// before its response arrives.
				orderList.clear();//清除订单集合中的数据
				totalMoney=0.0f;
				tv_total.setText(totalMoney+"¥");
			}
		});


	}



	/**
	 * 清除所有日期的选中状态，并选中position的位置
	 * @param position
	 */
	private ArrayList<Date> selectDate(int position) {
		// Every flag is reset, so only the entry at position ends with if_choose 1; position must
		// be a valid index.
		for (int i = 0; i < dateInfoList.size(); i++) {
			dateInfoList.get(i).setIf_choose(0);
		}
		dateInfoList.get(position).setIf_choose(1);

		return dateInfoList;
	}

	/**
	 * 清除所有场地的选中状态
	 * @param rows
	 */
	private ArrayList<PlaceSelectEntity> clearSlotChoices(ArrayList<PlaceSelectEntity> rows) {
		// Resets if_choose to 0 on every slot of every row, changing the passed list in place.
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < rows.get(i).getPlaceInnerList().size(); j++) {
				rows.get(i).getPlaceInnerList().get(j).setIf_choose(0);
			}

		}

		return rows;
	}


	/**
	 * Result slot for findCachedRows. It holds the matched list object itself, not a copy.
	 */
	private ArrayList<PlaceSelectEntity> cachedRows;
	/**
	 * Scans every cached map for the given date key. If the key appears in more than one map, the
	 * last match is kept in the cachedRows field. Returns false and leaves cachedRows unchanged when the key is
	 * not found.
	 */
	private boolean findCachedRows(String date) {

		boolean flag=false;


		// The application's list is read on each pass instead of the memoryList field. date must
		// be non-null because equals is called on it.
		for(int j=0;j<SportApplication.getInstance().getMemoryList().size();j++){
			Map<String,ArrayList<PlaceSelectEntity>> map=SportApplication.getInstance().getMemoryList().get(j);
			Iterator<Map.Entry<String, ArrayList<PlaceSelectEntity>>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ArrayList<PlaceSelectEntity>> entry = iter.next();
				String key = entry.getKey();
				if(date.equals(key)){
					cachedRows=entry.getValue();
					flag=true;
				}
			}
		}


		return flag;
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		scrollView1=(MyHScrollView)findViewById(R.id.horizontalScrollView1);//获取插入到头布局的滚动条

		// This scroll view has the same id as the one that ListViewAndHeadViewTouchLinstener looks
		// up inside the header.
		scrollView1.AddOnScrollChangedListener(new OnScrollChangedListenerImp2(scrollView1));

		rl_fieldName =(RelativeLayout)findViewById(R.id.head);//获取表头布局
		rl_fieldName.setFocusable(true);
		rl_fieldName.setClickable(true);
		rl_fieldName.setBackgroundColor(Color.WHITE);
		//把Touch事件传给表头的滚动条，从而实现ListView和表头的同步滚动
		rl_fieldName.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		lv_placeDetail=(ListView)findViewById(R.id.lv_placedetail_placeselect);//获取listView
		//把Touch事件传给表头的滚动条，从而实现ListView和表头的同步滚动
		lv_placeDetail.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		//得到当前的日期时间
		String date=DateObtainUtil.obtainDate(1);
		//初始化管理类
		initManager(date,1);
	}
	/**
	 * 供listView的表头同步滚动，这样便可以同步
	 *
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener{


		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//当在listView的Item中左右滑动时，也能使HorizontalScrollView滚动
			headSrcrollView =(HorizontalScrollView)rl_fieldName.findViewById(R.id.horizontalScrollView1);
			// Every touch on the list or the header is replayed on the header's horizontal scroll
			// view.
			headSrcrollView.onTouchEvent(event);
			// Returning false leaves the event to the touched view as well, so the list still
			// handles its own scrolling.
			return false;
		}

	}

	/**
	 * 数据
	 * @param date
	 * @param type
	 */
	private void initManager(String date,final int type) {
		// A new manager is made for each request. Type 1 also parses the date list, while any
		// other value only refreshes the rows.
		placeSelectMan=new PlaceSelectManager(this);
		placeSelectMan.getBookInfos(UrlDataUtil.placeSelect_path, venue_product_id, date, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// Decoded with the platform default charset.
				String str=new String(responseBody);
				try {
					obj=new JSONObject(str);
					// Any other code is ignored, and the screen stays as it was.
					if(obj.getInt("code")==0){//获取数据成功

						data=obj.getJSONObject("data");//得到data

						prompt=data.getString("prompt");//得到预定须知

						fieldList=data.getJSONArray("fieldList");

						placeSelectFieldnameEntity=new PlaceSelectEntity();
						// Field names are read only on the first load; later loads keep the header
						// list built then.
						if(if_first){
							for(int k=0;k<fieldList.length();k++){
								placeSelectFieldname=new PlaceSelectInner();
								placeSelectFieldname.setFieldname(fieldList.getJSONObject(k).getString("fieldname"));

								fieldnameList.add(placeSelectFieldname);
							}
						}

						placeSelectFieldnameEntity.setDate("时间");
						placeSelectFieldnameEntity.setPlaceInnerList(fieldnameList);

						allList=data.getJSONArray("allList");

						// The header is appended before the rows are handled. On the first load
						// that puts it at index 0, and on later loads it lands after the existing
						// rows.
						placeSelectEntityList.add(placeSelectFieldnameEntity);
						if(if_first){
							for(int i=0;i<allList.length();i++){
								placeSelectEntity=new PlaceSelectEntity();

								placeSelectEntity.setDate(allList.getJSONObject(i).getString("date"));

								dataArray=allList.getJSONObject(i).getJSONArray("data");
								placeSelectInnerList=new ArrayList<PlaceSelectInner>();
								for(int j=0;j<dataArray.length();j++){
									placeSelectInner=new PlaceSelectInner();
									placeSelectInner.setEndtime(dataArray.getJSONObject(j).getString("endtime"));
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
								placeSelectEntityList.add(placeSelectEntity);

							}
						}else{
							//数据源数量不少于集合中的数据量（不含末尾的表头），多出的行插在表头之前
							if(allList.length()>=placeSelectEntityList.size()-1){
								for(int i=0;i<allList.length();i++){
									// For example, with 3 rows plus the header (size 4) and 5
									// server rows, indexes 3 and 4 each get a new empty entity
									// inserted just before the header, which moves to index 5.
									if(i>=placeSelectEntityList.size()-1)
										placeSelectEntityList.add(i, new PlaceSelectEntity(new ArrayList<PlaceSelectInner>(), null));
									placeSelectEntity=placeSelectEntityList.get(i);
									placeSelectEntityList.get(i).setDate(allList.getJSONObject(i).getString("date"));
									dataArray=allList.getJSONObject(i).getJSONArray("data");
									placeSelectInnerList=placeSelectEntityList.get(i).getPlaceInnerList();
									// Inner lists are grown to the server's slot count but never
									// shrunk, so entries past that count keep their earlier
									// values.
									while(placeSelectInnerList.size()<dataArray.length())
										placeSelectInnerList.add(new PlaceSelectInner());
									for(int j=0;j<dataArray.length();j++){
										placeSelectInnerList.get(j).setEndtime(dataArray.getJSONObject(j).getString("endtime"));
										placeSelectInnerList.get(j).setPrice((float)dataArray.getJSONObject(j).getDouble("price"));
										placeSelectInnerList.get(j).setStarttime(dataArray.getJSONObject(j).getString("starttime"));
										placeSelectInnerList.get(j).setStatus(dataArray.getJSONObject(j).getInt("status"));
										placeSelectInnerList.get(j).setFieldid(dataArray.getJSONObject(j).getInt("fieldid"));
										placeSelectInnerList.get(j).setVenue_product_item_id(dataArray.getJSONObject(j).getInt("venue_product_item_id"));
										placeSelectInnerList.get(j).setDate(dataArray.getJSONObject(j).getString("date"));
										placeSelectInnerList.get(j).setFieldname(dataArray.getJSONObject(j).getString("fieldname"));
									}
								}
							}
							int i=allList.length()-placeSelectEntityList.size();
							// Row counts are printed to standard output on each later load.
							System.out.println("--------数据源长度--------------------------"+allList.length());
							System.out.println("--------集合长度--------------------------"+placeSelectEntityList.size());
						}



						// Only type 1 appends to dateInfoList, so the date strip is built once.
						// The adapter call needs at least one date.
						if(type==1){
							dateList=data.getJSONArray("dateList");

							for(int l=0;l<dateList.length();l++){
								mDate=new Date();
								mDate.setDate(dateList.getJSONObject(l).getString("date"));
								mDate.setWeek(dateList.getJSONObject(l).getString("week"));
								dateInfoList.add(mDate);
							}
							if(dateInfoList.size()!=0){
								initDateSelectAdapter(dateInfoList);
							}
						}

						gv_hScrollView=(GridView)findViewById(R.id.gv_hscrollview_placeselect);//获取GridView
						if(if_first){
							// Drops the header added at index 0, leaving only data rows for the
							// grid and the list.
							placeSelectEntityList.remove(0);
							if(placeSelectEntityList.size()!=0){
								//调用gridview的初始化工具类
								mInitGridViewHeightUtil.initGridView(PlaceSelectActivity5.this,gv_hScrollView, placeSelectEntityList,0,1,mHandler);
								mSelectListViewAdapter=new SelectListViewAdapter2(PlaceSelectActivity5.this, R.layout.item_horizontalscrollview_placeselect2, placeSelectEntityList,rl_fieldName,mHandler,0);
								//listView设置适配器
								lv_placeDetail.setAdapter(mSelectListViewAdapter);
								// Set only when rows exist, so an empty first response sends the
								// next load down the first-load path again.
								if_first=false;
							}
						}else{
							// Drops the header appended at the end, then hands the rewritten rows
							// to the existing adapter.
							placeSelectEntityList.remove(placeSelectEntityList.size()-1);
							mSelectListViewAdapter.notifyDataSetChanged(placeSelectEntityList,0);
						}




					}


				} catch (Exception e) {
					// A missing key or a wrong JSON type ends parsing here; changes already made
					// to the lists stay.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Failures are only logged, and the displayed rows are not changed.
				Log.e("TAG", "onFailure--------------------------------------------->VenueListActivity");
			}
		});

	}
	/**
	 * Created with the activity, so it runs on the main thread's looper and can update the label
	 * directly.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// arg1 1 adds the price string in obj to the total and 0 subtracts it. For example,
			// 0.0 plus "50" gives 50.0, shown as "50.0¥". Any other arg1 value only redraws the
			// label.
			if(msg.arg1==1){
				totalMoney=totalMoney+Float.parseFloat(msg.obj.toString());
			}else if(msg.arg1==0){
				totalMoney=totalMoney-Float.parseFloat(msg.obj.toString());
			}


			tv_total.setText(totalMoney+"¥");
		}
	};



	/**
	 * 创建日期选择列表
	 * 第一项设置默认选择
	 * @param dateInfoList
	 */
	private void initDateSelectAdapter(ArrayList<Date> dateInfoList) {

		// 设置horizontalscrollview条目的内容
		// 设置第一项为默认状态
		dateInfoList.get(0).setIf_choose(1);
		// The caller passes a non-empty list. The first entry is flagged as chosen just above,
		// which matches the commit handler sending the first weekday until a date is tapped.
		mHorizontalScrollViewAdapter = new HorizontalScrollViewAdapter(this,dateInfoList);
		// 设置适配器
		HScrollView_dateSelect.initDatas(mHorizontalScrollViewAdapter,dateInfoList.size());
	}



	/**
	 * 销毁的时候清空缓存集合
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the application-wide cache when this screen is destroyed, so the next visit
		// starts without cached rows.
		SportApplication.getInstance().getMemoryList().clear();
	}



}
