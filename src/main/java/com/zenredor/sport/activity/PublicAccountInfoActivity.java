/*
 * Shows a public account's profile from a JSON string in the DATA extra and lets the user follow
 * or unfollow it through the service. init decides the follow state by looking gzid up in the
 * locally stored list of the user's accounts, and sets type, is_accept, the button label and the
 * toggle image. After a successful follow change, the returned list is stored locally and init
 * runs again. A FLASH_LIST broadcast then goes to MyAccountActivityList.BROAD. The accept toggle
 * writes straight to sqlite without a network call.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.HeadWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicAccountInfoActivity extends BaseActivity {
	public static final String DATA = "DATA";
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.bt)
	private Button bt;
	@XML(id = R.id.head_im)
	private HeadWidget im_head;
	@XML(id = R.id.name_xt)
	private TextView xt_name;
	@XML(id = R.id.ddh_xt)
	private TextView xt_ddh;
	@XML(id = R.id.fun_xt)
	private TextView xt_fun;
	@XML(id = R.id.title_xt)
	private TextView xt_title;
	private WaitDialog d_wait;
	/**
	 * Value sent to AttentPublicAccount: 1 when gzid is not in the local list (button shows
	 * follow) and 2 when it is (button shows unfollow).
	 */
	private int type = 1;
	private String gzid;
	@XML(id = R.id.accept_im)
	private ImageView im_accept;
	/**
	 * 0 is drawn with the selected image and 1 with the unselected one; read from the local record
	 * in init and flipped on each tap.
	 */
	private int is_accept = 0;
	@XML(id = R.id.accept_ly)
	private FrameLayout ly_accept;
	@XML(id = R.id.history_ly)
	private FrameLayout ly_history;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_public_account_info);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		init();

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
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d_wait.show();
				// Sends the type computed by the last init; the dialog is hidden in both
				// callbacks.
				attent(type);
			}
		});

		ly_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (is_accept == 0) {
					// The new value is written to sqlite before the field flips, and setTag then
					// runs for either direction.
					sqlite.setAccept(1, SportApplication.user.getString("ddhid"), gzid);
					im_accept.setBackgroundResource(R.drawable.unselected);
					is_accept = 1;
				} else {
					sqlite.setAccept(0, SportApplication.user.getString("ddhid"), gzid);
					im_accept.setBackgroundResource(R.drawable.selected);
					is_accept = 0;
				}
				SportApplication.getInstance().setTag();
			}
		});
		ly_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the message history for this account, passing gzid as GZID.
				Intent intent = new Intent(context(), AccountHistoryMsdListActivity.class);
				intent.putExtra("GZID", gzid);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
	}

	private void init() {
		// Reset so that re-running init after a follow change recomputes the state from the
		// refreshed local list.
		type = 1;
		try {
			JSONObject js = new JSONObject(getIntent().getStringExtra(DATA));
			gzid = js.getString("gzid");
			xt_ddh.setText(js.getString("ddw"));
			xt_name.setText(js.getString("nickname"));
			xt_title.setText(js.getString("nickname"));
			im_head.setImUrl(js.getString("photoUrl"));
			xt_fun.setText(js.getString("note"));
			JSONArray arr = sqlite.getMyAllPublicAccount(SportApplication.user.getString("ddhid"), true);
			boolean is_my = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj.getString("gzid").equals(gzid)) {
					type = 2;
					// Only a matching entry updates is_accept; otherwise it keeps its previous
					// value.
					is_accept = obj.getInt("is_accept");
					is_my = true;
					break;
				}

			}
			// Account "1" hides both the follow button and the toggle and returns early, so the
			// label and toggle image are not updated.
			if (gzid.equals("1")) {
				bt.setVisibility(View.GONE);
				ly_accept.setVisibility(View.GONE);
				return;
			} else {
				if (is_my)
					ly_accept.setVisibility(View.VISIBLE);
				else
					ly_accept.setVisibility(View.GONE);
			}
			if (type == 2) {
				bt.setText("取消关注");
				bt.setBackgroundResource(R.drawable.shape_bt_red_x);
			} else {
				bt.setText("关注");
				bt.setBackgroundResource(R.drawable.shape_login_bt_x);
			}
			if (is_accept == 0) {
				im_accept.setBackgroundResource(R.drawable.selected);
			} else {
				im_accept.setBackgroundResource(R.drawable.unselected);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void attent(int type) {
		service.AttentPublicAccount(SportApplication.user.getString("ddhid"), gzid, type, new OnWebCallback() {

			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，关注失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				if (obj.getString("code").equals("0000")) {
					// The returned list goes into local storage; init then reads it again, which
					// is how the button label flips after the change.
					sqlite.insertPublicAccount(obj.getJSONArray("data"));
					SportApplication.getInstance().setTag();
					init();
					// Tells any receiver on MyAccountActivityList.BROAD to refresh with
					// FLASH_LIST.
					Intent broad = new Intent(MyAccountActivityList.BROAD);
					broad.putExtra("BROAD_TYPE", MyAccountActivityList.FLASH_LIST);
					sendBroadcast(broad);
				} else {
					// On a non-"0000" code the server's msg is shown and nothing local changes.
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
