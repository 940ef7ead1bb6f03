/*
 * Lists the current user's blacklist. getData loads up to 1000 entries, numbers each one with its
 * position and binds them to the list with BlackAdapter. Row buttons and other screens talk to
 * this page through a broadcast on BROAD whose BROAD_TYPE selects the action and whose BROAD_DATA
 * is the row position. The receiver is registered in onBindData and removed in onDestroy. move
 * unblocks a friend and then reloads the list.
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

import com.zaltalia.frame.adapter.Data;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.BindListView;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.BlackAdapter;
import com.zenredor.sport.dialog.WaitDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的黑名单。条目(BlackAdapter)的按钮通过广播通知本页: 0 移出黑名单，1 查看对方资料(可加伙伴)，
 * 2 刷新列表(资料页移出黑名单后发送)。
 */
public class BlackListActivity extends BaseActivity {

	/**
	 * Action string for the broadcasts this page listens for; the package name prefix keeps it
	 * distinct from other apps' actions.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME + ".activity.BlackListActivity";

	public static final int MOVE = 0;
	public static final int ADD = 1;
	public static final int FLASH_LIST = 2;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.list_v)
	private BindListView v_list;

	private WaitDialog d_wait;
	/**
	 * Replaced on each successful load; the receiver reads rows from whichever list was loaded
	 * last.
	 */
	private JSONArray list = new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_black_list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		// Registered before the first load, so a FLASH_LIST sent while loading still reaches this
		// page.
		registerReceiver(receiver1, new IntentFilter(BROAD));
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_wait.show();
		getData();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
	}

	/**
	 * 黑名单不多，一次取第一页的1000条。
	 */
	private void getData() {
		service.getBlackList(SportApplication.user.getString("ddhid"), 1, 1000, new OnWebCallback() {

			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			}

			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				if (obj.getString("code").equals("0000")) {
					list = obj.getJSONArray("data");
					for (int i = 0; i < list.length(); i++) {
						// Each row stores its position as index; the receiver treats BROAD_DATA as
						// a position into list, so the two must match.
						list.getJSONObject(i).put("index", i);
					}
					// The empty-state text shows only when the server returns zero entries.
					xt_nodata.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
					Data.bind(context(), "BlackItem", v_list, BlackAdapter.class, list);
				} else {
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 移出黑名单(dealfriend 类型3)，成功后刷新列表。
	 */
	private void move(String friendId) {
		d_wait.show();
		service.dealfriend(SportApplication.user.getString("ddhid"), friendId, 3, new OnWebCallback() {

			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

			public void onCallback(JSONObject obj) throws JSONException {
				// "0000" and "0005" both count as done and trigger a reload; the wait dialog stays
				// up until getData's callback hides it.
				if (obj.getString("code").equals("0000") || obj.getString("code").equals("0005")) {
					getData();
				} else {
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A broadcast without BROAD_TYPE is treated as FLASH_LIST and just reloads.
				switch (intent.getIntExtra("BROAD_TYPE", FLASH_LIST)) {
				case MOVE:
					// A missing BROAD_DATA uses row 0; a position beyond the list throws
					// JSONException, which is caught below.
					move(list.getJSONObject(intent.getIntExtra("BROAD_DATA", 0)).getString("friendId"));
					break;
				case ADD:
					Intent info = new Intent(context(), PersonInfoActivity.class);
					info.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.OTHER);
					info.putExtra(PersonInfoActivity.FRIEND_ID,
							list.getJSONObject(intent.getIntExtra("BROAD_DATA", 0)).getString("friendId"));
					startActivity(info);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					break;
				case FLASH_LIST:
					getData();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
