/*
 * Shows the details of one booking, fetched from the service by the "ID" intent extra, and lets
 * the user cancel an unpaid booking or go on to pay for it. onBindData registers the receiver,
 * attaches the wait dialog and starts getData. getData fills the text views and keeps the
 * response's data object in js, which the ok button later hands to PlacePayActivity as a JSON
 * string. cancelBook asks the service to cancel, then sends FLASH_LIST to the list screen and
 * closes this one. The receiver closes the screen on FINISH, and onDestroy unregisters it.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookInfoActivity extends BaseActivity {
	/**
	 * Wait overlay created in onBindData; getData and cancelBook show it before each request.
	 */
	private WaitDialog d_wait;
	/**
	 * Stays null until a detail request succeeds; the ok button serialises it for the pay screen.
	 */
	private JSONObject js;
	@XML(id = R.id.order_num_xt)
	private TextView xt_order_num;
	@XML(id = R.id.money_xt)
	private TextView xt_money;
	@XML(id = R.id.place_name_xt)
	private TextView xt_place_name;
	@XML(id = R.id.place_add_xt)
	private TextView xt_place_add;
	@XML(id = R.id.sport_xt)
	private TextView xt_sport;
	@XML(id = R.id.time_xt)
	private TextView xt_time;
	@XML(id = R.id.count_xt)
	private TextView xt_count;
	@XML(id = R.id.book_time_xt)
	private TextView xt_book_time;
	@XML(id = R.id.tel_xt)
	private TextView xt_tel;
	@XML(id = R.id.cost_xt)
	private TextView xt_cost;
	@XML(id = R.id.close_xt)
	private TextView xt_close;
	@XML(id = R.id.sel_im)
	private ImageView im_sel;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.book_bt)
	private Button bt_book;
	@XML(id = R.id.scroll_v)
	private ScrollView v_scroll;
	@XML(id = R.id.cancle_bt)
	private Button bt_cancel;
	@XML(id = R.id.ok_bt)
	private Button bt_ok;
	@XML(id = R.id.bts_ly)
	private RelativeLayout ly_bot;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_book_info);
	}

	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onBindData registered, so the two calls must stay paired.
		unregisterReceiver(receiver1);
		
	}

	public void onBindData() {
		super.onBindData();
		IntentFilter filter = new IntentFilter(BROAD);
		// From API 33 the flagged overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver1, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver1, filter);
		}

		// The dialog must be attached to ly_main before getData, because getData shows it straight
		// away.
		d_wait = new WaitDialog(this);
		d_wait.addTo(this.ly_main);
		getData();
	}

	public void onBindListener() {
		this.im_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				BookInfoActivity.this.finish();
				BookInfoActivity.this.overridePendingTransition(
						R.anim.no_anim, R.anim.alpha_out);
			}
		});
		this.bt_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				cancelBook();
			}
		});
		this.bt_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The whole detail object goes to the pay screen under "DATA", and this screen
				// then finishes, so leaving the pay screen does not return here.
				Intent it = new Intent(BookInfoActivity.this.context(),
						PlacePayActivity.class);
				it.putExtra("DATA", BookInfoActivity.this.js.toString());
				startActivity(it);
				BookInfoActivity.this.finish();
				BookInfoActivity.this.overridePendingTransition(
						R.anim.alpha_in, R.anim.no_anim);
			}
		});
	}

	private void getData() {
		this.d_wait.show();
		// Both calls send the user's "ddhid" and the same "ID" extra that opened this screen.
		this.service.getBookInfo(SportApplication.user.getString("ddhid"),
				getIntent().getStringExtra("ID"), new OnWebCallback() {
					// On a network failure only the dialog and a toast change, and the detail
					// views stay unfilled.
					public void onException() {
						BookInfoActivity.this.d_wait.hide();
						Toast.makeText(BookInfoActivity.this.context(),
								"网络异常请检查网络！", Toast.LENGTH_SHORT).show();
					}

					public void onCallback(JSONObject obj) throws JSONException {
						BookInfoActivity.this.d_wait.hide();
						Log.e("", obj.toString());
						// Only the code "0000" counts as success; any other code shows the
						// server's msg as a toast.
						if (obj.getString("code").equals("0000")) {
							BookInfoActivity.this.js = obj
									.getJSONObject("data");
							BookInfoActivity.this.xt_order_num
									.setText("订单号："
											+ BookInfoActivity.this.js
													.getString("vuo_number"));
							// The total is read with getInt and shown with the 元 suffix, so 120
							// appears as "120元".
							BookInfoActivity.this.xt_money
									.setText(BookInfoActivity.this.js
											.getInt("vuo_total_price") + "元");
							BookInfoActivity.this.xt_place_name
									.setText(BookInfoActivity.this.js
											.getString("vv_name"));
							BookInfoActivity.this.xt_place_add
									.setText(BookInfoActivity.this.js
											.getString("vv_address"));
							BookInfoActivity.this.xt_sport
									.setText(BookInfoActivity.this.js
											.getString("sport_item_name"));
							JSONArray arr = BookInfoActivity.this.js
									.getJSONArray("vuo_details");
							int count = 0;
							String time = "";
							// Joins every slot's sportdatetime with three spaces and sums
							// vptu_number; two slots with numbers 2 and 1 give count 3 and "A
							// B". An empty array leaves time "" and count 0.
							for (int i = 0; i < arr.length(); i++) {
								JSONObject slot = arr.getJSONObject(i);
								if (i == 0)
									time = slot.getString("sportdatetime");
								else
									time = time + "   "
											+ slot.getString("sportdatetime");
								count += slot.getInt("vptu_number");
							}
							BookInfoActivity.this.xt_time.setText(time);
							BookInfoActivity.this.xt_count.setText(count + "");
							// Keeps only the text before the first space; a value with no space is
							// shown whole.
							BookInfoActivity.this.xt_book_time
									.setText(BookInfoActivity.this.js
											.getString("vuo_create_at").split(
													" ")[0]);
							BookInfoActivity.this.xt_tel
									.setText(BookInfoActivity.this.js
											.getString("vuo_mobile"));
							BookInfoActivity.this.xt_cost
									.setText(BookInfoActivity.this.js
											.getString("vptu_effect_time")
											.split(" ")[0]);
							int state = BookInfoActivity.this.js
									.getInt("vuo_status");
							// Status 6 is the only state that shows the button bar with cancel and
							// pay; every other status hides it and only sets the label, with 3 and
							// 5 sharing one label and any unlisted code falling to the last.
							if (state == 6) {
								BookInfoActivity.this.ly_bot
										.setVisibility(View.VISIBLE);
								BookInfoActivity.this.xt_close
										.setVisibility(View.VISIBLE);
								BookInfoActivity.this.xt_close.setText("未付款");
							} else {
								BookInfoActivity.this.ly_bot
										.setVisibility(View.GONE);
								BookInfoActivity.this.xt_close
										.setVisibility(View.VISIBLE);
								if (state == 1)
									BookInfoActivity.this.xt_close
											.setText("已付款");
								else if (state == 2)
									BookInfoActivity.this.xt_close
											.setText("已消费");
								else if ((state == 3) || (state == 5))
									BookInfoActivity.this.xt_close
											.setText("已关闭");
								else
									BookInfoActivity.this.xt_close
											.setText("已过期");
							}
							// The scroll view is made visible only after a successful parse.
							BookInfoActivity.this.v_scroll
									.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(BookInfoActivity.this.context(),
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void cancelBook() {
		this.d_wait.show();
		this.service.cancelBook(SportApplication.user.getString("ddhid"),
				getIntent().getStringExtra("ID"), new OnWebCallback() {
					public void onException() {
						BookInfoActivity.this.d_wait.hide();
						Toast.makeText(BookInfoActivity.this.context(),
								"网络异常请检查网络！", Toast.LENGTH_SHORT).show();
					}

					// On success the dialog is not hidden because the screen finishes; on failure
					// it is hidden before the toast.
					public void onCallback(JSONObject obj) throws JSONException {
						Log.e("", obj.toString());
						if (obj.getString("code").equals("0000")) {
							// FLASH_LIST tells the list screen to reload page 1, so the cancelled
							// booking shows its new state.
							Intent broad = new Intent(
									BookListActivity.BROAD);
							broad.putExtra("BROAD_TYPE", BookListActivity.FLASH_LIST);
							BookInfoActivity.this.sendBroadcast(broad);
							BookInfoActivity.this.finish();
							BookInfoActivity.this.overridePendingTransition(
									R.anim.no_anim, R.anim.alpha_out);
						} else {
							BookInfoActivity.this.d_wait.hide();
							Toast.makeText(BookInfoActivity.this.context(),
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The default 0 equals FINISH, so a broadcast on this action without BROAD_TYPE also
			// closes the screen; other types are ignored.
			int type = intent.getIntExtra("BROAD_TYPE", 0);
			switch (type) {
			case FINISH:
				BookInfoActivity.this.finish();
				break;
			}
		}
	};
	/**
	 * Action string for the filter registered in onBindData.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.BookInfoActivity";
	public static final int FINISH = 0;
	/**
	 * Key of the booking id extra, which getData and cancelBook read by the literal "ID".
	 */
	public static final String ID = "ID";

}
