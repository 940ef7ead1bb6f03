/*
 * Shows sport categories in a grid, where picking one opens the venue list, along with a city
 * label that opens a city chooser. onCreate starts a network fetch of all categories and then
 * fills the grid from the local database. When a fetch returns code 0, the database table is wiped
 * and refilled and the grid is rebound to the parsed list. A city sent back by broadcast is
 * shortened and stored in the application object; the receiver is registered in onCreate and
 * unregistered in onDestroy. Tapping a grid cell stores that category's sport id in the
 * application before the venue list opens.
 */
package com.zenredor.sport.activitynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.SportCategoryAdapter;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.entitynew.SportCategory;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.SportCategoryManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SportCategoryActivity extends BaseActivity{
	private GridView gridview;
	private ImageButton titlebar_bak;

	/**
	 * Scratch holder for the parse loop; each iteration assigns a new instance before adding it to
	 * the list.
	 */
	private SportCategory sportCategory;
	private SportCategoryAdapter   mSportCategoryAdapter;
	private DBManager mDBManager;
	
	private TextView city_select;
	/**
	 * The adapter and the click handler both use this list, so the clicked position indexes it;
	 * initView replaces it and the network callback clears and refills whichever list is current.
	 */
	private ArrayList<SportCategory> sportCategoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, so it precedes the content setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportcategory_bookvenue);
		initSportCategory();
		// Replaces the DBManager created in initSportCategory; the network callback reads the
		// field when it runs, so it uses whichever instance is assigned then.
		mDBManager=new DBManager(this);
		findViewById();
		setOnClickListener();
		registerBroadcastReceiver();
		initView();
		saveUserBussinessLog(4, 12, 0);
	}

	private void findViewById() {
		gridview = (GridView) findViewById(R.id.gridview);
		titlebar_bak = (ImageButton) findViewById(R.id.include_back_titlebar);
		city_select=(TextView) findViewById(R.id.city_select);
		String cityName =SportApplication.getInstance().getCityName();
		if(!TextUtils.isEmpty(cityName)){
			// Only the first two characters of the stored city name are shown; when none is
			// stored, a fixed default name is shown instead.
			String cityN=cityName.substring(0, 2);
			city_select.setText(cityN);
		}else{
			city_select.setText("天津");
		}
		city_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
			    intent.setClass(mContext, Activity_city.class);
			    // Passes the city text currently shown to the chooser.
			    String mCity=city_select.getText().toString();
			    intent.putExtra("cityName", mCity);
			    startActivity(intent);
			}
		});
	}
	private void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// The receiver below handles only this in-app action string.
		intentFilter.addAction("innerReceiver--City");
		registerReceiver(innerReceiver, intentFilter);
	}
	private BroadcastReceiver innerReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Cuts the received city to two characters, matching the display rule in findViewById,
			// and stores that short form as the application's city name.
			String city=intent.getStringExtra("city").substring(0,2);
			city_select.setText(city);
			SportApplication.getInstance().setCityName(city);
		}
	};
	
	private void setOnClickListener() {
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				Intent intent = new Intent(SportCategoryActivity.this,VenueListActivity.class);
				// The position indexes sportCategoryList, the same list the adapter was built
				// from.
				SportApplication.getInstance().setItem_id(sportCategoryList.get(position).getSport_id());
				startActivity(intent);
			}
		});

		titlebar_bak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		// Fills the grid from the local database copy; the network callback can later replace both
		// the list contents and the adapter.
		sportCategoryList =mDBManager.getSportCategoryList();
		mSportCategoryAdapter = new SportCategoryAdapter(this,sportCategoryList);
		gridview.setAdapter(mSportCategoryAdapter);
		// Closes the shared progress dialog once the grid has an adapter.
		AppUtil.stopProgressDialog();
	}

private void initSportCategory(){
	mDBManager =new DBManager(mContext);
	sportCategoryList=new ArrayList<SportCategory>();
	final SportCategoryManager sportCategoryMan=new SportCategoryManager(mContext);
	sportCategoryMan.getAllSportCategory(UrlDataUtil.sportCategory_path, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String str =new String(responseBody);
			try {
				JSONObject obj=new JSONObject(str);
				if(obj.getInt("code")==0){
					// Only a code 0 response clears and rebuilds the local table, so a rejected or
					// failed request leaves the cached categories in place.
					mDBManager.deleteDatabase();
					sportCategoryList.clear();
			        JSONObject dataObject =obj.getJSONObject("data");
			        // The payload's datelong value is stored in the application object.
			        String datelong=dataObject.getString("datelong");
			        SportApplication.getInstance().setDatelong(mContext, datelong);
					JSONArray dataArray=dataObject.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						sportCategory =new SportCategory();
						String logopic=dataArray.getJSONObject(i).getString("sport_logopic");
						sportCategory.setSport_logopic(logopic);
						// Each entry must have sport_logopic, updatetime, sport_id and sport_name;
						// a missing key throws, the catch below ends the loop with only earlier
						// entries inserted, and the dialog is not closed.
						sportCategory.setUpdatetime(dataArray.getJSONObject(i).getLong("updatetime"));
						int id =dataArray.getJSONObject(i).getInt("sport_id");
						sportCategory.setSport_id(id);
						String name=dataArray.getJSONObject(i).getString("sport_name");
						sportCategory.setSport_name(name);
						sportCategoryList.add(sportCategory);
						// updatetime is kept only on the in-memory object; the database row gets
						// id, logo and name.
						mDBManager.insertSportCategory(id,logopic, name);
						
						// A new adapter is bound after each item, so after the loop the grid is
						// bound to the full list.
						mSportCategoryAdapter = new SportCategoryAdapter(SportCategoryActivity.this,sportCategoryList);
		        		gridview.setAdapter(mSportCategoryAdapter);
					}
				}
		        // Runs for any response that parses, whether or not its code is 0.
		        AppUtil.stopProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On failure nothing changes, so the grid keeps showing the data from the database.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
		}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(innerReceiver);
	}
}
