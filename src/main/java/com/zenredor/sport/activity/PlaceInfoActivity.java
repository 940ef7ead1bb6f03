/*
 * Shows the details of one place, whose ID arrives in the ID intent extra, and lets the user call
 * it, collect or un-collect it, book it, view its pictures or open its address on a map.
 * onBindData registers receiver1, builds the wait and phone dialogs, hides the content and calls
 * getData. getData fills the views and stores data, tel, latitude, longitude and is_collected for
 * the listeners that onBindListener sets. collect and delCollect change is_collected and the icon
 * only after the server confirms, and delCollect also broadcasts FLASH_LIST so
 * PlaceCollectActivity reloads. A FINISH broadcast on BROAD closes the screen.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.Bot2BtsDialog;
import com.zenredor.sport.dialog.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceInfoActivity extends BaseActivity{

	public static final String BROAD=SystemParams.PACKAGE_NAME+".activity.PlaceInfoActivity";

	/**
	 * The only BROAD_TYPE value receiver1 acts on; being 0, it is also what a broadcast without
	 * that extra reads as.
	 */
	public static final int FINISH=0;
	
	/**
	 * Extra key for the place ID, read from this screen's intent and passed on to the booking and
	 * map screens.
	 */
	public static final String ID="ID";
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.back_im)
	private ImageView im_back;
	@XML(id=R.id.tel_im)
	private ImageView im_tel;
	@XML(id=R.id.collect_im)
	private ImageView im_collect;

	@XML(id=R.id.book_bt)
	private Button bt_book;
	
	@XML(id=R.id.im)
	private ImageView im;
	
	@XML(id=R.id.scroll_v)
	private ScrollView v_scroll;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	@XML(id=R.id.short_msg_xt)
	private TextView xt_short_msg;
	@XML(id=R.id.info_xt)
	private TextView xt_info;
	@XML(id=R.id.set_xt)
	private TextView xt_set;
	@XML(id=R.id.add_xt)
	private TextView xt_add;
	
	private WaitDialog d_wait;
	private Bot2BtsDialog d_tel;
	
	/**
	 * -1 until getData succeeds, then 0 for not collected and any other value for collected; the
	 * collect icon click branches on these three states.
	 */
	private int is_collected=-1;
	private String tel;
	private Double latitude;
	private Double longitude;
	private JSONObject data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_place_info);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver1);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		
		IntentFilter filter=new IntentFilter(BROAD);
		registerReceiver( receiver1,  filter);
		
		d_wait=new WaitDialog(this);
		d_wait.addTo(ly_main);
		
		d_tel=new Bot2BtsDialog(this);
		d_tel.addTo(ly_main);
		d_tel.setTextVisibility(View.GONE);
		d_tel.setBt2(R.drawable.shape_register_bt_x, "取消");
		
		v_scroll.setVisibility(View.GONE);
		// Keeps the image height at 150/320 of the screen width, e.g. 720 px wide gives
		// 720*150/320 = 337 px after integer division.
		im.getLayoutParams().height=SystemParams.SCREEN_WIDTH*150/320;
		xt_name.getPaint().setFakeBoldText(true);
		
		getData();
	}
	
	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
			}
		});
		// The first button's text is set from tel on every click, so it shows the number from the
		// latest getData.
		im_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				d_tel.setBt1(R.drawable.shape_login_bt_x, tel);
				d_tel.show();
			}
		});
		
		d_tel.setBt1Click(new View.OnClickListener() {
			public void onClick(View arg0) {
				// ACTION_CALL starts the call at once, not just the dialer with the number filled
				// in.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel)));
				d_tel.hide();
			}
		});
		d_tel.setBt2Click(new View.OnClickListener() {
			public void onClick(View arg0) {
				d_tel.hide();
			}
		});
		
		im_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// -1 means the details never loaded, so there is no known state to toggle.
				if(is_collected==-1){
					Toast.makeText(context(), "数据获取失败，无法收藏", Toast.LENGTH_SHORT).show();
				}else if(is_collected==0){
					collect();
				}else {
					delCollect();
				}
			}
		});
		
		bt_book.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent=new Intent(context(),PlaceBookActivity.class);
				intent.putExtra(ID, getIntent().getStringExtra(ID));
				intent.putExtra("DATA", data.toString());
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					Intent intent=new Intent(context(),PlacePicActivity.class);
					intent.putExtra("DATA", data.getJSONArray("picture").toString());
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		xt_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent=new Intent(context(),GdMapActivity.class);
					JSONObject js=new JSONObject();
					js.put("latitude", latitude);
					js.put("longitude", longitude);
					// The map screen gets the address text as shown on screen together with the
					// coordinates stored by getData.
					js.put("address", ((TextView)v).getText().toString());
					intent.putExtra("DATA", js.toString());
					intent.putExtra("FROM", GdMapActivity.FROM_PLACE);
					intent.putExtra("PLACE_ID", getIntent().getStringExtra(ID));
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void getData(){
		// The content stays hidden from onBindData until a "0000" reply, so a failed load shows
		// only the toast.
		d_wait.show();
		service.getPlaceInfo(SportApplication.user.getString("ddhid"), 
				getIntent().getStringExtra(ID), new OnWebCallback() {
			
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查 网络！", Toast.LENGTH_SHORT).show();
			}
			
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				if(obj.getString("code").equals("0000")){
					data=obj.getJSONObject("data");
					xt_name.setText(data.getString("venueName"));
					xt_short_msg.setText(data.getString("remark"));
					xt_add.setText(data.getString("address"));
					xt_info.setText(data.getString("note"));
					//收藏
					is_collected=data.getInt("isniv");
					// isniv 0 shows the favorite icon and any other value shows ysc, the same
					// split the collect click uses.
					if(is_collected==0){
						im_collect.setImageResource(R.drawable.favorite);
					}else{
						im_collect.setImageResource(R.drawable.ysc);
					}
					//预定
					if(data.getBoolean("vv_status")){
						bt_book.setVisibility(View.VISIBLE);
					}else{
						bt_book.setVisibility(View.GONE);
					}
					UIImage.setNetImage(context(), im, data.getString("vv_photo_640_300"),
							Const.PATH_IMG, R.drawable.place_info_default, handler);
					// Each comma-separated entry that contains "true" adds the text between its
					// first and last double quote, joined by four spaces; e.g.
					// {"Parking":true,"Wifi":false} splits into {"Parking":true and "Wifi":false},
					// giving just Parking.
					String[] configEntries=data.getString("config").split(",");
					String set_info="";
					boolean is_set;
					
					for (int i = 0; i < configEntries.length; i++) {
						String str = configEntries[i];
						is_set=str.contains("true");
						if(is_set){
							if(set_info.equals("")){
							set_info=str.substring(str.indexOf("\"")+1, str.lastIndexOf("\""));
							}else{
								set_info = set_info + "    "
										+ str.substring(str.indexOf("\"") + 1, str.lastIndexOf("\""));
							}
						}
					}
					
					
					xt_set.setText(set_info);
					tel=data.getString("telephone");
					latitude = data.getDouble("latitude");
					longitude= data.getDouble("longitude");
					
					// Revealed only after every field is read; a missing key throws before this
					// line, so the content stays hidden.
					v_scroll.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void collect(){
		d_wait.show();
		service.collectNews(SportApplication.user.getString("ddhid"), 3, getIntent().getStringExtra(ID), new OnWebCallback() {
			
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查 网络！", Toast.LENGTH_SHORT).show();
			}
			
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				if(obj.getString("code").equals("0000")){
					// State and icon change only on a successful reply, so a failed request leaves
					// the old state to retry.
					is_collected=1;
					im_collect.setImageResource(R.drawable.ysc);
					Toast.makeText(context(), R.string.collect_suc, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void delCollect(){
		d_wait.show();
		service.delCollectNewsByNewsId(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(ID), 3, new OnWebCallback() {
			
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查 网络！", Toast.LENGTH_SHORT).show();
			}
			
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				if(obj.getString("code").equals("0000")){
					is_collected=0;
					im_collect.setImageResource(R.drawable.favorite);
					Toast.makeText(context(), R.string.un_collect_suc, Toast.LENGTH_SHORT).show();
					
					// Tells PlaceCollectActivity, if it is registered, to reload from page 1 so
					// the removed place drops out of its list.
					Intent broad = new Intent(PlaceCollectActivity.BROAD);
					broad.putExtra("BROAD_TYPE", PlaceCollectActivity.FLASH_LIST);
					sendBroadcast(broad);
				}else{
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private BroadcastReceiver receiver1=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without BROAD_TYPE reads as 0, which is FINISH, so it also closes the
			// screen.
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
