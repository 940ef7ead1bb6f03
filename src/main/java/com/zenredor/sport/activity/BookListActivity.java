/*
 * Lists the user's bookings 20 per page, with six status tabs, pull-down refresh and pull-up
 * paging. The fields current, searchType and list are shared state. Tab clicks, header refresh,
 * the FLASH_LIST broadcast and the flash flag in onResume all reset current to 1 and call getData,
 * while footer refresh raises it. getData rebuilds list and rebinds the adapter on page 1, appends
 * and notifies on later pages, and rolls current back when a later page fails. The receiver also
 * opens PlacePayActivity for PAY and closes the screen for FINISH.
 */
package com.zenredor.sport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.zenredor.sport.adapter.MyBookAdapter;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListActivity extends BaseActivity {
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.list_v)
	private BindListView v_list;
	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.all_xt)
	private TextView xt_all;
	@XML(id = R.id.closed_xt)
	private TextView xt_closed;
	@XML(id = R.id.costed_xt)
	private TextView xt_costed;
	@XML(id = R.id.late_xt)
	private TextView xt_late;
	@XML(id = R.id.payed_xt)
	private TextView xt_payed;
	@XML(id = R.id.no_pay_xt)
	private TextView xt_no_pay;
	private WaitDialog d_wait;
	/**
	 * Rows accumulated over all loaded pages; replaced with a new array whenever page 1 is loaded.
	 */
	private JSONArray list;
	/**
	 * Status filter sent to the service; -1 is the value tagged on the all tab, and the other
	 * values are the tab tags set in initTop.
	 */
	private int searchType = -1;
	private int pagesize = 20;
	/**
	 * 1-based number of the page last requested.
	 */
	private int current = 1;
	/**
	 * Static, so any code can set it; the next onResume then reloads page 1 and clears it.
	 */
	public static boolean flash = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_book_list);

	}
	@Override
	public void onResume() {
		super.onResume();
		if(flash){
			d_wait.show();
			current = 1;
			getData();
			flash = false;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onBindData.
		unregisterReceiver(receiver1);
	}

	public void onBindData() {
		super.onBindData();
		IntentFilter filter = new IntentFilter(BROAD);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver1, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver1, filter);
		}

		d_wait = new WaitDialog(context());
		d_wait.addTo(ly_main);
		d_wait.show();
		initTop();
		d_wait.show();
		getData();

	}

	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookListActivity.this.finish();
				BookListActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		this.v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number goes up before the request and is rolled back if the request
				// fails.
				current++;
				getData();

			}
		});
		this.v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pulling down discards paging and reloads from page 1.
				current = 1;
				getData();
			}
		});

	}

	private View.OnClickListener topClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tags are ints set in initTop, read back through toString; tapping the tab that is
			// already selected does nothing.
			int tabType = Integer.parseInt(v.getTag().toString());
			if (tabType != searchType) {

				// All six tabs go back to the unselected colour before the tapped one is
				// highlighted.
				xt_all.setBackgroundColor(getResources().getColor(R.color.history_item));
				xt_closed.setBackgroundColor(getResources().getColor(R.color.history_item));
				xt_costed.setBackgroundColor(getResources().getColor(R.color.history_item));
				xt_late.setBackgroundColor(getResources().getColor(R.color.history_item));
				xt_payed.setBackgroundColor(getResources().getColor(R.color.history_item));
				xt_no_pay.setBackgroundColor(getResources().getColor(R.color.history_item));

				searchType = tabType;
				v.setBackgroundColor(getResources().getColor(R.color.history_item_sel));
				d_wait.show();
				// current is reset here, so a filter change after paging asks for page 1 of the
				// new filter.
				current = 1;
				getData();
			}
		}
	};
	private void initTop() {
		// Each tab takes a sixth of the screen width by integer division, so 1080 gives 180.
		int w = SystemParams.SCREEN_WIDTH / 6;
		this.xt_all.getLayoutParams().width = w;
		// The tags are the status codes the detail screen maps to its labels: 1, 2, 3, 4 and 6,
		// with -1 for all.
		this.xt_all.setTag(-1);
		this.xt_all.setOnClickListener(this.topClick);
		this.xt_closed.getLayoutParams().width = w;
		this.xt_closed.setTag(3);
		this.xt_closed.setOnClickListener(this.topClick);
		this.xt_costed.getLayoutParams().width = w;
		this.xt_costed.setTag(2);
		this.xt_costed.setOnClickListener(this.topClick);
		this.xt_late.getLayoutParams().width = w;
		this.xt_late.setTag(4);
		this.xt_late.setOnClickListener(this.topClick);
		this.xt_payed.getLayoutParams().width = w;
		this.xt_payed.setTag(1);
		this.xt_payed.setOnClickListener(this.topClick);
		this.xt_no_pay.getLayoutParams().width = w;
		this.xt_no_pay.setTag(6);
		this.xt_no_pay.setOnClickListener(this.topClick);
	}
	private void getData(){
		service.getMyBookList(SportApplication.user.getString("ddhid"),
				current, pagesize, searchType, new OnWebCallback(){
					@Override
					public void onException() {
						d_wait.hide();
						// A failed first page clears the list and shows the error text; a failed
						// later page undoes the footer increment, so if page 3 fails current goes
						// back to 2 and the next pull asks for 3 again.
						if (BookListActivity.this.current == 1) {
							BookListActivity.this.list = new JSONArray();
							BookListActivity.this.xt_nodata.setText("网络异常，获取数据失败！");
							BookListActivity.this.xt_nodata.setVisibility(View.VISIBLE);
							Data.bind(BookListActivity.this.context(),
									"PlaceCollectItem",
									BookListActivity.this.v_list, MyBookAdapter.class,
									BookListActivity.this.list);
						} else {
							BookListActivity.this.current--;
						}
						Toast.makeText(
								BookListActivity.this.context(),
								"网络异常，获取数据失败", Toast.LENGTH_SHORT)
								.show();
						// Both indicators are completed because either refresh may have started
						// this request.
						BookListActivity.this.v_pull.onHeaderRefreshComplete();
						BookListActivity.this.v_pull.onFooterRefreshComplete();
					}
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						Log.e("",obj.toString());
						if (obj.getString("code").equals("0000")) {
							BookListActivity.this.xt_nodata
									.setVisibility(View.GONE);
							if (BookListActivity.this.current == 1)
								BookListActivity.this.list = new JSONArray();
							JSONArray arr = obj.getJSONArray("data");
							for (int i = 0; i < arr.length(); ++i) {
								JSONObject js = arr.getJSONObject(i);
								// Each row gets an "info" field holding its own JSON text, taken
								// before the field is added.
								js.put("info", js.toString());
								BookListActivity.this.list.put(js);
							}
							// An empty first page shows a message chosen by searchType; every tab
							// tag has its own text.
							if (BookListActivity.this.current == 1) {
								if (BookListActivity.this.list.length() == 0) {
									if (searchType == -1)
										xt_nodata.setText("您还没有订单");
									else if (searchType == 1)
										xt_nodata.setText("您还没有已付款订单");
									else if (searchType == 2)
										xt_nodata.setText("您还没有已消费订单");
									else if (searchType == 3)
										xt_nodata.setText("您还没有已关闭订单");
									else if (searchType == 4)
										xt_nodata.setText("您还没有已过期订单");
									else if (searchType == 6)
										xt_nodata.setText("您还没有未付款订单");
									xt_nodata.setVisibility(View.VISIBLE);
								}
								// Page 1 rebinds the adapter to the new array; later pages only
								// notify it of the appended rows.
								Data.bind(BookListActivity.this.context(),
										"MyBookItem",
										BookListActivity.this.v_list, MyBookAdapter.class,
										BookListActivity.this.list);
							} else {
								Data.notifyDataSetChanged(BookListActivity.this.v_list,
										BookListActivity.this.list);
							}
						}else {
							d_wait.hide();
							// A server error is handled like a network failure, but the server's
							// msg is shown in place of the fixed text.
							if (current == 1) {
								list = new JSONArray();
								xt_nodata.setText(obj.getString("msg"));
								xt_nodata.setVisibility(View.VISIBLE);
								Data.bind(context(),
										"MyBookItem",
										v_list, MyBookAdapter.class,
										list);
							} else {
								current--;
							}
							Toast.makeText(context(),
									obj.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
						// Completed on both the success and the error branch.
						v_pull.onHeaderRefreshComplete();
						v_pull.onFooterRefreshComplete();
						
					}
				});
	}
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The default 0 equals PAY, so a broadcast with no BROAD_TYPE is treated as a pay
			// request.
			int type = intent.getIntExtra("BROAD_TYPE", 0);
			switch (type) {
			case PAY:
				Intent it = new Intent(context,
						PlacePayActivity.class);
				// BROAD_DATA is forwarded under "DATA", the same key the detail screen uses when
				// it opens the pay screen.
				it.putExtra("DATA", intent.getStringExtra("BROAD_DATA"));
				context.startActivity(it);
				((Activity) context).overridePendingTransition(
						R.anim.alpha_in, R.anim.no_anim);
				break;
			case FLASH_LIST:
				// Sent by the detail screen after a cancel succeeds; this reloads page 1 without
				// showing the wait dialog.
				BookListActivity.this.current = 1;
				BookListActivity.this.getData();
				break;
			case FINISH:
				BookListActivity.this.finish();
				break;
			}
		}
	};
	/**
	 * Action string for the filter registered in onBindData and for broadcasts such as the one the
	 * detail screen sends.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.BookListActivity";
	public static final int PAY = 0;
	public static final int FLASH_LIST = 1;
	public static final int FINISH = 2;
}
