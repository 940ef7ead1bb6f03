/*
 * Shows a booking summary built from the JSON string in the DATA extra and submits it as an order
 * once the user gives a phone number and ticks the disclaimer box. onBindData parses the payload
 * into js, fills the labels and totals, and sets up the confirm dialog. The booking button only
 * opens that dialog, and its OK button runs book(). On success, book() opens PlacePayActivity with
 * the returned data and closes this screen. A receiver registered in onBindData and unregistered
 * in onDestroy closes the screen when a FINISH broadcast arrives on BROAD.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.DateUtil;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.Tools;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBookInfoActivity extends BaseActivity {

	public static final String 	BROAD=SystemParams.PACKAGE_NAME + ".activity.ConfirmBookInfoActivity";
	public static final int		FINISH=0;
	public static final String	DATA="DATA";
	
	@XML(id=R.id.main_ly)
	private RelativeLayout 		ly_main;
	@XML(id=R.id.back_im)
	private ImageView 			im_back;
	@XML(id=R.id.place_name_xt)
	private TextView 			xt_place_name;
	@XML(id=R.id.place_add_xt)
	private TextView 			xt_place_add;
	@XML(id=R.id.sport_xt)
	private TextView 			xt_sport;
	@XML(id=R.id.cost_xt)
	private TextView 			xt_cost;
	@XML(id=R.id.time_xt)
	private TextView 			xt_time;
	@XML(id=R.id.money_xt)
	private TextView 			xt_money;
	@XML(id=R.id.tel_et)
	private EditText 			et_tel;
	@XML(id=R.id.book_bt)
	private Button 				bt_book;
	@XML(id=R.id.count_xt)
	private TextView 			xt_count;
	@XML(id=R.id.sel_im)
	private ImageView 			im_sel;
	@XML(id=R.id.sel_xt)
	private TextView 			xt_sel;
	
	private WaitDialog 			d_wait;
	private NomalDialog 		d_nomal;
	/**
	 * Disclaimer checkbox state, toggled by im_sel; book() refuses to submit while it is false.
	 */
	private boolean 			sel=false;
	/**
	 * Parsed intent payload, kept so book() can reuse vId, sportId, sportType and the slot array.
	 */
	private JSONObject 			js;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_confirm_book_info);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		
		IntentFilter 		filter=new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);
		
		Log.e("",getIntent().getStringExtra(DATA));
		
		d_wait=new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_nomal=new NomalDialog(this);
		d_nomal.addTo(ly_main);
		d_nomal.setTitle("温馨提示");
		d_nomal.setContent("您是否确认提交订单？（请在15分钟内完成支付，支付后无法退票或者更换场次！）");
		// OK hides the dialog before submitting; a JSONException from book() is only printed, and
		// no toast is shown.
		d_nomal.setOkBtClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d_nomal.hide();
				try {
					book();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// A missing key throws at that point, so any labels after it keep their layout defaults.
		try {
			js=new JSONObject(getIntent().getStringExtra(DATA));
			xt_place_name.setText(js.getString("venueName"));
			xt_place_add.setText(js.getString("address"));
			xt_sport.setText(js.getString("sportType"));
			// cost_day is read as epoch milliseconds and formatted as a date only, for example
			// 2024-05-01.
			xt_cost.setText(DateUtil.toString(new Date(js.getLong("cost_day")), "yyyy-MM-dd"));
			
			// Each slot adds its time to one line and its vptu_number to the count. Its price also
			// counts once per unit. For example, slots {08:00, 2, 50} and {09:00, 1, 80} give the
			// time "08:00   09:00", a count of 3, and 2*50+1*80=180, shown as "180元".
			JSONArray 			arr=js.getJSONArray("data");
			int 				count=0,money=0;
			String 				time="";
			for (int i = 0; i < arr.length(); i++) {
				JSONObject 		slot=arr.getJSONObject(i);
				Log.e("",slot.toString());
				if(i==0){
					time=slot.getString("time");
				}else{
					time+="   "+slot.getString("time");
				}
				count+=slot.getInt("vptu_number");
				money+=slot.getInt("vptu_number")*slot.getInt("money");
			}
			
			xt_time.setText(time);
			xt_count.setText(count+"");
			xt_money.setText(money+"元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		xt_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent 			intent=new Intent(context(),AboutActivity.class);
				intent.putExtra("TITLE", "免责声明");
				intent.putExtra("URL", "http://203.0.113.10:8383/agreement/disclaimer.jsp");
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		im_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(sel){
					im_sel.setBackgroundResource(R.drawable.unchosen);
					sel=false;
				}else{
					im_sel.setBackgroundResource(R.drawable.chosen);
					sel=true;
				}
			}
		});
		bt_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation is deferred until the user confirms the dialog, so an invalid phone
				// number is reported only after confirmation.
				d_nomal.show();
			}
		});
	}
	
	/**
	 * 提交订单
	 * @throws JSONException 
	 */
	private void book() throws JSONException{
		String 			tel=et_tel.getText().toString();
		
		// The phone number is checked before the disclaimer, so a user with both wrong sees only
		// the phone message.
		if(!Tools.isMobileNO(tel)){
			Toast.makeText(this, "请正确填写手机号码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!sel){
			Toast.makeText(this, "请先查看免责声明，谢谢！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		d_wait.show();
		// Sends the current time in milliseconds, the logged-in user's ddhid, the phone number,
		// venue and sport ids, the sport type and the original slot array.
		service.bookPlace(new Date().getTime(),SportApplication.user.getString("ddhid"), 
				tel, js.getString("vId"), js.getString("sportId"), 
				js.getString("sportType"), js.getJSONArray("data"),
				new OnWebCallback() {
					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常请检查网络！", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						Log.e("", obj.toString());
						// The code "0000" means success. The returned data object is passed to the
						// payment screen as DATA, and this screen finishes so back navigation
						// skips it.
						if(obj.getString("code").equals("0000")){
							
							Intent 			intent=new Intent(context(),PlacePayActivity.class);
							intent.putExtra("DATA", obj.getJSONObject("data").toString());
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
						}else
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private BroadcastReceiver 	receiver1=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without BROAD_TYPE defaults to 0, which equals FINISH, so it also closes
			// the activity.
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
