/*
 * Shows one account's message history, fetched page by page from the web service for the GZID
 * extra. A header pull reloads from page 1 and a footer pull asks for the next page. getData sends
 * the request, and its callback either rebuilds the list on page 1 or appends to it. The current
 * counter is shared by both pulls and the callback, which rolls it back when a later page fails.
 */
package com.zenredor.sport.activity;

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
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.AccountHistotyMsgAdapter;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.PullToRefreshView;
import com.umeng.socialize.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistoryMsdListActivity extends BaseActivity {

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	private WaitDialog d_wait;

	public static final String GZID = "GZID";

	@XML(id = R.id.list_v)
	private BindListView v_list;

	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;

	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;

	@XML(id = R.id.back_im)
	private ImageView im_back;

	private JSONArray list;

	/**
	 * One-based page number sent with each request. Page 1 rebuilds the list; higher pages append
	 * to it.
	 */
	private int current = 1;

	private int pagesize = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_account_history_msg_list);

	}

	@Override
	public void onBindData() {

		super.onBindData();

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_wait.show();

		getData();

	}

	@Override
	public void onBindListener() {

		v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {

				// Incrementing before the request makes getData ask for the following page, for
				// example from 2 to 3.
				current++;
				getData();

			}
		});

		v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

				current = 1;
				getData();

			}
		});

		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);

			}
		});
	}

	private void getData() {

		service.getAccountAllMsg(getIntent().getStringExtra(GZID), current, pagesize, new OnWebCallback() {

			@Override
			public void onException() {

				d_wait.hide();

				// A failed first page shows the empty-state text. A failed later page steps
				// current back, so if page 3 fails the next footer pull asks for 3 again.
				if (current == 1) {

					xt_nodata.setVisibility(View.VISIBLE);

				} else {
					current--;
				}

				Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();

				// Both indicators are stopped because either pull may have started this request.
				v_pull.onFooterRefreshComplete();
				v_pull.onHeaderRefreshComplete();

			}

			@Override
			public void onCallback(JSONObject data) throws JSONException {

				d_wait.hide();

				if (current == 1) {

					list = new JSONArray();

				}

				// Only code "0000" counts as success. Any other code is handled like a failed
				// request below.
				if (data.getString("code").equals("0000")) {

					JSONArray arr = data.getJSONArray("data");

					for (int i = 0; i < arr.length(); i++) {

						JSONObject js = arr.getJSONObject(i);

						// Each row is tagged with the user's ddhid, the account's gzid and a msgid
						// copied from push_message_id. msg then holds the row's own JSON text,
						// which already includes those three keys.
						js.put("ddhid", SportApplication.user.getString("ddhid"));
						js.put("gzid", getIntent().getStringExtra(GZID));
						js.put("msgid", js.getString("push_message_id"));
						js.put("msg", js.toString());

						Log.e("TAG", "-------AccountHistoryMsdListActivity--------------------------" + js.toString());

						list.put(js);

					}

					if (current == 1) {

						// An empty first page leaves the empty-state text visible and returns
						// early, so the indicators must be stopped here as well.
						if (arr.length() <= 0) {

							xt_nodata.setVisibility(View.VISIBLE);

							v_pull.onFooterRefreshComplete();
							v_pull.onHeaderRefreshComplete();

							return;

						}

						// Page 1 binds a fresh adapter over the rebuilt list. Later pages only
						// refresh it, because list already holds the earlier pages plus the new
						// rows.
						Data.bind(context(), "AccountHistoryMsg", v_list, AccountHistotyMsgAdapter.class, list);

						xt_nodata.setVisibility(View.GONE);

					} else {

						Data.notifyDataSetChanged(v_list, list);

						xt_nodata.setVisibility(View.GONE);
					}

				} else {

					if (current == 1) {

						xt_nodata.setVisibility(View.VISIBLE);

					} else {
						current--;
					}

					Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();

				}

				v_pull.onFooterRefreshComplete();
				v_pull.onHeaderRefreshComplete();

			}
		});

	}

}
