/*
 * Shows the signed-in user's saved items, fetched page by page from a web service, with pull-down
 * to reload from page 1 and pull-up to append the next page. The integer current is shared by the
 * refresh listeners and getData's callbacks: page 1 replaces the list, later pages append, and a
 * failed later page steps back by one. Deletion works in two ways, a batch mode with per-item
 * checkboxes or a long press on one item, and both fill del_ids before the confirm dialog sends
 * them. A successful delete reloads page 1. The channel-name map is filled before the first fetch
 * so that each item can be labelled.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.CollectItem;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.widget.PullToRefreshView;
import com.zenredor.sport.widget.PullToRefreshView.OnFooterRefreshListener;
import com.zenredor.sport.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {
	
	/**
	 * Action other screens broadcast to; a BROAD_TYPE of FINISH closes this screen. Because
	 * getIntExtra defaults to 0, which equals FINISH, a broadcast with no BROAD_TYPE also closes
	 * it.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME+".activity.MyCollectActivity";
	public static final int FINISH = 0;
	/**
	 * Static, so it is shared by every instance; when true, the next onResume reloads from page 1,
	 * and each response clears it.
	 */
	public static boolean flash = false;
	
	private WaitDialog d_wait;
	private NomalDialog d_nomal;
	
	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;
	
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.del_xt)
	private TextView xt_del;
	@XML(id = R.id.del_bt)
	private Button bt_del;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	
	/**
	 * Items per request; current is 1-based, so page 1 replaces the list and any later page
	 * appends to it.
	 */
	private int pagesize = 20;
	private int current = 1;

	/**
	 * True while the batch-delete checkboxes are shown; del_ids holds the comma-separated
	 * user_collect_id values waiting for the dialog's OK.
	 */
	private boolean is_del = false;
	private String del_ids = "";
	
	/**
	 * Maps channel_id to a channel name for item labels; an id missing here gives the item a null
	 * flag.
	 */
	private Map<Integer, String> flag_map = new HashMap<Integer, String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_collect);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(flash) {
			current = 1;
			d_wait.show();
			getData();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		IntentFilter filter1 = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter1);
		// Clears a true value left by an earlier instance, because the field is static.
		flash = false;
		
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_wait.show();
		
		d_nomal = new NomalDialog(this);
		d_nomal.setTitle("温馨提示");
		d_nomal.setContent("是否真的要删除所选中的收藏？");
		d_nomal.addTo(ly_main);
		
		// Parsed before getData so the map is ready when items are built; a parse error stops
		// filling and leaves only the entries read so far.
		try {
			JSONArray j_arr = new JSONArray(Tools.getLocNewsItem(context()));
			for(int i = 0; i < j_arr.length(); i++) {
				JSONObject js = j_arr.getJSONObject(i);
				flag_map.put(js.getInt("channel_id"), js.getString("c_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		getData();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		
		xt_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles batch mode: entering it unchecks every item and shows the checkboxes,
				// while leaving it only hides them.
				if(ly_scroll.getChildCount() > 0) {
					if(is_del) {
						for(int i = 0; i < ly_scroll.getChildCount(); i++) {
							// The cast holds because getData adds only CollectItem views to this
							// layout.
							CollectItem item = (CollectItem)ly_scroll.getChildAt(i);
							item.setBtVisibility(View.GONE);
						}
						is_del = false;
						xt_del.setText("批量删除");
						bt_del.setVisibility(View.GONE);
					} else {
						for(int i = 0; i < ly_scroll.getChildCount(); i++) {
							CollectItem item = (CollectItem)ly_scroll.getChildAt(i);
							item.setState(false);
							item.setBtVisibility(View.VISIBLE);
						}
						is_del = true;
						xt_del.setText("取消");
						bt_del.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(context(), "没有可以删除的内容哦！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		d_nomal.setOkBtClick(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends whatever del_ids holds at confirm time, which is either the batch list or
				// the single long-pressed id.
				delCollect(del_ids);
				d_nomal.hide();
			}
		});
		
		bt_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Each item's tag is its full JSON, so the ids of checked items are read from
					// it; for example, checked items with ids 12 and 40 give "12,40".
					del_ids = "";
					for(int i = 0; i < ly_scroll.getChildCount(); i++) {
						CollectItem item = (CollectItem)ly_scroll.getChildAt(i);
						JSONObject js = new JSONObject(item.getMainTag());
						if(item.getState()) {
							if(del_ids.equals("")) {
								del_ids = js.getString("user_collect_id");
							} else {
								del_ids = del_ids + "," + js.getString("user_collect_id");
							}
						}
					}
					// An empty string means no item was checked, so the dialog is not shown.
					if(del_ids.equals("")) {
						Toast.makeText(context(), "请选择要删除的收藏！", Toast.LENGTH_SHORT).show();
					} else {
						d_nomal.show();	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		v_pull.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				current = 1;
				d_wait.show();
				getData();
			}
		});
		v_pull.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number advances before the request and rolls back on failure.
				current++;
				getData();
			}
		});
	}
	
	private void getData() {
		// The request uses the current page, and both callbacks use the same value to choose
		// between replacing the list and rolling back.
		service.getCollectList(SportApplication.user.getString("ddhid"), current, pagesize, new OnWebCallback() {
			
			@Override
			public void onException() {
				d_wait.hide();
				if(current == 1) {
					xt_nodata.setVisibility(View.VISIBLE);
					ly_scroll.removeAllViews();
				} else {
					current--;
				}
				// Both complete calls run because this callback does not know which pull started
				// the request.
				v_pull.onHeaderRefreshComplete();
				v_pull.onFooterRefreshComplete();
				flash = false;
			}
			
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				flash = false;
				d_wait.hide();
				xt_nodata.setVisibility(View.GONE);
				Log.e("", obj.toString());
				if(obj.getString("code").equals("0000")) {
					JSONArray j_arr = obj.getJSONArray("data");
					// On page 1 the old views are removed before the new rows are appended, for
					// example after a delete triggers a reload.
					if(current == 1) {
						ly_scroll.removeAllViews();
						if(j_arr.length() == 0) {
							xt_nodata.setVisibility(View.VISIBLE);
						}
					}
					for(int i = 0; i < j_arr.length(); i++) {
						JSONObject js = j_arr.getJSONObject(i);
						CollectItem item = new CollectItem(context());
						item.setTitle(js.getString("uc_title"));
						item.setImUrl(js.getString("uc_img_url"));
						item.setTime(js.getString("uc_create_datetime"));
						item.setFlag(flag_map.get(js.getInt("channel_id")));
						// The raw JSON is kept as the tag; batch delete and the long-press handler
						// read user_collect_id from it.
						item.setMainTag(js.toString());
						item.setLongClick(item_long_click);
						ly_scroll.addView(item);
					}
				} else {
					// A non-"0000" code on page 1 shows the empty state; on later pages the page
					// number rolls back.
					if(current == 1) {
						ly_scroll.removeAllViews();
						xt_nodata.setVisibility(View.VISIBLE);
					} else {
						current--;
					}
				}
				v_pull.onHeaderRefreshComplete();
				v_pull.onFooterRefreshComplete();
			}
		});
	}
	
	private void delCollect(String ids) {
		d_wait.show();
		service.delCollectByCollectId(SportApplication.user.getString("ddhid"), ids, new OnWebCallback() {
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				Log.e("", obj.toString());
				// On success, batch mode is left and page 1 is reloaded; the wait dialog stays up
				// until getData's callback hides it.
				if(obj.getString("code").equals("0000")) {
					is_del = false;
					xt_del.setText("批量删除");
					bt_del.setVisibility(View.GONE);
					current = 1;
					getData();
				} else {
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Deletes one item: it takes the id from the JSON in the pressed view's tag, and returning
	 * true consumes the press.
	 */
	private OnLongClickListener item_long_click = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			try {
				JSONObject js = new JSONObject(v.getTag().toString());
				del_ids = js.getString("user_collect_id");
				d_nomal.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	};
	
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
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
