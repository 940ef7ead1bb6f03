/*
 * Shows a paged list of the user's saved chat messages, optionally filtered by a search key,
 * inside a pull-to-refresh layout. onBindData registers the broadcast receiver, builds the wait
 * and confirm dialogs and loads the first page. Pulling the header resets to page 1, pulling the
 * footer advances a page, and the search key reloads from page 1. getData picks the plain or the
 * search request by whether key is empty, and addItems clears the list only for page 1, so later
 * pages append. The receiver either stores an id and asks for confirmation before del_msg deletes
 * it, or reloads page 1.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.zenredor.sport.item.CollectMsgItem;
import com.zenredor.sport.widget.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class CollectMsgActivity extends BaseActivity {

	/**
	 * Action of the broadcast this screen listens for; senders put DEL_MSG or FLASH_LIST in the
	 * BROAD_TYPE extra and, for DEL_MSG, the item id in BROAD_DATA.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME+".activity.CollectMsgActivity";
	/**
	 * 删除收藏与刷新列表功能标识
	 */
	public static final int DEL_MSG = 0,FLASH_LIST = 1;
	
	
	@XML(id = R.id.search_et)
	private EditText et_search;
	@XML(id = R.id.clear_im)
	private ImageView im_clear;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	
	/**
	 * 组件
	 */
	private WaitDialog d_wait;
	private NomalDialog d_nomal;

	/**
	 * 数据
	 */
	private String key="",del_id;
	/**
	 * current is the 1-based page sent with each request and pagesize the items per page; an empty
	 * key means the unfiltered list.
	 */
	private int current = 1,pagesize=20;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_collect_list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onBindData, so the receiver does not outlive the
		// activity.
		unregisterReceiver(receiver1); // 注销收藏列表广播
	}
	
	@Override
	public void onBindData() {
		super.onBindData();

		IntentFilter filter1 = new IntentFilter(BROAD);
        registerReceiver(receiver1, filter1); // 收藏列表广播   包含删除收藏与刷新列表
        
        d_wait = new WaitDialog(this);
        d_wait.addTo(ly_main);
        // Shown before the first load; every getData callback hides it.
        d_wait.show();
        
        d_nomal=new NomalDialog(this);
        d_nomal.setTitle("温馨提示");
        d_nomal.setContent("是否要删除该收藏？");
        d_nomal.setOkBtClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d_nomal.hide();
				// del_id is whatever the last DEL_MSG broadcast carried; if no broadcast set
				// it, null is passed on.
				del_msg(del_id);
			}
		});
        d_nomal.addTo(ly_main);
        
        getData();
	}
	
	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CollectMsgActivity.this.finish();
				CollectMsgActivity.this.overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
			}
		});
		
		// 设置下拉刷新监听
		v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// The page is advanced before the request, and failure callbacks step it
						// back, e.g. page 2 loaded, pull gives 3, a failure returns it to 2 so the
						// next pull retries page 3.
						current++;
						getData();
					}
				});
		v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Page 1 makes addItems clear the old rows before adding the fresh ones.
				current=1;
				getData();
			}
		});
		
		im_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text does not reset key, so the list stays filtered until the next
				// search action.
				et_search.setText("");
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                if(actionId == EditorInfo.IME_ACTION_SEARCH)  
                {  
                    if (getCurrentFocus() != null) {  
                        
                        // 隐藏软键盘    
                        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
                                InputMethodManager.HIDE_NOT_ALWAYS);  
                    }  
                    // key is read only on the search action; searching with an empty box returns
                    // to the unfiltered list, because getData compares key with "".
                    key=et_search.getText().toString();
                    current=1;
                    d_wait.show();
                    getData();
                    // true consumes the search action; any other action returns false so default
                    // editor handling runs.
                    return true;  
                }  
                return false;  
            }  
        });
	}
	
	/**
	 * 删除收藏
	 * @param id 表ID
	 */
	private void del_msg(String id)
	{
		d_wait.show();
		// The user id is read from the stored user data under "ddhid"; a response code of "0000"
		// means success.
		service.delMsgCollect(SportApplication.user.getString("ddhid"), id, new OnWebCallback() {
			
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject response) throws JSONException {
				Log.e("", response.toString());
				if(response.getString("code").equals("0000"))
				{
					// A successful delete reloads from page 1, and the wait dialog is then hidden
					// by getData's callback.
					current = 1;
					getData();
				}else{
					d_wait.hide();
					Toast.makeText(context(), response.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getData()
	{
		// Both branches use the same paging and error handling; only the request differs, the
		// search one also carrying key.
		if(key.equals(""))
		{
			service.getMsgCollectList(SportApplication.user.getString("ddhid"), current, pagesize, new OnWebCallback() {
				
				@Override
				public void onException() {
					d_wait.hide();
					// If page 1 fails, the list is emptied and the no-data text shown; for later
					// pages the shown rows stay and the page increment is undone.
					if(current == 1){
						ly_scroll.removeAllViews();
						xt_nodata.setVisibility(View.VISIBLE);
					}else{
						current--;
					}
					Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
					// Both indicators are completed, because this one handler serves header and
					// footer loads alike.
					v_pull.onFooterRefreshComplete();
					v_pull.onHeaderRefreshComplete();
				}
				
				@Override
				public void onCallback(JSONObject response) throws JSONException {
					Log.e("", response.toString());
					d_wait.hide();
					if(response.getString("code").equals("0000")){
						addItems(response.getJSONArray("data"));
					}else{
						if(current == 1){
							ly_scroll.removeAllViews();
							xt_nodata.setVisibility(View.VISIBLE);
						}else{
							current--;
						}
						Toast.makeText(context(), response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					v_pull.onFooterRefreshComplete();
					v_pull.onHeaderRefreshComplete();
				}
			});
		}else{
			service.searchMsgCollectList(SportApplication.user.getString("ddhid"), key, current, pagesize, new OnWebCallback() {
				
				@Override
				public void onException() {
					d_wait.hide();
					if(current == 1){
						ly_scroll.removeAllViews();
						xt_nodata.setVisibility(View.VISIBLE);
					}else{
						current--;
					}
					Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
					v_pull.onFooterRefreshComplete();
					v_pull.onHeaderRefreshComplete();
				}
				
				@Override
				public void onCallback(JSONObject response) throws JSONException {
					Log.e("", response.toString());
					d_wait.hide();
					if(response.getString("code").equals("0000")){
						addItems(response.getJSONArray("data"));
					}else{
						if(current == 1){
							ly_scroll.removeAllViews();
							xt_nodata.setVisibility(View.VISIBLE);
						}else{
							current--;
						}
						Toast.makeText(context(), response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					v_pull.onFooterRefreshComplete();
					v_pull.onHeaderRefreshComplete();
				}
			});
		}
	}
	
	/**
	 * 添加数据
	 * @param arr 收藏列表数据
	 * @throws JSONException
	 */
	private void addItems(JSONArray arr) throws JSONException
	{
		// Page 1 replaces the content; any later page is appended below the rows already shown.
		if(current == 1)
			ly_scroll.removeAllViews();
		
		// The no-data text appears only for an empty page 1; an empty later page hides it, keeps
		// earlier rows and leaves current on that page.
		if(arr.length() == 0 && current == 1){
			xt_nodata.setVisibility(View.VISIBLE);
		}else{
			xt_nodata.setVisibility(View.GONE);
		}
		
		for(int i=0;i<arr.length();i++)
		{
			CollectMsgItem item = new CollectMsgItem(this);
			item.init(arr.getJSONObject(i));
			ly_scroll.addView(item);
		}
	}
	
	/**
	 * 收藏列表广播   包含删除收藏与刷新列表
	 */
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {            
        @Override     
        public void onReceive(Context context, Intent intent) {
        	// A broadcast without BROAD_TYPE is treated as DEL_MSG.
        	switch(intent.getIntExtra("BROAD_TYPE", DEL_MSG))
        	{
        	case DEL_MSG:
        		del_id=intent.getStringExtra("BROAD_DATA");
        		// Deletion waits for the user to confirm in the dialog; the id is kept in
        		// del_id until then.
        		d_nomal.show();
        		break;
        	case FLASH_LIST:
        		// Reload from page 1 with the current key, so an active search stays applied.
        		current=1;
        		getData();
        		break;
        	}
        }     
   };
}
