/*
 * Lists the current user's public accounts from local SQLite, three per row, and rebuilds the list
 * whenever a FLASH_LIST broadcast on BROAD arrives. The receiver is registered in onBindData and
 * removed in onDestroy. The add button opens SearchFriendActivity in public-account search mode.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.widget.AccountRingWidget;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAccountActivityList extends BaseActivity {
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.add_im)
	private ImageView im_add;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	/**
	 * Also the default for a missing BROAD_TYPE extra, so a bare BROAD broadcast still refreshes
	 * the list.
	 */
	public static final int FLASH_LIST = 0;
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.MyAccountActivityList";
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			// 刷新列表
			case FLASH_LIST:
				initList();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_account_list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onBindData; both must stay paired, or unregistering
		// fails or the receiver is left registered.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();

		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);

		initList();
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
		im_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context(),
						SearchFriendActivity.class);
				intent.putExtra("SEARCH_TYPE", SearchFriendActivity.SEARCH_PUBLIC);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
	}

	private void initList() {
		// Clearing first lets each broadcast rebuild the list without adding duplicate rows.
		ly_scroll.removeAllViews();
		try {
			JSONArray arr = sqlite.getMyAllPublicAccount(
					SportApplication.user.getString("ddhid"), true);
			AccountRingWidget wid = null;
			for (int i = 0; i < arr.length(); i++) {
				// three accounts per row
				if (i % 3 == 0) {
					wid = new AccountRingWidget(this);
					ly_scroll.addView(wid);
				}
				wid.setData(i % 3,
						arr.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
