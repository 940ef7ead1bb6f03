/*
 * Lists the current user's account history from the local SQLite store and opens
 * AccountMsgActivity for the tapped row. The list is re-read from the store on later resumes and
 * whenever a FLASH_LIST broadcast arrives on BROAD. Each such broadcast is relayed to
 * AccountMsgActivity so its message list reloads too. The receiver is registered in onBindData and
 * unregistered in onDestroy.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalia.frame.adapter.Data;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.BindListView;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.HistoryAdapter;
import com.zenredor.sport.widget.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountListActivity extends BaseActivity {

	/**
	 * Action string this screen listens on; other screens send it to request a reload of the
	 * history list.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME + ".activity" + ".AccountListActivity";

	public static final int FLASH_LIST = 0x0000;

	@XML(id = R.id.list_v)
	private BindListView v_list;

	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;

	@XML(id = R.id.back_im)
	private ImageView im_back;

	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;

	private JSONArray arr;

	/**
	 * Cleared in onBindData. The first onResume after that only sets it to true and skips the
	 * reload, and every later resume re-reads the store.
	 */
	private boolean has_oncreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_account_list);

		System.out.println("---------------AccountListActivity------------");

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!has_oncreate) {
			has_oncreate = true;
		} else {
			try {
				arr = sqlite.getAccountHistoryList(SportApplication.user.getString("ddhid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The empty-state text is shown exactly when the store returned no rows, and hidden
			// otherwise.
			if (arr.length() <= 0) {

				xt_nodata.setVisibility(View.VISIBLE);

			} else {

				xt_nodata.setVisibility(View.GONE);

			}

			Data.notifyDataSetChanged(v_list, arr);
		}
	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent data_intent) {

			// A broadcast without BROAD_TYPE is treated as FLASH_LIST, because that is the default
			// passed here.
			switch (data_intent.getIntExtra("BROAD_TYPE", FLASH_LIST)) {

			case FLASH_LIST:

				try {

					arr = sqlite.getAccountHistoryList(SportApplication.user.getString("ddhid"));

				} catch (JSONException e) {

					e.printStackTrace();

				}

				if (arr.length() <= 0) {

					xt_nodata.setVisibility(View.VISIBLE);

				} else {

					xt_nodata.setVisibility(View.GONE);

				}

				Data.notifyDataSetChanged(v_list, arr);

				// 发送广播(刷新消息列表)

				Intent i = new Intent(AccountMsgActivity.BROAD);

				// The relay makes AccountMsgActivity rebuild its message list after this list has
				// been refreshed from the store.
				i.putExtra("BROAD_TYPE", AccountMsgActivity.FLASH_LIST);

				sendBroadcast(i);

				break;

			}

		}
	};

	@Override
	public void onDestroy() {

		super.onDestroy();

		unregisterReceiver(receiver1);

	}

	@Override
	public void onBindData() {

		super.onBindData();

		IntentFilter filtera = new IntentFilter(BROAD);
		registerReceiver(receiver1, filtera);

		has_oncreate = false;
		try {

			arr = sqlite.getAccountHistoryList(SportApplication.user.getString("ddhid"));

			// The initial array is bound here. Later reloads replace arr and hand the new array to
			// Data.notifyDataSetChanged.
			Data.bind(context(), "AccountHistoryList", v_list, HistoryAdapter.class, arr);

		} catch (JSONException e) {

			e.printStackTrace();

		}

		if (arr.length() <= 0) {

			xt_nodata.setVisibility(View.VISIBLE);

		} else {

			xt_nodata.setVisibility(View.GONE);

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

		v_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Intent intent = new Intent(context(), AccountMsgActivity.class);

				try {
					// The clicked position is used directly as an index into arr, so rows must
					// stay in the same order as arr.
					intent.putExtra(AccountMsgActivity.GZID, arr.getJSONObject(arg2).getString("gzid"));
				} catch (JSONException e) {

					e.printStackTrace();

				}

				startActivity(intent);

				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);

			}
		});

	}

}
