/*
 * Shows the user's collected places as a paged list that loads more on a footer pull and reloads
 * on a header pull, and lets rows be opened or removed. onBindData registers receiver1, builds the
 * wait and confirm dialogs and loads page 1. getData fills list and ly_scroll from each page, and
 * current tracks the page. Other code reaches this screen through broadcasts on BROAD: TO_INFO
 * opens PlaceInfoActivity for a list position, DEL_COLLECT stores del_index and shows the confirm
 * dialog whose OK button calls delCollect, and FLASH_LIST reloads from page 1. The receiver
 * registered in onBindData is removed in onDestroy.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.zenredor.sport.item.PlaceItem;
import com.zenredor.sport.widget.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceCollectActivity extends BaseActivity{

	/**
	 * Action of the broadcasts receiver1 listens for; the int constants below are the values of
	 * their BROAD_TYPE extra.
	 */
	public static final String BROAD=SystemParams.PACKAGE_NAME+".fragment.PlaceCollectActivity";
	
	public static final int TO_INFO=0;
	public static final int DEL_COLLECT=1;
	public static final int FLASH_LIST=2;
	public static final int FINISH=3;
	
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id=R.id.scroll_ly)
	private LinearLayout ly_scroll;
	
	@XML(id=R.id.back_im)
	private ImageView im_back;
	
	@XML(id=R.id.top_title_xt)
	private TextView xt_title;
	@XML(id=R.id.nodata_xt)
	private TextView xt_nodata;
	
	@XML(id=R.id.pull_v)
	private PullToRefreshView v_pull;
	
	/**
	 * 1-based page number sent to the server; raised before a footer load and rolled back when
	 * that load fails.
	 */
	private int current=1;
	private int pagesize=20;
	private WaitDialog d_wait;
	
	private NomalDialog d_nomal;
	/**
	 * Position in list of the row waiting for delete confirmation, set by a DEL_COLLECT broadcast
	 * and read by the OK button.
	 */
	private int del_index=0;
	
	/**
	 * JSON rows shown so far, in display order; receiver1 and the delete button look rows up in it
	 * by position.
	 */
	private JSONArray list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_collect_place);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver1);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		
		IntentFilter filter=new IntentFilter(BROAD);
		registerReceiver( receiver1,  filter);
		
		d_wait=new WaitDialog(this);
		d_wait.addTo(ly_main);
		
		d_nomal=new NomalDialog(this);
		d_nomal.setTitle("温馨提示");
		d_nomal.setContent("您是否真的要删除该条收藏？");
		d_nomal.addTo(ly_main);
		
		d_wait.show();
		getData();
		
	}
	
	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
			}
		});
		
		// Loads the next page; getData undoes the increment if the request fails, so a retry asks
		// for the same page again.
		v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				current++;
				getData();
			}
		});
		// Going back to page 1 makes getData clear list and the rows before adding the new ones.
		v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				current=1;
				getData();
			}
		});
		d_nomal.setOkBtClick(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					// del_index comes from the last DEL_COLLECT broadcast, and that row's "id" is
					// what the server is asked to delete.
					delCollect(list.getJSONObject(del_index).getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				d_nomal.hide();
			}
		});
	}
	
	private void getData(){
		// Every outcome hides the wait dialog and ends both header and footer refresh, so the pull
		// view is never left spinning.
		service.getCollectNewsList(SportApplication.user.getString("ddhid"), 3, current, pagesize, new OnWebCallback() {
			
			public void onException() {
				d_wait.hide();
				// A failure on page 1 empties the screen and shows the no-data text; on a later
				// page only the counter rolls back and loaded rows stay.
				if(current==1){
					list=new JSONArray();
					xt_nodata.setVisibility(View.VISIBLE);
					ly_scroll.removeAllViews();
				}else{
					current--;
				}
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
				v_pull.onHeaderRefreshComplete();
				v_pull.onFooterRefreshComplete();
			}
			
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				if(obj.getString("code").equals("0000")){
					xt_nodata.setVisibility(View.GONE);
					if(current==1){
						list=new JSONArray();
						ly_scroll.removeAllViews();
					}
					JSONArray arr=obj.getJSONArray("data");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject js=arr.getJSONObject(i);
						// Gives each row its overall position across pages, e.g. current 3,
						// pagesize 20, i 4 gives 44; this matches its place in list while every
						// earlier page returned pagesize rows.
						js.put("index", (current-1)*pagesize+i);
						list.put(js);
						
						PlaceItem item=new PlaceItem(context());
						item.setIm(js.getString("vv_photo_url"));
						item.setName(js.getString("vv_name"));
						item.setClick(js.getInt("index"));
						item.setAdd(js.getString("vv_address"));
						item.setDisVisibility(false);
						ly_scroll.addView(item);
					}
					// Only an empty page 1 leaves list empty, since later pages add to rows
					// already there.
					if(list.length()==0){
						xt_nodata.setVisibility(View.VISIBLE);
						ly_scroll.removeAllViews();
					}
				}else{
					d_wait.hide();
					if(current==1){
						list=new JSONArray();
						xt_nodata.setVisibility(View.VISIBLE);
						ly_scroll.removeAllViews();
					}else{
						current--;
					}
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				v_pull.onHeaderRefreshComplete();
				v_pull.onFooterRefreshComplete();
			}
		});
	}
	
	private void delCollect(String id){
		d_wait.show();
		service.delCollectedNews(SportApplication.user.getString("ddhid"), 3, id, new OnWebCallback() {
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			}
			
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				if(obj.getString("code").equals("0000")){
					Toast.makeText(context(), R.string.un_collect_suc, Toast.LENGTH_SHORT).show();
					// After a delete the whole list is reloaded from page 1 instead of one row
					// being removed, which keeps stored indexes in step with list.
					current=1;
					d_wait.show();
					getData();
				}else{
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private BroadcastReceiver receiver1=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without BROAD_TYPE reads as 0, which is TO_INFO.
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case TO_INFO:
				try {
					// BROAD_DATA is a position in list; without that extra the first row is
					// opened.
					JSONObject js=list.getJSONObject(intent.getIntExtra("BROAD_DATA", 0));
					Intent to_intent = new Intent(context(),
							PlaceInfoActivity.class);
					to_intent.putExtra("ID", js.getString("venue_venue_id"));
					startActivity(to_intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case DEL_COLLECT:
				d_nomal.show();
				del_index=intent.getIntExtra("BROAD_DATA", 0);
				break;
			case FLASH_LIST:
				current=1;
				d_wait.show();
				getData();
				break;
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
