/*
 * Shows a venue order passed as a JSON string in the DATA extra and starts payment for it.
 * onBindData parses the order into js and fills the number and price views, and pay sends the
 * order id to the service. When the reply has code "0000", pay opens PayActivity with the returned
 * URL and closes this screen. receiver1 listens on the BROAD action so that other screens can
 * close this one. Const.hasPayDestory is false from onBindData until onDestroy sets it to true.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacePayActivity extends BaseActivity {
	/**
	 * Action that receiver1 is registered for, built from SystemParams.PACKAGE_NAME plus this
	 * class path; senders must use this exact string.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.PlacePayActivity";
	public static final String DATA = "DATA";
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.num_xt)
	private TextView xt_num;
	@XML(id = R.id.price_xt)
	private TextView xt_price;
	@XML(id = R.id.cost_xt)
	private TextView xt_cost;
	@XML(id = R.id.later_bt)
	private Button bt_later;
	@XML(id = R.id.pay_bt)
	private Button bt_pay;
	/**
	 * Order parsed in init; pay reads venue_user_order_id from it, so pay depends on init having
	 * parsed DATA.
	 */
	private JSONObject js;
	private WaitDialog d_wait;
	public static final int FINISH = 0;
	/**
	 * Only FINISH closes the screen, but a missing BROAD_TYPE defaults to 0, which equals FINISH,
	 * so a BROAD intent without the extra also finishes.
	 */
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_place_pay);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Const.hasPayDestory = true;
		// Pairs with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);
		Const.hasPayDestory = false;
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		try {
			// A parse error is only printed, which leaves js null and the views unfilled.
			init();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					pay();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void init() throws JSONException {
		Log.e("", getIntent().getStringExtra(DATA));
		js = new JSONObject(getIntent().getStringExtra(DATA));
		xt_num.setText(js.getString("vuo_number"));
		// Price and cost both show vuo_total_price with the yuan sign appended.
		xt_price.setText(js.getString("vuo_total_price") + "元");
		xt_cost.setText(js.getString("vuo_total_price") + "元");
	}

	private void pay() throws JSONException {
		d_wait.show();
		// The wait dialog is shown before the call and hidden in both callbacks, whether the
		// request fails or returns.
		service.payPlace(SportApplication.user.getString("ddhid"),
				js.getString("venue_user_order_id"), new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常请检查网络！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						// "0000" is the success code, and data then holds the payment URL that
						// PayActivity receives as "URL"; BookListActivity.flash is set before
						// leaving.
						if (obj.getString("code").equals("0000")) {
							Intent intent = new Intent(context(),
									PayActivity.class);
							intent.putExtra("URL", obj.getString("data"));
							BookListActivity.flash = true;
							startActivity(intent);
							// Finishing after startActivity takes this screen off the back stack,
							// so going back from PayActivity skips it.
							finish();
							overridePendingTransition(R.anim.alpha_in,
									R.anim.no_anim);
						} else {

							// On any other code the server's msg is shown and the screen stays
							// open.
							Toast.makeText(context(), obj.getString("msg"),
									Toast.LENGTH_SHORT).show();

						}
					}
				});
	}
}
