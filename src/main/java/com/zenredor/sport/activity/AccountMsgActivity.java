/*
 * Shows the messages of one public account, chosen by the GZID extra, from the local SQLite store.
 * sql_arr holds every stored row, and getAdapterArr copies the first current times pagesize of
 * them in reverse order into adapter_arr, which is what the list shows. A header pull raises
 * current to reveal more rows above; a footer pull drops back to the first page. After each load,
 * sqlite.UpdataUnRead is called for the account. A DEL_MSG broadcast asks for confirmation before
 * deleting one message. The FLASH_LIST broadcast sent to AccountListActivity comes back here as
 * FLASH_LIST and reloads the list.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.DateUtils;
import com.zaltalia.frame.adapter.Data;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.BindListView;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.AccountMsgAdapter;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.widget.PullToRefreshView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountMsgActivity extends BaseActivity {

	public final static String BROAD = SystemParams.PACKAGE_NAME + ".activity" + ".AccountMsgActivity";

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id = R.id.list_v)
	private BindListView v_list;

	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;

	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;

	@XML(id = R.id.top_title_xt)
	private TextView xt_title;

	@XML(id = R.id.back_im)
	private ImageView im_back;

	@XML(id = R.id.more_im)
	private ImageView im_more;

	/**
	 * Account info row; only its nickname is used, as the header title.
	 */
	private JSONObject js;

	/**
	 * Full message list read from the store; adapter_arr is rebuilt from it on every page change.
	 */
	private JSONArray sql_arr;

	private JSONArray adapter_arr;

	public static final String GZID = "GZID";

	/**
	 * Number of rows each header pull adds to the visible window.
	 */
	private int pagesize = 2;

	private int current = 1;

	private NomalDialog d_nomal;

	/**
	 * JSON text of the message to delete. It is kept from the DEL_MSG broadcast until the dialog's
	 * OK button runs delMsg.
	 */
	private String broad_data;

	public static final int FLASH_LIST = 0x0000;

	public static final int DEL_MSG = 0x0001;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_account_msg);

	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent data_intent) {

			// A broadcast without BROAD_TYPE is handled as FLASH_LIST.
			switch (data_intent.getIntExtra("BROAD_TYPE", FLASH_LIST)) {

			case FLASH_LIST:

				try {

					sql_arr = sqlite.getMsgs(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(GZID));

					if (sql_arr.length() <= 0) {

						xt_nodata.setVisibility(View.VISIBLE);

					} else {

						xt_nodata.setVisibility(View.GONE);

					}

					// After re-reading the store, paging resets to the first page, so rows
					// revealed earlier by header pulls are hidden again.
					current = 1;

					getAdapterArr();

					sqlite.UpdataUnRead(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(GZID));

				} catch (JSONException e) {

					e.printStackTrace();

				}

				Data.notifyDataSetChanged(v_list, adapter_arr);
				// The reversed copy puts the first row of sql_arr last, so selecting the last
				// position scrolls to that row.
				v_list.setSelection(adapter_arr.length() - 1);

				break;

			case DEL_MSG:

				d_nomal.show();

				// Only the data is stored here; nothing is deleted until OK is pressed in the
				// dialog.
				broad_data = data_intent.getStringExtra("BROAD_DATA");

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

		d_nomal = new NomalDialog(this);

		d_nomal.setTitle("温馨提示");
		d_nomal.setContent("是否要删除该消息？");

		d_nomal.setOkBtClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				d_nomal.hide();

				try {

					delMsg();

				} catch (JSONException e) {

					e.printStackTrace();

				}

			}
		});

		d_nomal.addTo(ly_main);

		try {

			js = sqlite.getPublicInfoJSON(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(GZID));

			xt_title.setText(js.getString("nickname"));

			sql_arr = sqlite.getMsgs(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(GZID));

			if (sql_arr.length() <= 0) {

				xt_nodata.setVisibility(View.VISIBLE);

			} else {

				xt_nodata.setVisibility(View.GONE);

			}

			current = 1;
			getAdapterArr();
			Data.bind(context(), "AccountMsg", v_list, AccountMsgAdapter.class, adapter_arr);

			sqlite.UpdataUnRead(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(GZID));

			v_list.setSelection(adapter_arr.length() - 1);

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

		v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {

				// After a 500 ms delay on the handler, a footer pull rebuilds the window at the
				// first page and stops both indicators.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						try {
							current = 1;
							getAdapterArr();
						} catch (JSONException e) {

							e.printStackTrace();

						}

						Data.notifyDataSetChanged(v_list, adapter_arr);

						v_pull.onFooterRefreshComplete();
						v_pull.onHeaderRefreshComplete();

					}
				}, 500);

			}
		});

		v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						try {

							// A header pull grows the window by one page. The returned p is the
							// number of rows added at the top, so selecting it keeps the row that
							// was first in view.
							current++;
							int p = getAdapterArr();

							Data.notifyDataSetChanged(v_list, adapter_arr);

							v_list.setSelection(p);

						} catch (JSONException e) {

							e.printStackTrace();

						}

						v_pull.onFooterRefreshComplete();
						v_pull.onHeaderRefreshComplete();

					}
				}, 500);

			}
		});

		im_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the account info screen, passing the stored account row as the DATA string
				// extra.
				Intent intent = new Intent(context(), PublicAccountInfoActivity.class);

				try {
					intent.putExtra("DATA", sqlite.getPublicInfoJSON(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(GZID)).toString());

				} catch (JSONException e) {

					e.printStackTrace();

				}

				startActivity(intent);

				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);

			}
		});

	}

	private void delMsg() throws JSONException {

		// broad_data must be JSON text with ddhid, gzid and msgid; it is the text stored by the
		// last DEL_MSG broadcast.
		JSONObject js = new JSONObject(broad_data);

		// A separate SQLite helper on "sport_db" is opened here, and this local hides the
		// inherited sqlite field.
		SQLite sqlite = new SQLite(context(), "sport_db");

		sqlite.deleteMsg(js.getString("ddhid"), js.getString("gzid"), js.getString("msgid"));

		// 发送广播(刷新联系人记录)

		Intent i = new Intent(AccountListActivity.BROAD);
		i.putExtra("BROAD_TYPE", AccountListActivity.FLASH_LIST);
		sendBroadcast(i);

		// The toast appears only if deleteMsg and the broadcast returned without throwing.
		Toast.makeText(context(), "消息删除成功！", Toast.LENGTH_SHORT).show();

	}

	/**
	 * 
	 * 获取adapter对象数组
	 * 
	 * @return position:刷新后应选中的item位置
	 * 
	 * @throws JSONException
	 */
	private int getAdapterArr() throws JSONException {

		// Example with pagesize 2 and 5 stored rows. current 1 copies rows 1 and 0 and returns 2.
		// current 2 copies rows 3 to 0 and returns 2. current 3 needs 6, which is more than 5, so
		// it copies rows 4 to 0 and returns 5 minus 2 times 2, which is 1, the single row added.
		int len = sql_arr.length();

		adapter_arr = new JSONArray();

		int position;

		if (current * pagesize <= len) {

			for (int i = current * pagesize - 1; i >= 0; i--) {

				// Each row is copied through its JSON text, so the keys added below never change
				// the objects in sql_arr.
				final JSONObject js = new JSONObject(sql_arr.getJSONObject(i).toString());

				// receive_time is parsed as epoch milliseconds and formatted by DateUtils into the
				// display time string.
				js.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(js.getString("receive_time")))));

				// msg holds the copied row's JSON text, which includes the time just added.
				js.put("msg", js.toString());

				adapter_arr.put(js);

			}

			// A full window means exactly pagesize new rows were added at the top.
			position = pagesize;

		} else {

			for (int i = len - 1; i >= 0; i--) {

				final JSONObject js = new JSONObject(sql_arr.getJSONObject(i).toString());

				js.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(js.getString("receive_time")))));

				js.put("msg", js.toString());

				adapter_arr.put(js);

			}

			position = len - pagesize * (current - 1);

		}

		return position;

	}

}
