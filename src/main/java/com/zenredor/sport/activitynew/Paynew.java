/*
 * Shows the details of one sports-venue order: the venue's name, address and phone, the weekday,
 * the order date, a usage notice, an optional code image and a list of order codes. onCreate binds
 * the views and listeners and then chooses a source by the "which" extra. For 1 it fetches the
 * order from the server by its number, and for 2 it reads a serialized OrderDone from the intent.
 * Both paths fill the shared fields and then call initView, which formats the date and builds the
 * code list adapter. The back arrow and the Back key both finish every activity tracked by the
 * application, then this one.
 */
package com.zenredor.sport.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapternew.CodeListAdapter;
import com.zenredor.sport.adapternew.OpenOrderAdapter;
import com.zenredor.sport.entitynew.Code;
import com.zenredor.sport.entitynew.OrderDone;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.OrderDetailManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.TypeSettingUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Paynew extends BaseActivity{
	
	private ArrayList<Activity> activityList;
	private ImageView image_back;
	private ListView listview;
	private MyListView mlv_code;
	private String venue_name;
	private String venue_address;
	private String week;
	private String prompt;
	private TextView tv_usedate;
	private TextView tv_week;
	private TextView tv_venue_title;
	private TextView tv_usenotice;
	private TextView tv_venue_business;
	private ImageView iv_codePic;
	private TextView tv_address;
	private ImageView iv_telephone;
	private OpenOrderAdapter adapter;
	private List<String> list = new ArrayList<String>();
	private Code code;
	private ArrayList<Code> codeList;
	private String telephone;
	private Intent intent;
	/**
	 * Data source selector read in onCreate: 1 loads by order number over HTTP, 2 uses the passed
	 * OrderDone, and any other value leaves every view empty.
	 */
	private int which;
	/**
	 * Creation time as a millisecond string, set only by the HTTP path; the intent path leaves it
	 * null, so initView skips its branch.
	 */
	private String date;
	private OrderDone orderDone;
	private CodeListAdapter mCodeListAdapter;
	/**
	 * Chooses the code row layout in CodeListAdapter: parsed from the response on path 1, taken
	 * from SportApplication on path 2.
	 */
	private int venue_product_type;
	private String uoi_number;
	/**
	 * Creation time in milliseconds from OrderDone; it stays 0 on the HTTP path, so initView's
	 * second date branch runs only on path 2.
	 */
	private long uoi_create_at;
	private String userID;
	private ImageView iv_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_new);
		findViewById();
		setOnClickListener();
		
		intent = getIntent();
		// A missing extra defaults to 1, the server path.
		which = intent.getIntExtra("which", 1);
		if (which == 1) {
			uoi_number = intent.getStringExtra("uoi_number");
			initManager();
		}else if(which==2){
			orderDone = (OrderDone) intent.getSerializableExtra("orderDone");
			venue_name = orderDone.getVenue_name();
			telephone = orderDone.getVenue_phone();
			prompt = orderDone.getPrompt();
			venue_address = orderDone.getVenue_address();
			codeList = orderDone.getCodeList();
			uoi_create_at = orderDone.getUoi_create_at();
			week = orderDone.getWeek();
			// date has not been set on this path, so initView supplies the visible date from
			// uoi_create_at.
			tv_usedate.setText(date);
			initView();
		}
	}

	private void findViewById() {
		image_back = (ImageView) findViewById(R.id.include_back_titlebar);
		mlv_code = (MyListView) findViewById(R.id.mlv_code_orderdetail);
		tv_usedate = (TextView) findViewById(R.id.tv_usedate);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_venue_title = (TextView) findViewById(R.id.tv_venuename_orderdetail);
		tv_usenotice = (TextView) findViewById(R.id.tv_usenotice_orderdetail);
		tv_venue_business = (TextView) findViewById(R.id.textView3);
		tv_address = (TextView) findViewById(R.id.tv_address_business);
		iv_telephone = (ImageView) findViewById(R.id.iv_telephone_business);
		iv_codePic = (ImageView) findViewById(R.id.iv_codePic);
	}

	// 结束活动
	private void finishTrackedActivities() {
		// Takes the application's shared list each time, so activities added since the last call
		// are included.
		activityList = SportApplication.getInstance().getActivityList();
		// 遍历list集合，将没有finish的Activity全部finish
		for (int i = 0; i < activityList.size(); i++) {
			activityList.get(i).finish();
		}
	}
	
	/**
	 * Requests the order detail for the current user and uoi_number, then fills the fields from
	 * the response and calls initView on success.
	 */
	private void initManager() {
		userID = SportApplication.getInstance().getUserName();
		// A fresh list is made before the request, so the adapter built in initView gets only this
		// response's codes.
		codeList = new ArrayList<Code>();
		OrderDetailManager orderDetailMan = new OrderDetailManager(Paynew.this);
		orderDetailMan.getOrderDeail(UrlDataUtil.orderDetail_path, userID,
				uoi_number, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decodes the body with the platform default charset before parsing it as
						// JSON.
						String str = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(str);
							// Only "0000" counts as success; any other code is shown raw in a
							// toast, and the views stay empty.
							if (obj.getString("code").equals("0000")) {
								JSONObject data = obj.getJSONObject("data");
								venue_name = data.getString("venue_name");
								week = data.getString("week");
								date = data.getString("uoi_create_at");
								prompt = data.getString("prompt");
								venue_address = data.getString("venue_address");
								telephone = data.getString("venue_phone");
								venue_product_type = data
										.getInt("venue_product_type");
								String codePic = data.getString("codePic");
									// The image loads only for a non-empty URL, through the
									// application context; otherwise the ImageView keeps its
									// layout content.
									if (!TextUtils.isEmpty(codePic)) {
										Glide.with(mContext.getApplicationContext()).load(codePic).into(iv_codePic);
									}
								JSONArray list = data.getJSONArray("list");

								// Type 1 rows hold place name, code, status, detail id and use
								// time. Type 2 also reads uod_product_price and uoi_third_title,
								// so a missing key throws. For any other type no rows are added,
								// yet initView still runs with an empty list.
								if (venue_product_type == 1) {
									for (int i = 0; i < list.length(); i++) {
										code = new Code();
										code.setUod_venue_place_name(list.getJSONObject(i).getString("uod_venue_place_name"));
										code.setUod_code(list.getJSONObject(i).getString("uod_code"));
										code.setUod_order_status(list.getJSONObject(i).getString("uod_order_status"));
										code.setUser_order_detail_id(list.getJSONObject(i).getInt("user_order_detail_id"));
										code.setUod_use_time(list.getJSONObject(i).getString("uod_use_time"));
										codeList.add(code);
									}
								} else if (venue_product_type == 2) {
									for (int i = 0; i < list.length(); i++) {
										code = new Code();
										// 场馆价格
										code.setUod_product_price(list.getJSONObject(i).getDouble("uod_product_price"));
										code.setUod_venue_place_name(list.getJSONObject(i).getString("uod_venue_place_name"));
										code.setUod_code(list.getJSONObject(i).getString("uod_code"));
										code.setUod_order_status(list.getJSONObject(i).getString("uod_order_status"));
										code.setUser_order_detail_id(list.getJSONObject(i).getInt("user_order_detail_id"));

										code.setUod_use_time(list.getJSONObject(i).getString("uod_use_time"));

										code.setUoi_third_title(list.getJSONObject(i).getString("uoi_third_title"));
										codeList.add(code);
									}
								}
								// Runs inside the try, so a non-numeric date that makes
								// Long.parseLong throw in initView is caught below and ends only
								// in a stack trace.
								initView();
							} else {
								ToastUtil.show(mContext, obj.getString("code"));
							}
							// The progress dialog is stopped here on a parsed response, and also
							// on a JSON error or onFailure.
							AppUtil.stopProgressDialog();
						} catch (Exception e) {
							// A missing key or bad JSON lands here; initView may not run, so the
							// screen stays partly filled.
							e.printStackTrace();
							AppUtil.stopProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Log.e("TAG",
								"onFailure--------------------------------------------->Paynew");
						AppUtil.stopProgressDialog();
						ToastUtil.show(mContext, "网络请求失败");
					}
				});

	}
	
	@SuppressLint("SimpleDateFormat")
	private void initView() {
		// date holds epoch milliseconds as text. For example, "86400000" is parsed to a long and
		// printed as year-month-day in the device's default time zone.
		if (date !=null) {
			// 转换日期
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			long dateLone = Long.parseLong(date);
			String result = sDateFormat.format(new Date(dateLone + 0));
			tv_usedate.setText(result);
		}
		
		// Runs after the block above, so if both values were set this one would win.
		if (uoi_create_at !=0) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			long dateLone = Long.parseLong(uoi_create_at+"");
			String result = sDateFormat.format(new Date(dateLone + 0));
			tv_usedate.setText(result);
		}
		tv_venue_title.setText(venue_name);
		tv_week.setText(week);
		tv_venue_business.setText(venue_name);
		// The notice passes through ToDBC before display, and the converted text replaces the
		// field.
		prompt = TypeSettingUtil.ToDBC(prompt);
		tv_usenotice.setText(prompt);
		tv_address.setText(venue_address);
		// On the which 1 path the venue_product_type parsed from the response is kept; otherwise
		// the application-wide value is used for the adapter's layout choice.
		if (which != 1) {
			venue_product_type = SportApplication.getInstance().getProductType();
		}
		// The adapter gets the same list object the HTTP callback filled, along with the type
		// chosen above.
		mCodeListAdapter = new CodeListAdapter(Paynew.this, codeList, venue_product_type);
		mlv_code.setAdapter(mCodeListAdapter);

	}

	private void setOnClickListener() {
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tracked activities are finished before this one, so the back arrow closes the
				// whole tracked stack.
				finishTrackedActivities();
				finish();
			}
		});
		
		iv_telephone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    intent.setAction("android.intent.action.DIAL");  
                    Uri uri = Uri.parse("tel:"+telephone);  
                    intent.setData(uri);  
                    startActivity(intent);  
			}
		});
	}
	
	/**
	 * Back closes the tracked activities and this one and consumes the event; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishTrackedActivities();
			finish();
			// Returning true consumes the key, so the default Back handling does not run again
			// after finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
